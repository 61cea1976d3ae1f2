/*
 * Shows one test record for the signed-in user: a summary plus a table with one row per category.
 * onCreate reads the "id" extra, and initview binds the views and attaches ChoudongAdapter to the
 * model list. It then shows a progress dialog and requests the record through
 * HttpUtil.getYeluJiance. The handler fills the summary views, appends one ChoudongModel per entry
 * of the nested "result" array, and notifies the adapter. The adapter must hold the same list
 * object the handler appends to, so initview has to run before the request.
 */
package com.weltemex.zhenbei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.ChoudongAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.ChoudongModel;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.MyListView;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoudongzhengActivity extends Activity implements OnClickListener {

	private CircularImage iv_duoduong_dianzizhaopian;
	ChoudongAdapter adapter;
	/**
	 * This same list instance is given to the adapter. The handler only appends to it and never
	 * clears it, so a second reply would add its rows after the first.
	 */
	private List<ChoudongModel> model = new ArrayList<ChoudongModel>();
	private MyListView listview;
	private LinearLayout ll;
	private TextView duodong_name, duodong_sex, duodong_age, duodong_birth, duodong_zaochan, duodong_textyear,
			duodong_texttime, duodong_cufen, duodong_biaozhunfen, duodong_textjielun, duodong_zhidao, duodong_xiacitijian,
			duodong_yiyuan, duodong_caozuozhe;
	private SweetAlertDialog sweetAlertDialog;
	private String timeid;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String response = null;
			switch (msg.what) {

			case HttpUtil.getYeluJiance_code:
				// The dialog is dismissed before parsing, so it closes even if the JSON below is
				// malformed.
				sweetAlertDialog.dismiss();
				response = (String) msg.obj;
				JSONObject result;
				try {
					result = new JSONObject(response);
					if (result.getBoolean("resultstutas")) {
						// The top-level "result" object itself contains an array also keyed
						// "result".
						JSONObject json = result.getJSONObject("result");
						if (json != null) {
							ImageLoader.getInstance().displayImage(json.getString("avatar"),
									iv_duoduong_dianzizhaopian);
							duodong_name.setText(json.getString("name"));
							duodong_sex.setText(json.getString("gender"));
							duodong_age.setText(json.getString("nianji"));
							duodong_birth.setText(json.getString("birthdata"));
							duodong_zaochan.setText(json.getString("iszaochan"));
							duodong_textyear.setText(json.getString("ceshiriqi"));
							duodong_texttime.setText(json.getString("ceshihaoshi"));
							duodong_cufen.setText(json.getString("zongsunhuailv"));
							duodong_biaozhunfen.setText(json.getString("yanzhongchengdu"));
							duodong_textjielun.setText(json.getString("jielun"));
							duodong_zhidao.setText(json.getString("yihuzhidao"));
							duodong_xiacitijian.setText("下次体检日期："+json.getString("nexttijiandata"));
							duodong_yiyuan.setText("医院名称："+json.getString("yiyuanname"));
							duodong_caozuozhe.setText("操作者："+json.getString("caozuozhe"));
							
							// For example, an array of two objects gives two rows in array order,
							// each filled from "feilei", "fashengxing" and "yundongxing".
							JSONArray array = json.getJSONArray("result");
							for (int i = 0; i < array.length(); i++) {
								ChoudongModel m = new ChoudongModel();
								m.setName(array.getJSONObject(i).getString("feilei"));
								m.setFashengxingcishu(array.getJSONObject(i).getString("fashengxing"));
								m.setYundongcishu(array.getJSONObject(i).getString("yundongxing"));
								model.add(m);
							}
							// The adapter is notified once, after the loop. If an item lacks a
							// key, the loop throws before this line, and the models added so far
							// stay in the list without a redraw.
							adapter.notifyDataSetChanged();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// On failure only the dialog closes; the summary and the list stay empty.
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choudongzheng);
		// Record id from the launching intent, passed unchanged to the request. It is null if the
		// extra is absent.
		timeid=getIntent().getStringExtra("id");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// Sends the current user's id and the record id; the reply is handled in handler.
		HttpUtil.getInstance().getYeluJiance(ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);
	}

	NavBar navBar;

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("耶鲁抽动症检测");
		// Gives the container focus when the screen opens, so the first focus lands on it rather
		// than on a child view.
		ll = (LinearLayout) findViewById(R.id.ll);
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		duodong_age = (TextView) findViewById(R.id.duodong_age);
		duodong_birth = (TextView) findViewById(R.id.duodong_birth);
		duodong_zaochan = (TextView) findViewById(R.id.duodong_zaochan);
		duodong_textyear = (TextView) findViewById(R.id.duodong_textyear);
		duodong_texttime = (TextView) findViewById(R.id.duodong_texttime);
		duodong_cufen = (TextView) findViewById(R.id.duodong_cufen);
		duodong_biaozhunfen = (TextView) findViewById(R.id.duodong_biaozhunfen);
		duodong_textjielun = (TextView) findViewById(R.id.duodong_textjielun);
		duodong_zhidao = (TextView) findViewById(R.id.duodong_zhidao);
		duodong_xiacitijian = (TextView) findViewById(R.id.duodong_xiacitijian);
		duodong_yiyuan = (TextView) findViewById(R.id.duodong_yiyuan);
		duodong_caozuozhe = (TextView) findViewById(R.id.duodong_caozuozhe);
		listview = (MyListView) findViewById(R.id.listview);
		// The adapter is attached while the list is still empty, and it fills in once the handler
		// notifies it.
		adapter = new ChoudongAdapter(ChoudongzhengActivity.this, model);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// No click listener is registered in this class, and the switch has no cases.
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		// Only defers to the base implementation.
		super.onStart();
	}

}
