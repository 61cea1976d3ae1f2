/*
 * Registration screen that checks a mobile number, requests an SMS verification code for a chosen
 * hospital, and submits the account once the typed code matches the one the server returned. The
 * user first picks a hospital through ZhuceYiyuanListActivity, and that result sets hospitalid,
 * which both server calls need. Requests go through HttpUtil with the inner handler, which
 * dismisses the shared progress dialog and routes each reply by its message code. A 60-second
 * TimeCount locks the code button after a successful send, and any edit to the mobile field drops
 * the stored code and unlocks the button.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.model.HospitalModel;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.utils.ToastUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.pickview.OptionsPickerView;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private TextView denglu, suozaizhen;
	private RelativeLayout relative;
	private EditText et_mobile, et_code, et_password, et_confirm_password;
	private Button bt_code, bt_register;
	private TimeCount time;
	private String mobile;
	private String vercode;
	/**
	 * Code from the last successful verification reply. It is null until one arrives, and it is
	 * reset to null whenever the mobile text changes.
	 */
	private String code;
	private String password;
	/**
	 * Hospital id from the picker result. If it is null or empty, both the code request and
	 * registration are blocked.
	 */
	private String hospitalid;
	NavBar navBar;
	ArrayList<HospitalModel> model = new ArrayList<>();
	private OptionsPickerView<String> optionsPickerView;
	private ArrayList<String> hospitalList = new ArrayList<String>();
	private SweetAlertDialog sweetAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		registerListenter();
		// One progress dialog is reused for both requests. It is not cancelable, so each reply
		// branch of the handler must dismiss it.
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		// 60000 ms in total with a 1000 ms tick, so the code button stays locked for one minute
		// after a send.
		time = new TimeCount(60000, 1000);
	}

	private void registerListenter() {
		bt_code.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		et_mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Changing the number voids any code fetched for the old one, so the code check in
				// onClick fails until a new code is requested.
				code = null;
				et_code.setText("");
				time.cancel();
				// Calling onFinish directly restores the button label and enables the button at
				// once, because cancel alone leaves the countdown text in place.
				time.onFinish();
			}
		});

	}

	private void initView() {
		navBar = new NavBar(this);
		navBar.setTitle("注册");
		relative = (RelativeLayout) findViewById(R.id.relative);
		denglu = (TextView) findViewById(R.id.denglu);
		suozaizhen = (TextView) findViewById(R.id.suozaizhen);
		et_mobile = (EditText) findViewById(R.id.phone);
		et_code = (EditText) findViewById(R.id.yanzhengma);
		et_password = (EditText) findViewById(R.id.password);
		et_confirm_password = (EditText) findViewById(R.id.passwordagain);
		bt_code = (Button) findViewById(R.id.yzmbtn);
		bt_register = (Button) findViewById(R.id.register_btn);
		bt_register.setOnClickListener(this);
		bt_code.setOnClickListener(this);
		denglu.setOnClickListener(this);
		relative.setOnClickListener(this);
	}

	/**
	 * Accepts exactly 11 characters: a leading 1, a second character from the bracketed set, then
	 * nine digits. For example, 13812345678 passes, while 12345678901 fails because its second
	 * digit is 2.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern pattern = Pattern
				.compile("^1[3|4|5|7|8|9][0-9]{9}$"); // 验证手机号

		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	/**
	 * Checks only length and digits, so the caller can show a separate message before the prefix
	 * check.
	 */
	public boolean is11(String mobiles) {
		Pattern pattern = Pattern.compile("^\\d{11}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yzmbtn:
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					bt_code.getWindowToken(), 0);
			// Checks run in order: non-empty, 11 digits, valid prefix, hospital chosen. The first
			// failure shows its toast and nothing is sent.
			if (et_mobile.getText().toString() == null
					|| et_mobile.getText().toString().equals("")) {
				Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				if (!is11(et_mobile.getText().toString())) {
					Toast.makeText(this, "请先输入11位手机号码", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!isMobileNO(et_mobile.getText().toString())) {
						Toast.makeText(this, "请先输入正确的手机号码",
								Toast.LENGTH_SHORT).show();
					} else {
						if (hospitalid == null || hospitalid.equals("")) {
							Toast.makeText(this, "请选择医院", Toast.LENGTH_SHORT)
									.show();
						} else {
							sweetAlertDialog.show();
							HttpUtil.getInstance().getVerificationCode(
									et_mobile.getText().toString(), "0",
									hospitalid, handler);
						}
					}
				}

			}
			break;
		case R.id.denglu:
			InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethod.hideSoftInputFromWindow(denglu.getWindowToken(), 0);

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Finishing this screen keeps Back from returning to it after the user moves to login.
			finish();
			break;
		case R.id.register_btn:
			InputMethodManager inputMethodr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodr.hideSoftInputFromWindow(
					bt_register.getWindowToken(), 0);
			if (et_mobile.getText().toString() == null
					|| et_mobile.getText().toString().equals("")) {
				Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
			} else if (et_password.getText().toString() == null
					|| et_password.getText().toString().equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (!et_password.getText().toString()
					.equals(et_confirm_password.getText().toString())) {
				Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();
			} else if (hospitalid == null || hospitalid.equals("")) {
				Toast.makeText(this, "请选择医院", Toast.LENGTH_SHORT).show();
			} else if (!et_code.getText().toString().equals(code)) {
				Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
			} else {
				sweetAlertDialog.show();
				HttpUtil.getInstance().getRegister(
						et_mobile.getText().toString(),
						et_password.getText().toString(), hospitalid, handler);
			}
			break;
		case R.id.relative:
			et_code.setText("");
			InputMethodManager inputMethodManage = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManage
					.hideSoftInputFromWindow(relative.getWindowToken(), 0);
			Intent in = new Intent(this, ZhuceYiyuanListActivity.class);
			// Started for a result. onActivityResult reads the picked hospital's id and name from
			// the returned extras when the result is RESULT_OK.
			startActivityForResult(in, 100);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or any other result leaves hospitalid and the hospital label unchanged.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			hospitalid = bundle.getString("id");
			suozaizhen.setText(bundle.getString("name"));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks do not touch the button after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	// 倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_code.setEnabled(true);
			bt_code.setText("获取验证码");
			bt_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_code.setClickable(false);
			bt_code.setEnabled(false);
			// The label shows whole seconds left; for example, 45300 ms remaining gives 45300 /
			// 1000 = 45, shown as "45秒".
			bt_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String registresult;
			String coderesult;
			JSONObject jsonObject;
			// Every handled reply dismisses the progress dialog first. Unknown message codes are
			// ignored.
			switch (msg.what) {
			case HttpUtil.regist_code:
				sweetAlertDialog.dismiss();
				registresult = (String) msg.obj;
				JSONObject result;
				try {
					result = new JSONObject(registresult);
					// The server signals success through the boolean "resultstutas". When it is
					// false, the reply's "resultmessage" is shown instead.
					if (result.getBoolean("resultstutas")) {
						Toast.makeText(RegisterActivity.this, "注册成功，请登录进入",
								Toast.LENGTH_SHORT).show();
						// Returns to the previous screen after a successful registration.
						RegisterActivity.this.onBackPressed();
					} else {
						Toast.makeText(RegisterActivity.this,
								result.getString("resultmessage"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getString(R.string.data_exception), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
				break;
			case HttpUtil.getVerificationcode_code:
				sweetAlertDialog.dismiss();
				coderesult = (String) msg.obj;
				try {
					jsonObject = new JSONObject(coderesult);
					if (jsonObject.getBoolean("resultstutas")) {
						// The countdown starts only after the server confirms the send. The
						// returned result.code is kept for the comparison in onClick.
						time.start();
						JSONObject json = jsonObject.getJSONObject("result");
						code = json.getString("code");
						ToastUtil.show(RegisterActivity.this, "验证码已发送，请注意查收");
					} else {
						Toast.makeText(RegisterActivity.this,
								jsonObject.getString("resultmessage"),
								Toast.LENGTH_SHORT).show();
						// When the server refuses the send, the button is unlocked right away so
						// the user can retry.
						time.cancel();
						time.onFinish();
					}

				} catch (JSONException e) {
					Toast.makeText(RegisterActivity.this, RegisterActivity.this
							.getString(R.string.data_exception), Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
				break;

			// Network failure for either request. It closes the dialog and shows the network error
			// text.
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				Toast.makeText(RegisterActivity.this,
						RegisterActivity.this.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

}
