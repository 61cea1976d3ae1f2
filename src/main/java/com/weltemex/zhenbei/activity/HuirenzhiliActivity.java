/*
 * Shows one child's draw-a-person result and score. onCreate reads the record id from the intent,
 * finds the views, shows a progress dialog the user cannot cancel, and asks HttpUtil for the
 * report for the current user, with the handler as the callback. On the success code the handler
 * parses the JSON and, when "resultstutas" is true, loads the photo and writes each field into its
 * text view. The dialog is dismissed after parsing in every case, and on the failure code it is
 * the only thing done.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 儿童绘人及评分
 * 
 */
public class HuirenzhiliActivity extends Activity implements View.OnClickListener {
	/** 提醒dialog **/
	private SweetAlertDialog sweetAlertDialog;
	/** 自定义标题 **/
	NavBar navBar;
	/** 获取列表的时间 **/
	private String timeid;
	private CircularImage iv_gudu_dianzizhaopian;
	private TextView gudu_name;
	private TextView gudu_sex;
	private TextView nianji;
	private TextView chushengriqi;
	private TextView iszaochan;
	private TextView testdate;
	private TextView zongfen;
	private TextView zhiling;
	private TextView zhishangzhi;
	private TextView jielun;
	private TextView gudu_zhidao;
	private TextView gudu_xiacitijian;
	private TextView gudu_yiyuan;
	private TextView gudu_caozuozhe;
	/**
	 * Bound to the main thread's Looper at construction, so the view updates inside run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HttpUtil.getHuiRen_code:// 获取绘人检测成功
					// The success message carries the raw JSON text in msg.obj, which is cast to
					// String here.
					String response = (String) msg.obj;
					try {
						JSONObject result = new JSONObject(response);
						// A false status skips all view updates. A missing key throws into the
						// catch below.
						if (result.getBoolean("resultstutas")) {
							JSONObject json = result.getJSONObject("result");
							if (json != null) {
								// Universal Image Loader loads the "headimg" URL into the circular
								// view without blocking the handler.
								ImageLoader.getInstance().displayImage(json.getString("headimg"), iv_gudu_dianzizhaopian);
								// Fields are set one by one. If a key is missing, getString throws
								// and every view after it keeps its layout text.
								gudu_name.setText(json.getString("name"));
								gudu_sex.setText(json.getString("sex"));
								nianji.setText(json.getString("age"));
								chushengriqi.setText(json.getString("birthdate"));
								iszaochan.setText(json.getString("zaochan"));
								chushengriqi.setText(json.getString("birthdate"));
								testdate.setText(json.getString("testdate"));
								zongfen.setText(json.getString("testscore"));
								zhiling.setText(json.getString("zhiling"));
								zhishangzhi.setText(json.getString("IQ"));
								jielun.setText(json.getString("checkresult"));
								gudu_zhidao.setText(json.getString("advice"));
								// The last three fields get a Chinese label prefix, so an empty
								// value still shows the label.
								gudu_xiacitijian.setText("下次体检日期：" + json.getString("nextchecktime"));
								gudu_yiyuan.setText("医院名称：" + json.getString("hospitalname"));
								gudu_caozuozhe.setText("操作者：" + json.getString("manager"));
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after the try and catch, so the dialog closes whether parsing
					// succeeded, the status was false, or an exception was printed.
					sweetAlertDialog.dismiss();
					break;
				// A failed request only dismisses the dialog.
				case HttpUtil.failed_code:
					sweetAlertDialog.dismiss();
					break;
				default:
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiren);
		// The intent extra "id" names the record. It is null when absent and is passed to the
		// request unchanged.
		timeid = getIntent().getStringExtra("id");
		initview();
		// Created before the request because the handler dismisses it on either result code.
		// Setting it non-cancelable keeps the screen blocked until then.
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// Sent after initview, so every view the handler writes to has already been looked up.
		HttpUtil.getInstance().getHuiRen(ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("儿童绘人及评分");

		iv_gudu_dianzizhaopian = (CircularImage) findViewById(R.id.iv_gudu_dianzizhaopian);
		gudu_name = (TextView) findViewById(R.id.gudu_name);
		gudu_sex = (TextView) findViewById(R.id.gudu_sex);
		nianji = (TextView) findViewById(R.id.nianji);
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);
		iszaochan = (TextView) findViewById(R.id.iszaochan);
		testdate = (TextView) findViewById(R.id.testdate);
		zongfen = (TextView) findViewById(R.id.zongfen);
		zhiling = (TextView) findViewById(R.id.zhiling);
		zhishangzhi = (TextView) findViewById(R.id.zhishangzhi);
		jielun = (TextView) findViewById(R.id.jielun);
		gudu_zhidao = (TextView) findViewById(R.id.gudu_zhidao);
		gudu_xiacitijian = (TextView) findViewById(R.id.gudu_xiacitijian);
		gudu_yiyuan = (TextView) findViewById(R.id.gudu_yiyuan);
		gudu_caozuozhe = (TextView) findViewById(R.id.gudu_caozuozhe);
	}

	@Override
	public void onClick(View v) {
		// The switch has only a default branch, so clicks have no effect.
		switch (v.getId()) {
			default:
				break;
		}

	}

	@Override
	protected void onStart() {
		// Only delegates to the framework. The data is fetched once, in onCreate.
		super.onStart();


	};

}
