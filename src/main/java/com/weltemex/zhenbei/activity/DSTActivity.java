/*
 * Shows one DST test record. onCreate reads the record id from the intent and binds the views. It
 * then opens a progress dialog the user cannot cancel and calls HttpUtil.getDST for the current
 * user and that id, with handler receiving the reply. When resultstutas is true, the handler
 * parses the reply text and copies fields of the "result" object directly into the header, score,
 * conclusion and advice views. Parse errors are only printed, and the dialog is closed whether
 * parsing succeeds or fails.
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

public class DSTActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	private CircularImage iv_duoduong_dianzizhaopian;
	// 标题
	private TextView duodong_name;
	private TextView duodong_sex;
	private TextView nianling;
	private TextView ceshiriqi;
	private TextView kahao;
	private TextView chushengriqi;
	private TextView yuchanqi;
	private TextView jznianling;
	private TextView iszaochan;
	// 得分
	private TextView xingwei;
	private TextView yuanshifanying;
	private TextView yibanfanying;
	private TextView zhudongji;
	private TextView zongfen;
	private TextView jielun;

	private TextView gudu_zhidao;
	private TextView gudu_xiacitijian;
	private TextView gudu_yiyuan;
	private TextView gudu_caozuozhe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dst);
		// Null if no "id" extra was set; it is sent to the request as is.
		timeid = getIntent().getStringExtra("id");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		// The user cannot cancel the dialog, so it stays up until the handler gets either the DST
		// code or the failure code.
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// getCurrentUser must return a user here, since getId is called on it directly. handler is
		// initialised with the activity, so it is ready before this call.
		HttpUtil.getInstance().getDST(ZhenbeiApplicaton.getCurrentUser().getId(),
				timeid, handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("DST检测");

		// 头像
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
		// 姓名
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		// 性别
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		// 年龄
		nianling = (TextView) findViewById(R.id.nianling);
		// 测试日期
		ceshiriqi = (TextView) findViewById(R.id.ceshiriqi);
		// 卡号
		kahao = (TextView) findViewById(R.id.kahao);
		// 出生日期
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);
		// 预产期
		yuchanqi = (TextView) findViewById(R.id.yuchanqi);
		// 矫正年龄
		jznianling = (TextView) findViewById(R.id.jznianling);
		// 早产
		iszaochan = (TextView) findViewById(R.id.iszaochan);
		// 行为
		xingwei = (TextView) findViewById(R.id.xingwei);
		// 运动适应
		yuanshifanying = (TextView) findViewById(R.id.yuanshifanying);
		// 一般反应
		yibanfanying = (TextView) findViewById(R.id.yibanfanying);
		// 主动肌
		zhudongji = (TextView) findViewById(R.id.zhudongji);
		// 总分
		zongfen = (TextView) findViewById(R.id.zongfen);
		// 结论
		jielun = (TextView) findViewById(R.id.jielun);
		// 医护指导
		gudu_zhidao = (TextView) findViewById(R.id.gudu_zhidao);
		// 下次监测
		gudu_xiacitijian = (TextView) findViewById(R.id.gudu_xiacitijian);
		// 医院名称
		gudu_yiyuan = (TextView) findViewById(R.id.gudu_yiyuan);
		// 操作者
		gudu_caozuozhe = (TextView) findViewById(R.id.gudu_caozuozhe);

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

	private SweetAlertDialog sweetAlertDialog;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case HttpUtil.getDST_code:
				// The cast runs outside the try, so it relies on obj being the reply String.
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					// A missing or non-boolean status throws into the JSONException branch. A
					// false status fills nothing and shows no message.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						// getJSONObject throws instead of returning null when "result" is absent,
						// so that case also goes to the catch.
						if (json != null) {
							ImageLoader.getInstance().displayImage(
									json.getString("headimg"),
									iv_duoduong_dianzizhaopian);
							// 头像和标题
							duodong_name.setText(json.getString("name"));
							duodong_sex.setText(json.getString("sex"));
							nianling.setText(json.getString("age"));
							ceshiriqi.setText(json.getString("testdate"));
							kahao.setText(json.getString("idcard"));
							chushengriqi.setText(json.getString("birthdate"));
							yuchanqi.setText(json.getString("yuchan"));
							jznianling.setText(json.getString("jiuzhengage"));
							iszaochan.setText(json.getString("zaochan"));
							// 各项成绩
							xingwei.setText(json.getString("shehuiscore"));
							yuanshifanying.setText(json.getString("sportscore"));
							yibanfanying.setText(json.getString("IQscore"));
							zhudongji.setText(json.getString("total"));
							zongfen.setText(json.getString("DQ"));
							jielun.setText(json.getString("checkresult"));
							// 医护指导
							gudu_zhidao.setText(json.getString("advice"));
							// 下次体检日期
							gudu_xiacitijian.setText("下次体检日期："
									+ json.getString("nextchecktime"));
							gudu_yiyuan.setText("医院名称："
									+ json.getString("hospitalname"));
							gudu_caozuozhe.setText("操作者："
									+ json.getString("manager"));

						}
					}

				} catch (JSONException e) {
					// Fields set before the failing key keep their values; the rest stay as the
					// layout left them.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try so that a successful parse and a caught error both close
				// the dialog.
				sweetAlertDialog.dismiss();
				break;
			case HttpUtil.failed_code:
				// A failed request only closes the dialog; no message is shown.
				sweetAlertDialog.dismiss();
				break;

			}
		};
	};
	private String timeid;

}
