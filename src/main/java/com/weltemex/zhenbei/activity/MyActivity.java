/*
 * Shows the signed-in user's profile page and sends taps on its rows to other screens. onCreate
 * binds the views and, only while the application's update flag is 0, starts an update check whose
 * callback may open a version dialog. Each onStart asks HttpUtil for the user's info, and handler
 * fills the avatar and name from the reply. It keeps them in name and path for the
 * PersonInfoActivity intent. The back key is intercepted so that two presses within two seconds go
 * to the home screen and end the process.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.utils.CheckVerUtil;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends Activity implements View.OnClickListener {
	private CircularImage headimage;
	private RelativeLayout item1, item2, item3, item4, item5, shezhi, item6;
	private TextView headname;
	/**
	 * Set only from a successful info reply, so it is null until the first reply arrives.
	 */
	private String name;
	private String path;
	/**
	 * Static, so every instance shares the double-press state, and the Timer thread resets it.
	 */
	private static Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		initview();
		
		if (ZhenbeiApplicaton.getGengxin() == 0) {
			BDAutoUpdateSDK.cpUpdateCheck(MyActivity.this, new MyCPCheckUpdateCallback());
			// Setting the flag to 1 makes later onCreate calls skip the check while it stays 1.
			ZhenbeiApplicaton.setGengxin(1);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, not only on create, so coming back from another screen reloads the
		// name and avatar.
		HttpUtil.getInstance().getMyInfo(
				ZhenbeiApplicaton.getCurrentUser().getName(),
				ZhenbeiApplicaton.getYiyuanid(), handler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpUtil.getMyInfo_code:
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					// A false status leaves the views unchanged; a missing key throws
					// JSONException, which is only printed.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						String avaterpath = json.getString("avatar");
						path = avaterpath;
						// An empty avatar path shows the bundled default image instead of loading
						// one.
						if (avaterpath == null || avaterpath.equals("")) {
							headimage.setBackgroundResource(R.drawable.touxiang);
						}else{
							ImageLoader.getInstance().displayImage(
									avaterpath,
									headimage);
						}
						name = json.getString("name");
						headname.setText(name);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	private void initview() {
		headimage = (CircularImage) findViewById(R.id.headimage);
		headname = (TextView) findViewById(R.id.name);
		item1 = (RelativeLayout) findViewById(R.id.item1);
		item2 = (RelativeLayout) findViewById(R.id.item2);
		item3 = (RelativeLayout) findViewById(R.id.item3);
		item4 = (RelativeLayout) findViewById(R.id.item4);
		item5 = (RelativeLayout) findViewById(R.id.item5);
		item6 = (RelativeLayout) findViewById(R.id.item6);
		shezhi = (RelativeLayout) findViewById(R.id.shezhi);

		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);

		headimage.setOnClickListener(this);
		shezhi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shezhi:
			Intent intent7 = new Intent(MyActivity.this, SystemActivity.class);
			startActivity(intent7);
			break;
		case R.id.item1:
			// Sends the values from the last successful reply; before it arrives both are null.
			Intent intent1 = new Intent(MyActivity.this,
					PersonInfoActivity.class);
			intent1.putExtra("userid", name);
			intent1.putExtra("name", name);
			intent1.putExtra("avatar", path);
			startActivity(intent1);
			break;
		case R.id.item2:
			Intent intent2 = new Intent(MyActivity.this,
					TigeJianceActivity.class);
			startActivity(intent2);
			break;
		case R.id.item3:
			Intent intent3 = new Intent(MyActivity.this, FayuActivity.class);
			startActivity(intent3);
			break;
		case R.id.item4:
			Intent intent4 = new Intent(MyActivity.this, XinliActivity.class);
			startActivity(intent4);
			break;
		case R.id.item6:
			Intent intent8 = new Intent(MyActivity.this, YuyueActivity.class);
			startActivity(intent8);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			// exitBy2Click returns true on both branches, so a back press never reaches the
			// default handling.
			return exitBy2Click();
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 连续点击两次退出程序
	 */
	private boolean exitBy2Click() {
		// Example: a press at 0 s sets the flag and shows the toast; a press at 1.5 s takes the
		// else branch; a press at 2.5 s, after the timer cleared the flag, counts as a first press
		// again.
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// Every first press starts a new Timer thread, and that thread clears the flag after
			// 2000 ms, then ends.
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 2秒后重置退出标志

		} else {
			
			// The home intent is started before killProcess because nothing after that call runs
			// in this process.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return true;
	}

	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
			// Nothing is shown when info is null. Otherwise CheckVerUtil gets the download URL,
			// name and size and shows the version name and change log.
			if (info != null) {
				long appSize = info.getAppSize();
				String appSname = info.getAppSname();
				String appVersionName = info.getAppVersionName();
				String appUrl = info.getAppUrl();
				String appChangeLog = info.getAppChangeLog();

				CheckVerUtil mUpdateManager = new CheckVerUtil(
						MyActivity.this, appUrl, appSname, appSize);
				mUpdateManager.showVersionDlg(MyActivity.this, appVersionName,
						appChangeLog);
			}
		}

	}
}
