/*
 * Lets the signed-in user change their password. onClick checks the three fields locally,
 * including whether the old password matches the one held by the current user object. Only then
 * does it show the progress dialog and send the user name and new password through
 * HttpUtil.getFindPassword. On success the handler saves the updated user to preferences and
 * leaves the screen; otherwise it shows the server's message. The dialog is built in onCreate but
 * shown only when a request starts.
 */
package com.weltemex.zhenbei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.utils.PreferenceUtils;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangepasswordActivity extends Activity implements OnClickListener {

	// 原密码
	private EditText et_old_password;
	// 密码
	private EditText et_password;
	// 确认密码
	private EditText et_confirm_password;
	// 提交
	private Button bt_register;
	/**
	 * Created in onCreate before any request can start, so the handler can always save through it.
	 */
	private PreferenceUtils preferencesService;
	private SweetAlertDialog sweetAlertDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String response = null;
			switch (msg.what) {

			// The dialog is dismissed before parsing, so it closes whatever the parse outcome.
			case HttpUtil.getFindpassword_code:
				sweetAlertDialog.dismiss();
				response = (String) msg.obj;
				JSONObject result;
				try {
					result = new JSONObject(response);
					if (result.getBoolean("resultstutas")) {
						Toast.makeText(ChangepasswordActivity.this, "成功更换密码", Toast.LENGTH_SHORT).show();
						// The saved "user" entry is rebuilt from the current user with the new
						// password. The password is read from et_password when the reply arrives,
						// not when the request was sent.
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("userid", ZhenbeiApplicaton.getCurrentUser().getId());
						map.put("password", et_password.getText().toString());
						map.put("username", ZhenbeiApplicaton.getCurrentUser().getName());
						map.put("nicheng", ZhenbeiApplicaton.getCurrentUser().getNicheng());
						map.put("avatar", ZhenbeiApplicaton.getCurrentUser().getImage());
						preferencesService.saveUser("user", map);
						// Closes this screen and returns to the previous one.
						onBackPressed();
					}else{
						Toast.makeText(ChangepasswordActivity.this, result.getString("resultmessage"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A malformed reply shows the generic data_exception string and keeps the
					// screen open.
					Toast.makeText(ChangepasswordActivity.this, getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

				break;

			// On failure the dialog closes with no message shown.
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				break;
			}
		};
	};
	NavBar navBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		preferencesService = new PreferenceUtils(ChangepasswordActivity.this);
		initView();
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		// Not cancelable, so the dialog stays up until the handler dismisses it.
		sweetAlertDialog.setCancelable(false);
	}

	private void initView() {
		navBar = new NavBar(this);
		navBar.setTitle("修改密码");
		// The old-password field is bound to the layout id phone.
		et_old_password = (EditText) findViewById(R.id.phone);
		et_password = (EditText) findViewById(R.id.password);
		et_confirm_password = (EditText) findViewById(R.id.passwordagain);
		bt_register = (Button) findViewById(R.id.register_btn);
		bt_register.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			InputMethodManager imm=(InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden first, so the toasts below are not covered.
			imm.hideSoftInputFromWindow(bt_register.getWindowToken(), 0);
			// 获取输入的原密码
			String str_old_password = et_old_password.getText().toString();

			// The checks run in order: old password present, new password present, new password
			// equals the confirmation, old password matches the stored one. The first check that
			// fails shows a toast and returns. For example, new "abc" with confirmation "abd"
			// stops here with the mismatch toast.
			if (str_old_password == null || str_old_password.equals("")) {
				Toast.makeText(ChangepasswordActivity.this, "请先输入原密码", Toast.LENGTH_SHORT).show();
				return;
			}
			String str_password = et_password.getText().toString();
			if (str_password == null || str_password.equals("")) {
				Toast.makeText(ChangepasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
				Toast.makeText(ChangepasswordActivity.this, "密码输入不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The old password is checked only on the device against getPawd(). On a mismatch only
			// the old-password field is cleared.
			if (!str_old_password.equals(ZhenbeiApplicaton.getCurrentUser().getPawd())) {
				Toast.makeText(ChangepasswordActivity.this, "原密码输入不正确，请重新输入", Toast.LENGTH_SHORT).show();
				et_old_password.setText("");
				return;
			}
			sweetAlertDialog.show();
			// Only the user name and the new password are sent; the old password is not.
			HttpUtil.getInstance().getFindPassword(ZhenbeiApplicaton.getCurrentUser().getName(), et_password.getText().toString(), handler);

			break;
		default:
			break;
		}
	}
}
