/*
 * Login screen that pre-fills saved credentials and signs the user in through HttpUtil.login.
 * Login replies arrive in the handler. On success, it builds a User, stores it in
 * ZhenbeiApplicaton and in preferences under "user", then opens YiyuanListActivity. Pressing back
 * twice within two seconds sends the user to the home screen and kills the process.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.User;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.utils.PreferenceUtils;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	private Button login_btn;
	private EditText name;
	private EditText password;
	private TextView forgetpad;
	private TextView zhuce;
	private String name_str;
	private String password_str;
	private PreferenceUtils preferencesService;
	/**
	 * Static, so it is shared by every instance. It is true only during the two seconds after the
	 * first back press.
	 */
	private static Boolean isExit = false;
	private SweetAlertDialog sweetAlertDialog;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpUtil.login_code:
				JSONObject json;
				String loginresult = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(loginresult);
					// Success needs "resultstutas" true. The user fields then come from the
					// "result" object. Otherwise the server's "resultmessage" is shown.
					if (result.getBoolean("resultstutas")) {
						json = result.getJSONObject("result");
						if (json != null) {
							User user = new User();
							user.setId(json.getString("userid"));
							// The username and password are taken from the input fields, not from
							// the reply. Only the id, nickname and avatar come from the server.
							user.setPawd(password.getText().toString());
							user.setName(name.getText().toString());
							user.setNicheng(json.getString("name"));
							user.setImage(json.getString("avatar"));
							ZhenbeiApplicaton.setUser(user);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("userid", json.getString("userid"));
							map.put("password", password.getText().toString());
							map.put("username", name.getText().toString());
							map.put("nicheng", json.getString("name"));
							map.put("avatar", json.getString("avatar"));
							// These keys match what onCreate reads back, so the next launch
							// pre-fills "username" and "password".
							preferencesService.saveUser("user", map);
							Intent intent02 = new Intent(LoginActivity.this,
									YiyuanListActivity.class);
							// The entered username is passed on as the "shoujihao" extra.
							intent02.putExtra("shoujihao", name.getText()
									.toString());
							startActivity(intent02);
						} else {
							Toast.makeText(LoginActivity.this,
									result.getString("resultmessage"),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(LoginActivity.this,
								result.getString("resultmessage"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(LoginActivity.this,
							getString(R.string.data_exception),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block, whether parsing succeeded or failed, because both
				// exceptions are caught.
				sweetAlertDialog.dismiss();
				break;
			case HttpUtil.failed_code:
				Toast.makeText(LoginActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
				sweetAlertDialog.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		preferencesService = new PreferenceUtils(this);
		// Pre-fills only when a saved map with at least one entry exists. The map is then expected
		// to hold "username" and "password".
		Map<String, Object> map = preferencesService.getUser("user");
		if (map != null && !map.equals("")&&map.size()>=1) {
			name_str = map.get("username").toString();
			password_str = map.get("password").toString();
		}
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("登陆中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		// Called after name_str and password_str are read, so initview can put them into the
		// fields.
		initview();
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("登录");
		navBar.hideLrftNavBtn();
		name = (EditText) findViewById(R.id.name);
		password = (EditText) findViewById(R.id.password);
		forgetpad = (TextView) findViewById(R.id.forgetpad);
		zhuce = (TextView) findViewById(R.id.zhuce);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		forgetpad.setOnClickListener(this);
		zhuce.setOnClickListener(this);
		name.setText(name_str);
		password.setText(password_str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:

			// Hides the keyboard before a toast or the progress dialog appears.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(login_btn.getWindowToken(), 0);
			// The username is checked before the password. The first empty one gets a toast and no
			// request is sent.
			if (name.getText().toString() == null
					|| name.getText().toString().equals("")) {
				Toast.makeText(LoginActivity.this, "请先填写用户名",
						Toast.LENGTH_SHORT).show();
			} else if (password.getText().toString() == null
					|| password.getText().toString().equals("")) {
				Toast.makeText(LoginActivity.this, "请填写密码",
						Toast.LENGTH_SHORT).show();
			} else {
				sweetAlertDialog.show();
				HttpUtil.getInstance().login(name.getText().toString(),
						password.getText().toString(), handler);

			}

			break;
		case R.id.forgetpad:
			Intent intent2 = new Intent(LoginActivity.this,
					FindpasswordActivity.class);
			startActivity(intent2);
			break;
		case R.id.zhuce:
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only back key-down events are intercepted. They return exitBy2Click's result, which is
		// always true, so back never finishes this activity.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			return exitBy2Click(); // 调用双击退出函数
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 双击退出函数
	 */

	private boolean exitBy2Click() {
		// First press: set the flag, show a toast and start a 2000 ms timer that clears the flag.
		// A second press before the timer fires goes to the home screen and kills this process.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					// Cancels its own Timer after the single run so the timer thread ends.
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return true;
	}
}
