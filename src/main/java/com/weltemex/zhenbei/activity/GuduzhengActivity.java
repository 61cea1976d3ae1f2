/*
 * Shows one autism screening report. onCreate takes the record id from the intent, finds the
 * views, hides the ll layout, shows a progress dialog the user cannot cancel, and asks HttpUtil
 * for the report, passing the current user id, the record id, the fixed value "11" and the
 * handler. The handler fills the photo and the text views from the "result" object when
 * "resultstutas" is true. It dismisses the dialog after parsing, whether parsing worked or threw,
 * and on the failure code it only dismisses the dialog.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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
 * 孤独症
 * 
 */
public class GuduzhengActivity extends Activity implements View.OnClickListener {
	/** 提醒dialog **/
	private SweetAlertDialog sweetAlertDialog;
	/** 自定义标题 **/
	NavBar navBar;
	/** 获取列表的时间 **/
	private String timeid;
	/** 头像 **/
	private CircularImage iv_gudu_dianzizhaopian;
	/** 测试项目 **/
	private TextView ceshixiangmu;
	/** 姓名 **/
	private TextView gudu_name;
	/** 性别 **/
	private TextView gudu_sex;
	/** 年龄 **/
	private TextView gudu_age;
	/** 生日 **/
	private TextView gudu_birth;
	/** 卡号 **/
	private TextView gudu_kahao;
	/** 测试日期 **/
	private TextView gudu_textyear;
	/** 测试时间 **/
	private TextView gudu_texttime;
	/** 得分 **/
	private TextView gudu_defen;
	/** 结论 **/
	private TextView gudu_jielun;
	/** 结论该隐藏布局 **/
	private LinearLayout ll;
	/** 指导意见 **/
	private TextView gudu_zhidao;
	/** 下次体检日期 **/
	private TextView gudu_xiacitijian;
	/** 医院名称 **/
	private TextView gudu_yiyuan;
	/** 操作者 **/
	private TextView gudu_caozuozhe;
	/**
	 * Created on the main thread, so handleMessage runs there and may set view text directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HttpUtil.getGuduzhengJiance_code:// 获取孤独症检测成功
					// On the success code msg.obj is cast to String, since the reply arrives as
					// raw JSON text.
					String response = (String) msg.obj;
					try {
						JSONObject result = new JSONObject(response);
						// When the status key is missing, getBoolean throws and the catch prints
						// it. When the status is false, nothing is shown.
						if (result.getBoolean("resultstutas")) {
							JSONObject json = result.getJSONObject("result");
							if (json != null) {
								// This screen reads its own key names ("avatar", "gender",
								// "nianji" and so on), which differ from the keys read by the
								// other report screens.
								ImageLoader.getInstance().displayImage(json.getString("avatar"), iv_gudu_dianzizhaopian);
								// 测试项目
								ceshixiangmu.setText(json.getString("ceshixiangmu"));
								// 姓名
								gudu_name.setText(json.getString("name"));
								// 性别
								gudu_sex.setText(json.getString("gender"));
								// 年龄
								gudu_age.setText(json.getString("nianji"));
								// 生日
								gudu_birth.setText(json.getString("birthdata"));
								// 卡号
								gudu_kahao.setText(json.getString("kahao"));
								// 测试日期
								gudu_textyear.setText(json.getString("ceshiriqi"));
								// 测试时间
								gudu_texttime.setText(json.getString("ceshihaoshi"));
								// 评分
								gudu_defen.setText(json.getString("score"));
								// 结论
								gudu_jielun.setText(json.getString("jielun"));
								// 指导意见
								gudu_zhidao.setText(json.getString("yihuzhidao"));
								// 下次体检日期
								gudu_xiacitijian.setText("下次体检日期：" + json.getString("nexttijiandata"));
								// 医院名称
								gudu_yiyuan.setText("医院名称：" + json.getString("yiyuanname"));
								// 操作者
								gudu_caozuozhe.setText("操作者：" + json.getString("caozuozhe"));
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Placed after the try and catch, so the dialog closes on success, on a false
					// status and on a parse error alike.
					sweetAlertDialog.dismiss();
					break;
				// The failure code only closes the dialog, and the fields stay as laid out.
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
		setContentView(R.layout.activity_gudezheng);
		// The record id comes from the intent extra "id" and is null if the extra was not set.
		timeid = getIntent().getStringExtra("id");
		initview();
		// Built before the request because both handler branches dismiss it. Being non-cancelable,
		// it keeps the screen blocked until a reply code arrives.
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// The third argument is always the constant "11", not a value from the intent. The handler
		// receives the reply.
		HttpUtil.getInstance().getGuduzhengJiance(ZhenbeiApplicaton.getCurrentUser().getId(), timeid, "11", handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("孤独症检测");
		ll = (LinearLayout) findViewById(R.id.ll);
		// Hidden as soon as the views are found. The handler never makes it visible, so it stays
		// gone for the life of the screen.
		ll.setVisibility(View.GONE);
		iv_gudu_dianzizhaopian = (CircularImage) findViewById(R.id.iv_gudu_dianzizhaopian);
		ceshixiangmu = (TextView) findViewById(R.id.ceshixiangmu);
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
		// No view ids are handled, so every click reaches default and is ignored.
		switch (v.getId()) {

			default:
				break;
		}

	}

	@Override
	protected void onStart() {
		// Only calls the superclass. Loading happens once, in onCreate.
		super.onStart();

	}

	;

}
