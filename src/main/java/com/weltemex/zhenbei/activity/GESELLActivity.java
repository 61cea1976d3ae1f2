/*
 * Shows one GESELL test report. onCreate reads the record id from the launching intent, finds the
 * views, shows a progress dialog the user cannot cancel, and asks HttpUtil for the report for the
 * current user, handing over the handler. The handler receives the reply as a Message. On the
 * success code it dismisses the dialog, parses the JSON, fills the photo and the header text
 * views, turns each entry of the "check" array into a DDSTModel row in the list shared with
 * GESELLAdapter, and refreshes the adapter. On the failure code it only dismisses the dialog.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.GESELLAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.DDSTModel;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发育商检测(GESELL)
 * 
 */
public class GESELLActivity extends Activity implements View.OnClickListener {
	/** 提醒dialog **/
	private SweetAlertDialog sweetAlertDialog;
	/** 自定义标题 **/
	NavBar navBar;
	private ListView listview;
	GESELLAdapter adapter;
	/**
	 * Backing list for GESELLAdapter, shared by reference. The handler only appends to it and does
	 * not clear it, so each success message adds its rows after any rows already there.
	 */
	private List<DDSTModel> model = new ArrayList<>();
	/** 获取列表的时间 **/
	private String timeid;
	private CircularImage iv_duoduong_dianzizhaopian;
	private TextView duodong_name;
	private TextView duodong_sex;
	private TextView yueling;
	private TextView haoshi;
	private TextView kahao;
	private TextView chushengriqi;
	private TextView cshiriqi;
	private TextView zaochanzhoushu;
	private TextView chushengtizhong;
	private TextView jibing;
	private TextView jieguo;
	private TextView duodong_zhidao;
	private TextView duodong_xiacitijian;
	private TextView duodong_yiyuan;
	private TextView duodong_caozuozhe;
	private LinearLayout ll;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity, here
	 * the main thread. That is why handleMessage may touch views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what carries an HttpUtil result code, and on success msg.obj is cast to String
			// as the raw JSON reply.
			switch (msg.what) {
			case HttpUtil.getGESELL_code:// 获取GESELL检测成功
				// Dismissing before parsing means the dialog closes even if the JSON below throws.
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;

				try {
					JSONObject result = new JSONObject(response);

					// getBoolean throws when "resultstutas" is missing, which lands in the catch
					// below. A false value leaves every view as laid out and adds no rows.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");

						if (json != null) {
							// Universal Image Loader fetches the "headimg" URL and draws it into
							// the circular view without blocking this handler.
							ImageLoader.getInstance().displayImage(json.getString("headimg"), iv_duoduong_dianzizhaopian);
							// 孩子姓名
							duodong_name.setText(json.getString("name"));
							// 孩子性别
							duodong_sex.setText(json.getString("sex"));
							// 孩子月龄
							yueling.setText(json.getString("age"));
							// 孩子的测试小时
							haoshi.setText(json.getString("testtime"));
							// 卡号
							kahao.setText(json.getString("idcard"));
							// 出生日期
							chushengriqi.setText(json.getString("birthdate"));
							// 测试日期
							cshiriqi.setText(json.getString("testdate"));
							// 早产周数
							zaochanzhoushu.setText(json.getString("zaochan"));
							// 出生体重
							chushengtizhong.setText(json.getString("birthweight"));
							// 疾病
							jibing.setText(json.getString("disease"));
							// 结果
							jieguo.setText(json.getString("checkresult"));
							// 指导意见
							duodong_zhidao.setText(json.getString("advice"));
							// 下次体检日期
							duodong_xiacitijian.setText("下次体检日期：" + json.getString("nextchecktime"));
							// 医院名称
							duodong_yiyuan.setText("医院名称：" + json.getString("hospitalname"));
							// 操作者
							duodong_caozuozhe.setText("操作者：" + json.getString("manager"));

							// getJSONArray throws if "check" is absent. In that case the header
							// fields above stay filled but no rows are added.
							JSONArray array = json.getJSONArray("check");

							// Each array element becomes one row, with "feilei" as the name, "DA"
							// as first, "CA" as second, "DQ" as three and "pingjia" as four. For
							// example, a three-element array appends three rows.
							for (int i = 0; i < array.length(); i++) {
								DDSTModel m = new DDSTModel();
								m.setName(array.getJSONObject(i).getString("feilei"));
								m.setFirst(array.getJSONObject(i).getString("DA"));
								m.setSecond(array.getJSONObject(i).getString("CA"));
								m.setThree(array.getJSONObject(i).getString("DQ"));
								m.setFour(array.getJSONObject(i).getString("pingjia"));
								model.add(m);
							}
							// The ListView only redraws from the adapter after this call, because
							// the list was changed in place.
							adapter.notifyDataSetChanged();

						}
					}
				} catch (JSONException e) {
					// When an element fails to parse partway through, the rows added before it
					// stay in the list, but notifyDataSetChanged is skipped.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// A failed request only closes the dialog, and the screen keeps its layout defaults.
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
		setContentView(R.layout.activity_gesell);
		// The intent extra "id" selects which record to fetch. It is null when the extra is
		// missing and is passed on as is.
		timeid = getIntent().getStringExtra("id");
		initview();
		// The dialog must exist before the request is sent, because both handler branches call
		// dismiss on it.
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		// Because the dialog cannot be cancelled, the screen stays blocked until one of the
		// handler's two codes arrives.
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// The request is sent only after initview, so the adapter and views the handler writes to
		// are already in place.
		HttpUtil.getInstance().getGESELL(ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("格塞尔(GESELL)检测");
		listview = (ListView) findViewById(R.id.listview);
		// The adapter is given the same list object the handler fills, so appending to model and
		// notifying is enough to show new rows.
		adapter = new GESELLAdapter(this, model);
		listview.setAdapter(adapter);
		ll = (LinearLayout) findViewById(R.id.ll);
		// Making the layout focusable in touch mode and requesting focus gives it the initial
		// focus when the screen opens.
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		yueling = (TextView) findViewById(R.id.yueling);
		haoshi = (TextView) findViewById(R.id.haoshi);
		kahao = (TextView) findViewById(R.id.kahao);
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);
		cshiriqi = (TextView) findViewById(R.id.cshiriqi);
		zaochanzhoushu = (TextView) findViewById(R.id.zaochanzhoushu);
		chushengtizhong = (TextView) findViewById(R.id.chushengtizhong);
		jibing = (TextView) findViewById(R.id.jibing);
		jieguo = (TextView) findViewById(R.id.jieguo);
		duodong_zhidao = (TextView) findViewById(R.id.duodong_zhidao);
		duodong_xiacitijian = (TextView) findViewById(R.id.duodong_xiacitijian);
		duodong_yiyuan = (TextView) findViewById(R.id.duodong_yiyuan);
		duodong_caozuozhe = (TextView) findViewById(R.id.duodong_caozuozhe);

	}

	@Override
	public void onClick(View v) {
		// There are no cases, so every click falls through to default and does nothing.
		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		// Only delegates to the framework. The data is loaded once, in onCreate, not on each
		// start.
		super.onStart();

	};

}
