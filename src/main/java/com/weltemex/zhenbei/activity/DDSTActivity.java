/*
 * Loads one DDST test record from the server and shows it. onCreate reads the record id from the
 * intent and binds the views in initview. It then shows a progress dialog the user cannot cancel
 * and asks HttpUtil.getDDST for that record, with handler as the callback. The handler is created
 * with the activity on the main thread; it parses the reply text, fills the header and advice
 * views, and turns each entry of the "check" array into a DDSTModel row. Those rows go into the
 * same list DDSTAdapter was given, so the list only redraws after notifyDataSetChanged.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.DDSTAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.DDSTModel;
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

/**
 * Shows one DDST report, picked by the "id" intent extra, for the user from
 * ZhenbeiApplicaton.getCurrentUser(). Results reach handler as what 1012 (reply text in obj) or 500.
 */
public class DDSTActivity extends Activity implements View.OnClickListener {
	NavBar navBar;
	private CircularImage iv_gudu_dianzizhaopian;
	// 标题
	private TextView gudu_name;
	private TextView gudu_sex;
	private TextView nianling;
	private TextView iszaochan;
	private TextView chushengriqi;

	private TextView xiaciceshi;
	private TextView testdate;
	private TextView jielun;

	private TextView duodong_zhidao;
	private TextView duodong_xiacitijian;
	private TextView duodong_yiyuan;
	private TextView duodong_caozuozhe;
	/**
	 * Row data shared with the adapter. The handler only appends to it, so it must stay the same
	 * list instance that initview hands to DDSTAdapter.
	 */
	private List<DDSTModel> model = new ArrayList<DDSTModel>();
	private MyListView listview;
	DDSTAdapter adapter;
	private LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ddst);
		// Null if the launcher sets no "id" extra; it is passed to the request unchanged.
		timeid = getIntent().getStringExtra("id");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		// The user cannot cancel the dialog, so only the handler's dismiss calls close it; a reply
		// with any other what code leaves it showing.
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// A current user must be set before launch, since getId is called on it directly. handler
		// is a field initialised when the activity is constructed, so it already exists here.
		HttpUtil.getInstance().getDDST(
				ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("DDST检测");
		// Focus is put on the container itself so no child view, such as the list, starts out
		// focused.
		ll = (LinearLayout) findViewById(R.id.ll);
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
		// 头像
		iv_gudu_dianzizhaopian = (CircularImage) findViewById(R.id.iv_gudu_dianzizhaopian);
		listview = (MyListView) findViewById(R.id.listview);
		// The adapter keeps the model list passed here; rows added later appear only after
		// notifyDataSetChanged.
		adapter = new DDSTAdapter(this, model);
		listview.setAdapter(adapter);
		testdate = (TextView) findViewById(R.id.testdate);
		// 姓名
		gudu_name = (TextView) findViewById(R.id.gudu_name);
		// 性别
		gudu_sex = (TextView) findViewById(R.id.gudu_sex);
		// 年龄
		nianling = (TextView) findViewById(R.id.nianling);
		// 早产
		iszaochan = (TextView) findViewById(R.id.iszaochan);
		// 出生日期
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);

		// 下次测试日期
		xiaciceshi = (TextView) findViewById(R.id.xiaciceshi);
		// 结论
		jielun = (TextView) findViewById(R.id.jielun);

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

			case HttpUtil.getDDST_code:
				// Dismissed before parsing, so a malformed reply still closes the dialog.
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					// getBoolean throws if the key is missing or not a boolean, which lands in the
					// JSONException branch; a false status leaves the views blank with no message.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						// org.json's getJSONObject throws rather than returning null when "result"
						// is missing, so that case also ends in the JSONException branch.
						if (json != null) {
							ImageLoader.getInstance().displayImage(
									json.getString("headimg"),
									iv_gudu_dianzizhaopian);
							// 头像和标题
							gudu_name.setText(json.getString("name"));
							gudu_sex.setText(json.getString("sex"));
							nianling.setText(json.getString("age"));
							iszaochan.setText(json.getString("zaochan"));
							chushengriqi.setText(json.getString("birthdate"));
							// nextchecktime fills both this view and the labelled next-check line
							// below.
							xiaciceshi.setText(json.getString("nextchecktime"));
							testdate.setText(json.getString("testdate"));
							jielun.setText(json.getString("checkresult"));
							// 医护指导
							duodong_zhidao.setText(json.getString("advice"));
							// 下次体检日期
							duodong_xiacitijian.setText("下次体检日期："
									+ json.getString("nextchecktime"));
							duodong_yiyuan.setText("医院名称："
									+ json.getString("hospitalname"));
							duodong_caozuozhe.setText("操作者："
									+ json.getString("manager"));

							// Each array entry becomes one row, with its five columns taken from
							// tongguo, butongguo, wuhezuo, buhezuo and chihuanxiang. Rows are
							// appended without clearing, so a second reply would add its rows
							// after the first. An empty array adds none.
							JSONArray array = json.getJSONArray("check");
							for (int i = 0; i < array.length(); i++) {
								DDSTModel m = new DDSTModel();
								m.setName(array.getJSONObject(i)
										.getString("xiangmu"));
								m.setFirst(array.getJSONObject(i).getString(
										"tongguo"));
								m.setSecond(array.getJSONObject(i).getString(
										"butongguo"));
								m.setThree(array.getJSONObject(i).getString(
										"wuhezuo"));
								m.setFour(array.getJSONObject(i).getString(
										"buhezuo"));
								m.setChihuan(array.getJSONObject(i).getString(
										"chihuanxiang"));
								model.add(m);
							}
							adapter.notifyDataSetChanged();

						}
					}

				} catch (JSONException e) {
					// Views and rows set before the failing key stay. A row is only added once all
					// its keys are read, so if the third of three entries lacks a key, the refresh
					// shows two rows.
					adapter.notifyDataSetChanged();
					Toast.makeText(DDSTActivity.this,
							getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (Exception e) {
					// Other runtime errors are only logged; the dialog is already closed and no
					// toast appears.
					e.printStackTrace();
				}
				break;
			case HttpUtil.failed_code:
				// Failure only closes the dialog; no message is shown and the views stay empty.
				sweetAlertDialog.dismiss();
				break;

			}
		};
	};
	private String timeid;

}
