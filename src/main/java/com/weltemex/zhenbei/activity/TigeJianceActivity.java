/*
 * Menu screen with two rows, each opening a list screen and passing a type extra that tells the
 * list which records to request.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.view.NavBar;

/**
 * 体能检测
 */

public class TigeJianceActivity extends Activity implements View.OnClickListener {
	/** 导航栏 */
	NavBar navBar;
	/** 体格 */
	private RelativeLayout tige;
	/**
	 * The second row; its click opens ListiewActivity.
	 */
	private RelativeLayout rutuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tineng);
		initview();
	}

	private void initview() {
		// 左上角,右上角 导航栏文字
		navBar = new NavBar(this);
		navBar.setTitle("体格检测");
		tige = (RelativeLayout) findViewById(R.id.tige);
		rutuo = (RelativeLayout) findViewById(R.id.rutuo);
		tige.setOnClickListener(this);
		rutuo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tige:
			// "1" becomes TGListiewActivity's kind, which it sends with every list request.
			intent = new Intent(TigeJianceActivity.this, TGListiewActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.rutuo:
			// "2" is passed as the type extra to ListiewActivity.
			intent = new Intent(TigeJianceActivity.this, ListiewActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
