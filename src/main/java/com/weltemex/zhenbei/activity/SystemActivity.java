/*
 * Settings screen that shows the selected hospital's name and the current cache size. It has rows
 * to change hospital, change password, clear the cache after a confirm dialog, and log out. All
 * clicks go through one switch on the view id, and the logout row clears the stored user before
 * opening login.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.utils.DataCleanManager;
import com.weltemex.zhenbei.view.CustomDialog;
import com.weltemex.zhenbei.view.NavBar;

public class SystemActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	private RelativeLayout genghuan, jiance, qingchu, tuijian, exit;
	private TextView yiyuanname, size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		initview();
		try {
			// The size lookup is wrapped so that a failure is only logged and the label keeps its
			// layout text.
			size.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("设置");
		yiyuanname = (TextView) findViewById(R.id.yiyuanname);
		yiyuanname.setText(ZhenbeiApplicaton.getYiyuanname());
		genghuan = (RelativeLayout) findViewById(R.id.genghuan);
		jiance = (RelativeLayout) findViewById(R.id.jiance);
		qingchu = (RelativeLayout) findViewById(R.id.qingchu);
		tuijian = (RelativeLayout) findViewById(R.id.tuijian);
		exit = (RelativeLayout) findViewById(R.id.exit);
		size = (TextView) findViewById(R.id.size);
		jiance.setOnClickListener(this);
		qingchu.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		exit.setOnClickListener(this);
		genghuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.genghuan:
			Intent intent1 = new Intent(this, YiyuanListActivity.class);
			// The current user's name is sent as the "shoujihao" extra.
			intent1.putExtra("shoujihao", ZhenbeiApplicaton.getCurrentUser()
					.getName());
			startActivity(intent1);
			break;
		case R.id.jiance:
			Intent intent = new Intent(this, ChangepasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.qingchu:
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("确定清除缓存?");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DataCleanManager.clearAllCache(SystemActivity.this);
							// After clearing, the label is set to "0K" directly rather than being
							// measured again.
							size.setText("0K");
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.exit:
			// Clears the application's user before going to login. Finishing this screen stops
			// Back from returning to settings.
			ZhenbeiApplicaton.setUser(null);
			Intent intent20 = new Intent(this, LoginActivity.class);
			startActivity(intent20);
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
