/*
 * Shows one SDS test report. onCreate reads the record id from the launching intent, binds the
 * report views, shows a progress dialog the user cannot cancel, and asks HttpUtil for the record,
 * passing the user id, that id, the fixed "17" and the handler. The handler gets the reply on the
 * thread that created the activity, closes the dialog and fills the avatar and each TextView from
 * the "result" object. onStart and onClick request nothing, so the screen is filled once per
 * creation.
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

public class YiyuzipingActivity extends Activity implements View.OnClickListener {

	NavBar navBar;
	private TextView duodong_name, duodong_sex,
			duodong_age, duodong_birth, duodong_zaochan, duodong_textyear,
			duodong_texttime, duodong_cufen, duodong_jiaolvzhishu,
			duodong_biaozhunfen, duodong_textjielun, duodong_zhidao,
			duodong_xiacitijian, duodong_yiyuan, duodong_caozuozhe;
	private SweetAlertDialog sweetAlertDialog;
	private String timeid;
	private CircularImage iv_duoduong_dianzizhaopian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duodong);
		// The id extra is passed on unchanged; if the intent lacks it, timeid is null and is
		// handed to the request that way.
		timeid = getIntent().getStringExtra("id");
		// Views must be found before the request starts, because the handler writes into these
		// fields when the reply arrives.
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		// The dialog closes only when the handler receives failed_code or getYiyuJiance_code.
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		HttpUtil.getInstance().getYiyuJiance(
				ZhenbeiApplicaton.getCurrentUser().getId(), timeid, "17", handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("SDS检测");
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		duodong_age = (TextView) findViewById(R.id.duodong_age);
		duodong_birth = (TextView) findViewById(R.id.duodong_birth);
		duodong_zaochan = (TextView) findViewById(R.id.duodong_zaochan);
		duodong_textyear = (TextView) findViewById(R.id.duodong_textyear);
		duodong_texttime = (TextView) findViewById(R.id.duodong_texttime);
		duodong_cufen = (TextView) findViewById(R.id.duodong_cufen);
		duodong_jiaolvzhishu = (TextView) findViewById(R.id.duodong_jiaolvzhishu);
		duodong_biaozhunfen = (TextView) findViewById(R.id.duodong_biaozhunfen);
		duodong_textjielun = (TextView) findViewById(R.id.duodong_textjielun);
		duodong_zhidao = (TextView) findViewById(R.id.duodong_zhidao);
		duodong_xiacitijian = (TextView) findViewById(R.id.duodong_xiacitijian);
		duodong_yiyuan = (TextView) findViewById(R.id.duodong_yiyuan);
		duodong_caozuozhe = (TextView) findViewById(R.id.duodong_caozuozhe);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Created in a field initializer with no Looper argument, so it binds to the looper of the
	 * thread building the activity (the main thread). It also exists before onCreate hands it to
	 * HttpUtil.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A network failure only closes the dialog; no message is shown and the views keep
			// their layout text.
			case HttpUtil.failed_code:// 网络异常
				sweetAlertDialog.dismiss();
				break;
			case HttpUtil.getYiyuJiance_code:
				sweetAlertDialog.dismiss();
				// The success message carries the raw response body as a String in msg.obj.
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					// A false "resultstutas" leaves the views untouched; a missing key or
					// malformed body throws, and the exception is only logged.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						if (json != null) {
							// getString throws on the first missing key, so every field after it
							// stays unset while earlier fields keep the values already written.
							ImageLoader.getInstance().displayImage(
									json.getString("avatar"),
									iv_duoduong_dianzizhaopian);
							duodong_name.setText(json.getString("name"));
							duodong_sex.setText(json.getString("gender"));
							duodong_age.setText(json.getString("nianji"));
							duodong_birth.setText(json.getString("birthdata"));
							duodong_zaochan.setText(json
									.getString("iszaochan"));
							duodong_textyear.setText(json
									.getString("ceshiriqi"));
							duodong_texttime.setText(json
									.getString("ceshihaoshi"));
							duodong_cufen.setText(json.getString("zongcufen"));
							duodong_jiaolvzhishu.setText(json
									.getString("jiaolvzhishu"));
							duodong_biaozhunfen.setText(json
									.getString("biaozhunzongfen"));
							duodong_textjielun.setText(json
									.getString("jielun"));
							duodong_zhidao.setText(json
									.getString("yihuzhidao"));
							// The last three fields get a fixed label prefix; the others show the
							// server value with no label.
							duodong_xiacitijian.setText("下次体检日期："
									+ json.getString("nexttijiandata"));
							duodong_yiyuan.setText("医院名称："
									+ json.getString("yiyuanname"));
							duodong_caozuozhe.setText("操作者："
									+ json.getString("caozuozhe"));
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

}
