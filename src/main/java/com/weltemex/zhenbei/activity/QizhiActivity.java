/*
 * Loads one child temperament test record for the current user and shows it on the
 * activity_gudezheng layout, with the test-item row hidden. onCreate reads the record id from the
 * "id" extra and shows a progress dialog that cannot be cancelled. It then calls
 * getGuduzhengJiance with the user id, that record id and the fixed argument "12". On a
 * getGuduzhengJiance_code reply the handler closes the dialog and fills each field from the
 * "result" object; failed_code only closes the dialog.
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

public class QizhiActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	private String timeid;

	private TextView gudu_name, gudu_sex, gudu_age, gudu_birth, gudu_kahao,
			gudu_textyear, gudu_texttime, gudu_defen, gudu_jielun,
			gudu_zhidao, gudu_xiacitijian, gudu_yiyuan, gudu_caozuozhe,
			ceshixiangmu;
	private CircularImage iv_gudu_dianzizhaopian;
	private SweetAlertDialog sweetAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gudezheng);
		// Null when the extra is absent; it is passed to the request unchanged.
		timeid = getIntent().getStringExtra("id");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// The reply comes back on handler as getGuduzhengJiance_code or failed_code, and only
		// those two close the dialog.
		HttpUtil.getInstance().getGuduzhengJiance(
				ZhenbeiApplicaton.getCurrentUser().getId(), timeid, "12", handler);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpUtil.getGuduzhengJiance_code:
				String response = (String) msg.obj;
				try {
					// Closed before parsing, so the dialog goes away even when the response is not
					// valid JSON or a key is missing.
					sweetAlertDialog.dismiss();
					JSONObject result = new JSONObject(response);
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						if (json != null) {
							ImageLoader.getInstance().displayImage(
									json.getString("avatar"),
									iv_gudu_dianzizhaopian);
							gudu_name.setText(json.getString("name"));
							// Key names differ from those in the PPVT reply ("gender" here against
							// "sex" there), so each screen must use its own endpoint's keys.
							gudu_sex.setText(json.getString("gender"));
							gudu_age.setText(json.getString("nianji"));
							gudu_birth.setText(json.getString("birthdata"));
							gudu_kahao.setText(json.getString("kahao"));
							gudu_textyear.setText(json.getString("ceshiriqi"));
							gudu_texttime.setText(json.getString("ceshihaoshi"));
							gudu_defen.setText(json.getString("score"));
							gudu_jielun.setText(json.getString("jielun"));
							gudu_zhidao.setText(json.getString("yihuzhidao"));
							gudu_xiacitijian.setText("下次体检日期："
									+ json.getString("nexttijiandata"));
							gudu_yiyuan.setText("医院名称："
									+ json.getString("yiyuanname"));
							gudu_caozuozhe.setText("操作者："
									+ json.getString("caozuozhe"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private void initview() {
		navBar = new NavBar(this);// 导航栏
		navBar.setTitle("儿童气质检测");
		ceshixiangmu = (TextView) findViewById(R.id.ceshixiangmu);
		iv_gudu_dianzizhaopian = (CircularImage) findViewById(R.id.iv_gudu_dianzizhaopian);
		// The shared layout's test-item row is looked up only so it can be set to GONE on this
		// screen.
		ceshixiangmu.setVisibility(View.GONE);
		gudu_name = (TextView) findViewById(R.id.gudu_name);
		gudu_sex = (TextView) findViewById(R.id.gudu_sex);
		gudu_age = (TextView) findViewById(R.id.gudu_age);
		gudu_birth = (TextView) findViewById(R.id.gudu_birth);
		gudu_kahao = (TextView) findViewById(R.id.gudu_kahao);
		gudu_textyear = (TextView) findViewById(R.id.gudu_textyear);
		gudu_texttime = (TextView) findViewById(R.id.gudu_texttime);
		gudu_defen = (TextView) findViewById(R.id.gudu_defen);
		gudu_jielun = (TextView) findViewById(R.id.gudu_jielun);
		gudu_zhidao = (TextView) findViewById(R.id.gudu_zhidao);
		gudu_xiacitijian = (TextView) findViewById(R.id.gudu_xiacitijian);
		gudu_yiyuan = (TextView) findViewById(R.id.gudu_yiyuan);
		gudu_caozuozhe = (TextView) findViewById(R.id.gudu_caozuozhe);
	}

	@Override
	public void onClick(View v) {
		// No case matches, so every click falls to default and does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
