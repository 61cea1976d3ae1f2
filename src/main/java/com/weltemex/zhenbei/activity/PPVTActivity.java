/*
 * Loads one PPVT test record for the current user and shows it on a read-only report screen.
 * onCreate reads the record id from the "id" extra and binds the views. It then shows a progress
 * dialog that cannot be cancelled and calls HttpUtil.getPPVT with the user id and that record id.
 * On a getPPVT_code reply the handler fills each field from the "result" object. It closes the
 * dialog on that reply or on failed_code.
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

public class PPVTActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	/**
	 * Record id from the launching intent; it is null when the extra is absent and is passed to
	 * the request as it is.
	 */
	private String timeid;

	private TextView gudu_name, gudu_sex, gudu_yiyuan,
			gudu_caozuozhe, gudu_zhidao, gudu_xiacitijian, nianling, jianhuren,
			chushengriqi, ceshiriqi, kahao, iskandianshi, dingdianfen, cufen,
			zhiling, iq, baifenbi, jielun, fanying, zhuyili, nulichengdu,
			tingli;
	private CircularImage iv_gudu_dianzizhaopian;
	private SweetAlertDialog sweetAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ppvt);
		timeid = getIntent().getStringExtra("id");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		// Because the dialog cannot be cancelled, the screen stays blocked until the handler gets
		// getPPVT_code or failed_code; any other message leaves it showing.
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		HttpUtil.getInstance().getPPVT(ZhenbeiApplicaton.getCurrentUser().getId(),
				timeid, handler);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpUtil.getPPVT_code:
				String response = (String) msg.obj;
				try {
					// Fields are filled in order. If a key is missing, getString throws at that
					// key, so fields set earlier keep their new text and later ones keep their
					// layout text.
					JSONObject result = new JSONObject(response);
					// A false status skips all filling but still reaches the dismiss below.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						if (json != null) {
							ImageLoader.getInstance().displayImage(
									json.getString("headimg"),
									iv_gudu_dianzizhaopian);
							gudu_name.setText(json.getString("name"));
							gudu_sex.setText(json.getString("sex"));
							nianling.setText(json.getString("factage"));
							jianhuren.setText(json.getString("guardian"));
							chushengriqi.setText(json.getString("birthdate"));

							ceshiriqi.setText(json.getString("testdate"));
							kahao.setText(json.getString("idcard"));// 就诊卡号
							iskandianshi.setText(json.getString("watchtv"));

							dingdianfen.setText(json.getString("topscore"));// 顶点分
							cufen.setText(json.getString("correctitemscore"));// 初分
							zhiling.setText(json.getString("zhiling"));
							iq.setText(json.getString("IQ"));
							baifenbi.setText(json.getString("IQpercent"));
							jielun.setText(json.getString("checkresult"));
							fanying.setText(json.getString("fanying"));
							zhuyili.setText(json.getString("attention"));
							nulichengdu.setText(json.getString("hardextent"));
							tingli.setText(json.getString("hearing"));

							gudu_zhidao.setText(json.getString("advice"));
							// These three fields put a fixed label before the server value, while
							// the fields above show the bare value.
							gudu_xiacitijian.setText("下次体检日期："
									+ json.getString("nextchecktime"));
							gudu_yiyuan.setText("医院名称："
									+ json.getString("hospitalname"));
							gudu_caozuozhe.setText("操作者："
									+ json.getString("manager"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try so the dialog closes whether parsing succeeds, throws, or
				// finds a false status.
				sweetAlertDialog.dismiss();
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
		navBar.setTitle("PPVT检测");
		iv_gudu_dianzizhaopian = (CircularImage) findViewById(R.id.iv_gudu_dianzizhaopian);
		gudu_name = (TextView) findViewById(R.id.gudu_name);
		gudu_sex = (TextView) findViewById(R.id.gudu_sex);
		nianling = (TextView) findViewById(R.id.nianling);
		jianhuren = (TextView) findViewById(R.id.jianhuren);
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);
		ceshiriqi = (TextView) findViewById(R.id.ceshiriqi);
		kahao = (TextView) findViewById(R.id.kahao);
		iskandianshi = (TextView) findViewById(R.id.iskandianshi);
		dingdianfen = (TextView) findViewById(R.id.dingdianfen);
		cufen = (TextView) findViewById(R.id.cufen);
		zhiling = (TextView) findViewById(R.id.zhiling);
		iq = (TextView) findViewById(R.id.iq);
		baifenbi = (TextView) findViewById(R.id.baifenbi);
		jielun = (TextView) findViewById(R.id.jielun);
		fanying = (TextView) findViewById(R.id.fanying);
		zhuyili = (TextView) findViewById(R.id.zhuyili);
		nulichengdu = (TextView) findViewById(R.id.nulichengdu);
		tingli = (TextView) findViewById(R.id.tingli);
		gudu_zhidao = (TextView) findViewById(R.id.gudu_zhidao);
		gudu_xiacitijian = (TextView) findViewById(R.id.gudu_xiacitijian);
		gudu_yiyuan = (TextView) findViewById(R.id.gudu_yiyuan);
		gudu_caozuozhe = (TextView) findViewById(R.id.gudu_caozuozhe);
	}

	/**
	 * No case matches, so every click falls to default and does nothing.
	 */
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
}
