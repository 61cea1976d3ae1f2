/*
 * Shows one attention and hyperactivity test record. onCreate reads the record id from the intent,
 * binds the views and sets the three score captions. It then shows a progress dialog the user
 * cannot cancel and calls HttpUtil.getYiyuJiance with the current user id, that id and the literal
 * "15", passing handler for the reply. The handler closes the dialog, parses the reply as JSON
 * and, when resultstutas is true, copies fields of "result" into the header, score, conclusion and
 * advice views.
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

public class DuodongzhengActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	private CircularImage iv_duoduong_dianzizhaopian;
	// 标题
	private TextView duodong_name;
	private TextView duodong_sex;
	private TextView duodong_age;
	private TextView duodong_birth;
	private TextView duodong_zaochan;

	private TextView txt1;
	private TextView txt2;
	private TextView txt3;
	// 得分
	private TextView duodong_textyear;
	private TextView duodong_texttime;
	private TextView duodong_cufen;
	private TextView duodong_jiaolvzhishu;
	private TextView duodong_biaozhunfen;
	private TextView duodong_textjielun;

	private TextView duodong_zhidao;
	private TextView duodong_xiacitijian;
	private TextView duodong_yiyuan;
	private TextView duodong_caozuozhe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duodong);
		// Null if the intent has no "id" extra; it is passed on unchanged.
		timeid = getIntent().getStringExtra("id");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// Needs a current user, since getId is called on it directly. The third argument is always
		// the fixed string "15" in this activity.
		HttpUtil.getInstance().getYiyuJiance(
				ZhenbeiApplicaton.getCurrentUser().getId(), timeid, "15", handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("多动症检测");

		// 头像
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		txt3 = (TextView) findViewById(R.id.txt3);
		// Captions are set in code at startup. txt2 is cleared, so its score row has no caption.
		txt2.setText("");
		txt1.setText("注意力分散");
		txt3.setText("多动/冲动");

		// 姓名
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		// 性别
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		// 年龄
		duodong_age = (TextView) findViewById(R.id.duodong_age);
		// 出生日期
		duodong_birth = (TextView) findViewById(R.id.duodong_birth);
		// 早产
		duodong_zaochan = (TextView) findViewById(R.id.duodong_zaochan);

		// 测试日期
		duodong_textyear = (TextView) findViewById(R.id.duodong_textyear);
		// 测试时间
		duodong_texttime = (TextView) findViewById(R.id.duodong_texttime);
		// 注意力分散测试
		duodong_cufen = (TextView) findViewById(R.id.duodong_cufen);
		// 过度活动冲动分数
		duodong_jiaolvzhishu = (TextView) findViewById(R.id.duodong_jiaolvzhishu);
		// 多动/冲动
		duodong_biaozhunfen = (TextView) findViewById(R.id.duodong_biaozhunfen);
		// 结论
		duodong_textjielun = (TextView) findViewById(R.id.duodong_textjielun);
		// 医护指导
		duodong_zhidao = (TextView) findViewById(R.id.duodong_zhidao);
		// 下次监测
		duodong_xiacitijian = (TextView) findViewById(R.id.duodong_xiacitijian);
		// 医院名称
		duodong_yiyuan = (TextView) findViewById(R.id.duodong_yiyuan);
		// 操作者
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

	private SweetAlertDialog sweetAlertDialog;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case HttpUtil.getYiyuJiance_code:
				// Dismissed before parsing, so the dialog closes even when the reply cannot be
				// read.
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					// A missing or non-boolean status throws into the JSONException branch. A
					// false status leaves every view blank with no message.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						if (json != null) {
							// This reply uses its own key set, such as avatar, gender, nianji and
							// birthdata, not the headimg, sex and age keys of the other reports.
							ImageLoader.getInstance().displayImage(
									json.getString("avatar"),
									iv_duoduong_dianzizhaopian);
							// 头像和标题
							duodong_name.setText(json.getString("name"));
							duodong_sex.setText(json.getString("gender"));
							duodong_age.setText(json.getString("nianji"));
							duodong_birth.setText(json.getString("birthdata"));
							duodong_zaochan.setText(json
									.getString("iszaochan"));
							// 各项成绩
							duodong_textyear.setText(json
									.getString("ceshiriqi"));
							duodong_texttime.setText(json
									.getString("ceshihaoshi"));
							// Two scores are filled: zhuyilifensan goes to duodong_cufen and
							// duodong goes to duodong_biaozhunfen.
							duodong_cufen.setText(json
									.getString("zhuyilifensan"));
							duodong_biaozhunfen.setText(json
									.getString("duodong"));
							duodong_textjielun.setText(json.getString("jielun"));
							// 多动症指导
							duodong_zhidao.setText(json.getString("yihuzhidao"));
							// 下次体检日期
							duodong_xiacitijian.setText("下次体检日期："
									+ json.getString("nexttijiandata"));
							duodong_yiyuan.setText("医院名称："
									+ json.getString("yiyuanname"));
							duodong_caozuozhe.setText("操作者："
									+ json.getString("caozuozhe"));

						}
					}

				} catch (JSONException e) {
					// Errors are only printed. Views filled before the failing key keep their
					// values, and no message tells the user.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case HttpUtil.failed_code:
				// A failed request just closes the dialog and leaves all fields empty.
				sweetAlertDialog.dismiss();
				break;

			}
		};
	};
	private String timeid;

}
