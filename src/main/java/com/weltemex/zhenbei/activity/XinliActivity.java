/*
 * Menu of the psychological-behaviour assessments, with eight rows. Each row opens ListiewActivity
 * with its own "type" extra. initview registers this activity as the click listener of every row,
 * and onClick maps the clicked view's id to that row's type code. The list screen then fetches the
 * records of that one test.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.view.NavBar;

public class XinliActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	private RelativeLayout gudu, qizhi, xingwei, choudong, duodong, jiaolu,
			yiyu, aisenke;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinli);
		initview();

	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("心理行为评估");
		gudu=(RelativeLayout) findViewById(R.id.gudu);
		qizhi=(RelativeLayout) findViewById(R.id.qizhi);
		xingwei=(RelativeLayout) findViewById(R.id.xingwei);
		choudong=(RelativeLayout) findViewById(R.id.choudong);
		duodong=(RelativeLayout) findViewById(R.id.duodong);
		jiaolu=(RelativeLayout) findViewById(R.id.jiaolu);
		yiyu=(RelativeLayout) findViewById(R.id.yiyu);
		aisenke=(RelativeLayout) findViewById(R.id.aisenke);
		// All eight rows share one listener. A row left out here would still be visible but would
		// do nothing when tapped.
		gudu.setOnClickListener(this);
		qizhi.setOnClickListener(this);
		xingwei.setOnClickListener(this);
		choudong.setOnClickListener(this);
		duodong.setOnClickListener(this);
		jiaolu.setOnClickListener(this);
		yiyu.setOnClickListener(this);
		aisenke.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The codes are strings, not ints: gudu 11, qizhi 12, xingwei 13, choudong 14, duodong 15,
		// jiaolu 16, yiyu 17, aisenke 18. Adding a test needs a new field, a new
		// setOnClickListener line and a new case here.
		case R.id.gudu:
			Intent intent1=new Intent(this,ListiewActivity.class);
			intent1.putExtra("type", "11");
			startActivity(intent1);
			break;
		case R.id.qizhi:
			Intent intent2=new Intent(this,ListiewActivity.class);
			intent2.putExtra("type", "12");
			startActivity(intent2);
			break;
		case R.id.xingwei:
			Intent intent3=new Intent(this,ListiewActivity.class);
			intent3.putExtra("type", "13");
			startActivity(intent3);
			break;
		case R.id.choudong:
			Intent intent4=new Intent(this,ListiewActivity.class);
			intent4.putExtra("type", "14");
			startActivity(intent4);
			break;
		case R.id.duodong:
			Intent intent5=new Intent(this,ListiewActivity.class);
			intent5.putExtra("type", "15");
			startActivity(intent5);
			break;
		case R.id.jiaolu:
			Intent intent6=new Intent(this,ListiewActivity.class);
			intent6.putExtra("type", "16");
			startActivity(intent6);
			break;
		case R.id.yiyu:
			Intent intent7=new Intent(this,ListiewActivity.class);
			intent7.putExtra("type", "17");
			startActivity(intent7);
			break;
		case R.id.aisenke:
			Intent intent8=new Intent(this,ListiewActivity.class);
			intent8.putExtra("type", "18");
			startActivity(intent8);
			break;

		default:
			break;
		}

	}

}
