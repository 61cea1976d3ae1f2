/*
 * Shows the items of one booking. onCreate reads the booking id and time from the intent, shows
 * the time in the header, then requests the details with the user id and the booking id. The
 * handler fills the shared list with one ListviewModel per entry of "Xiangmulist", storing each
 * item's text through setTime, and refreshes the adapter. Network and parse failures of the outer
 * reply show a toast.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.YuyuedetailAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.ListviewModel;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuyueDetailActivity extends Activity implements View.OnClickListener {

	NavBar navBar;
	private ListView listview;
	YuyuedetailAdapter adapter;
	private List<ListviewModel> model = new ArrayList<ListviewModel>();
	private TextView yuyuetime;
	private SweetAlertDialog sweetAlertDialog;
	private String guahaoid, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyuedetail);
		guahaoid = getIntent().getStringExtra("id");
		// Read before initview, which writes it into the header; a missing extra becomes the text
		// "预约时间:null" through string concatenation.
		time = getIntent().getStringExtra("time");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		HttpUtil.getInstance().getGuaHaoXiangXi(
				ZhenbeiApplicaton.getCurrentUser().getId(), guahaoid, handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("预约内容");
		yuyuetime = (TextView) findViewById(R.id.yuyuetime);
		yuyuetime.setText("预约时间:" + time);
		listview = (ListView) findViewById(R.id.listview);
		// The adapter holds this same list, so the handler's clear and add calls appear after
		// notifyDataSetChanged.
		adapter = new YuyuedetailAdapter(this, model);
		listview.setAdapter(adapter);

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

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				// Unlike the other two screens, a network failure here also tells the user through
				// a toast.
				Toast.makeText(YuyueDetailActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
				break;
			case HttpUtil.getGuaHaoXiangXi_code:
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					if (result.getBoolean("resultstutas")) {
						JSONObject jsonObject = result.getJSONObject("result");
						try {
							// Errors in the array are caught by the inner Throwable handler and
							// only logged. Because getJSONArray runs before clear, a missing array
							// keeps the earlier items. The data-exception toast below appears only
							// when the body, "resultstutas" or "result" fails to parse.
							JSONArray array = jsonObject
									.getJSONArray("Xiangmulist");
							model.clear();
							for (int i = 0; i < array.length(); i++) {
								ListviewModel m = new ListviewModel();
								m.setTime(array.getJSONObject(i).getString(
										"xiangmu"));
								model.add(m);
							}
							adapter.notifyDataSetChanged();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}

				} catch (JSONException e) {
					Toast.makeText(YuyueDetailActivity.this,
							getString(R.string.data_exception),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
