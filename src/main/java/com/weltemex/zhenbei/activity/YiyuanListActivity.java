/*
 * Lists the hospitals linked to a phone number and makes the tapped one the app's current
 * hospital. onCreate reads the number from the intent, shows a blocking progress dialog and calls
 * getMyHospitalSelectList. handler turns the hospitalist array into YiyuanlistModel entries in
 * model, which a YiyuanlistAdapter draws. A tap stores the entry's id and name through static
 * setters on ZhenbeiApplicaton, opens MyActivity and finishes this screen, so back does not return
 * here.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.YiyuanlistAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.YiyuanlistModel;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的医院: the hospitals of the phone in extra "shoujihao"; the one picked becomes the current
 * hospital and the home screen opens.
 */
public class YiyuanListActivity extends Activity {
	NavBar navBar;
	private ListView listview;
	YiyuanlistAdapter adapter;
	/**
	 * Shared with adapter; the handler edits it in place.
	 */
	private List<YiyuanlistModel> model = new ArrayList<YiyuanlistModel>();
	private SweetAlertDialog sweetAlertDialog;
	private String shoujihao;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HttpUtil.getMyHospitalSelectList_code:
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					if (result.getBoolean("resultstutas")) {
						JSONObject jsonObject = result.getJSONObject("result");
						try {
							JSONArray array = jsonObject.getJSONArray("hospitalist");
							// Cleared first, so a second reply replaces the list rather than
							// extending it. An error inside the loop goes to the Throwable catch
							// and skips notifyDataSetChanged.
							model.clear();
							for (int i = 0; i < array.length(); i++) {
								YiyuanlistModel m = new YiyuanlistModel();
								// Both keys must be present; a missing one throws and ends the
								// loop.
								m.setId(array.getJSONObject(i).getString("hospitalid"));
								m.setName(array.getJSONObject(i).getString("hospitalname"));
								model.add(m);
							}
							adapter.notifyDataSetChanged();
						} catch (Throwable e) {
							e.printStackTrace();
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
				Toast.makeText(YiyuanListActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yiyuanlist);
		shoujihao = getIntent().getStringExtra("shoujihao");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		HttpUtil.getInstance().getMyHospitalSelectList(shoujihao, handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("选择医院");
		listview = (ListView) findViewById(R.id.listview);
		adapter = new YiyuanlistAdapter(this, model);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 当前医院, read by every request and by the settings screen
				ZhenbeiApplicaton.setYiyuanid(model.get(position).getId());
				ZhenbeiApplicaton.setYiyuanname(model.get(position).getName());
				// Id and name are stored before MyActivity starts. finish removes this screen from
				// the back stack.
				Intent intent = new Intent(YiyuanListActivity.this, MyActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
