/*
 * Resets a password by phone number in two steps. Tapping yzmbtn checks the number and asks
 * HttpUtil for a verification code. handler stores the returned code and starts the 60-second
 * TimeCount, which locks the button. Tapping register_btn compares the typed code with that stored
 * value locally before getFindPassword sends the new password. Editing the phone number clears the
 * stored code and unlocks the button.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.utils.ToastUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FindpasswordActivity extends Activity implements View.OnClickListener {

	private EditText et_mobile;
	private EditText et_code;
	NavBar navBar;
	private EditText et_confirm_password;
	private EditText et_password;
	private Button bt_code;
	private Button bt_register;
	private SweetAlertDialog sweetAlertDialog;
	/**
	 * Stays null until a code request succeeds, and is reset to null whenever the phone number
	 * text changes.
	 */
	private String code;

	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		initView();
		registerListenter();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		// A 60000 ms total with 1000 ms ticks gives sixty one-second countdown steps.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	/**
	 * 注册监听事件
	 */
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
				// CountDownTimer.cancel does not call onFinish, so onFinish is called directly to
				// re-enable the button and restore its label.
				code = null;
				time.cancel();
				time.onFinish();
			}
		});
	}

	/**
	 * 判断手机号是否正确
	 */
	public boolean isMobileNO(String mobiles) {
		// Requires a leading 1, then a second character from the bracket class, then nine digits.
		Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]{9}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	/**
	 * 判断是否为11位数字
	 */
	public boolean is11(String mobiles) {
		// Checked before isMobileNO, so a number of the wrong length gets its own message instead
		// of the format message.
		Pattern p = Pattern.compile("^\\d{11}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();

	}

	/**
	 * 加载页面控件
	 */
	private void initView() {
		navBar = new NavBar(this);
		navBar.setTitle("找回密码");
		et_mobile = (EditText) findViewById(R.id.phone);
		et_code = (EditText) findViewById(R.id.yanzhengma);
		et_password = (EditText) findViewById(R.id.password);
		et_confirm_password = (EditText) findViewById(R.id.passwordagain);
		bt_code = (Button) findViewById(R.id.yzmbtn);
		bt_register = (Button) findViewById(R.id.register_btn);
		bt_register.setOnClickListener(this);
		bt_code.setOnClickListener(this);
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yzmbtn: {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(bt_code.getWindowToken(), 0);
			if (et_mobile.getText().toString() == null
					|| et_mobile.getText().toString().equals("")) {
				Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
			} else if (is11(et_mobile.getText().toString())) {
				if (isMobileNO(et_mobile.getText().toString())) {
					// The dialog stays up until handler receives the verification reply or
					// failed_code.
					sweetAlertDialog.show();
					HttpUtil.getInstance().getVerificationCode(
							et_mobile.getText().toString(), "1", "", handler);
				} else {
					Toast.makeText(this, "请先输入正确的手机号码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请先输入11位手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.register_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(bt_register.getWindowToken(), 0);
			if (et_mobile.getText().toString() == null
					|| et_mobile.getText().toString().equals("")) {
				Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				if (et_password.getText().toString() == null
						|| et_password.getText().toString().equals("")) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					if (et_password.getText().toString()
							.equals(et_confirm_password.getText().toString())) {
						// Compared against the code returned by the server. If no code was
						// fetched, or the number was edited since, code is null; equals returns
						// false and the wrong-code toast shows.
						if (et_code.getText().toString().equals(code)) {
							sweetAlertDialog.show();
							// Only the mobile number and the new password are sent; the code check
							// has already happened in the line above.
							HttpUtil.getInstance().getFindPassword(
									et_mobile.getText().toString(),
									et_password.getText().toString(), handler);
						} else {
							Toast.makeText(this, "验证码输入错误",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpUtil.getVerificationcode_code:
				sweetAlertDialog.dismiss();
				String coderesult = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(coderesult);
					if (jsonObject.getBoolean("resultstutas")) {
						// The countdown starts only after the server reports success, so a failed
						// request leaves the button usable.
						time.start();
						JSONObject json = jsonObject.getJSONObject("result");
						code = json.getString("code");
						ToastUtil.show(FindpasswordActivity.this,
								"验证码已发送，请注意查收");
					} else {
						Toast.makeText(FindpasswordActivity.this,
								jsonObject.getString("resultmessage"), Toast.LENGTH_SHORT)
								.show();
						// Resets the button right away so the user can retry after a refused
						// request.
						time.cancel();
						time.onFinish();
					}
				} catch (JSONException e) {
					Toast.makeText(FindpasswordActivity.this,
							getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case HttpUtil.getFindpassword_code:
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					if (result.getBoolean("resultstutas")) {
						Toast.makeText(FindpasswordActivity.this, "成功更换密码，请登录进入", Toast.LENGTH_SHORT)
								.show();
						// After a successful reset, control returns to the previous screen.
						onBackPressed();
					} else {
						Toast.makeText(FindpasswordActivity.this,
								result.getString("resultmessage"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(FindpasswordActivity.this,
							getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			// Shared by both requests, so this branch cannot tell which one failed.
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				Toast.makeText(FindpasswordActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick calls, which would otherwise keep updating bt_code after
		// the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Drives the resend lock on bt_code. onTick disables the button and shows the remaining
	 * seconds, and onFinish re-enables it.
	 */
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
			// Integer division truncates, so 59999 ms left shows as "59秒".
			bt_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
