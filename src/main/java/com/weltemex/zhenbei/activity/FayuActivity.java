/*
 * Menu of eight development-assessment entries. Every row opens ListiewActivity, and the rows
 * differ only in the "type" string extra they pass.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.view.NavBar;

public class FayuActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	private RelativeLayout erxin, xinsheng, DST, DDST, GESELL, PPVT, lianhe,
			huiren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fayu);
		initview();

	}

	/**
	 * Each row registers this activity as its click listener, so the one onClick below handles all
	 * eight rows by view id.
	 */
	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("发育能力评估");
		erxin=(RelativeLayout) findViewById(R.id.erxin);
		xinsheng=(RelativeLayout) findViewById(R.id.xinsheng);
		DST=(RelativeLayout) findViewById(R.id.dst);
		DDST=(RelativeLayout) findViewById(R.id.ddst);
		GESELL=(RelativeLayout) findViewById(R.id.gesell);
		PPVT=(RelativeLayout) findViewById(R.id.pptv);
		lianhe=(RelativeLayout) findViewById(R.id.lianhe);
		huiren=(RelativeLayout) findViewById(R.id.huiren);
		erxin.setOnClickListener(this);
		xinsheng.setOnClickListener(this);
		DST.setOnClickListener(this);
		DDST.setOnClickListener(this);
		GESELL.setOnClickListener(this);
		PPVT.setOnClickListener(this);
		lianhe.setOnClickListener(this);
		huiren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Maps the rows in layout order erxin, xinsheng, dst, ddst, gesell, pptv, lianhe and
		// huiren to the types "3" through "10". For example, tapping the dst row sends "5".
		switch (v.getId()) {
		case R.id.erxin:
			Intent intent1=new Intent(this,ListiewActivity.class);
			intent1.putExtra("type", "3");
			startActivity(intent1);
			break;
		case R.id.xinsheng:
			Intent intent2=new Intent(this,ListiewActivity.class);
			intent2.putExtra("type", "4");
			startActivity(intent2);
			break;
		case R.id.dst:
			Intent intent3=new Intent(this,ListiewActivity.class);
			intent3.putExtra("type", "5");
			startActivity(intent3);
			break;
		case R.id.ddst:
			Intent intent4=new Intent(this,ListiewActivity.class);
			intent4.putExtra("type", "6");
			startActivity(intent4);
			break;
		case R.id.gesell:
			Intent intent5=new Intent(this,ListiewActivity.class);
			intent5.putExtra("type", "7");
			startActivity(intent5);
			break;
		case R.id.pptv:
			Intent intent6=new Intent(this,ListiewActivity.class);
			intent6.putExtra("type", "8");
			startActivity(intent6);
			break;
		case R.id.lianhe:
			Intent intent7=new Intent(this,ListiewActivity.class);
			intent7.putExtra("type", "9");
			startActivity(intent7);
			break;
		case R.id.huiren:
			Intent intent8=new Intent(this,ListiewActivity.class);
			intent8.putExtra("type", "10");
			startActivity(intent8);
			break;

		// Clicks from any other view id are ignored.
		default:
			break;
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
	}

}
