/*
 * Loads ethnic-group names from the server and lets the user pick one. onCreate builds the list,
 * shows a progress dialog the user cannot cancel, then calls getRaceList with handler. The reply
 * arrives as a Message whose what field selects the success or the failure branch. On success the
 * names replace the contents of model, which the ArrayAdapter displays, and a tap finishes the
 * screen with the chosen name as the result.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择民族: the picked name goes back to PersonInfoActivity in extra "city".
 */
public class ChangeMinzuyActivity extends Activity {
	NavBar navBar;
	private ListView listview;
	private ArrayAdapter<String> adapter;
	/**
	 * Owned by the activity and passed by reference to adapter, so the handler edits it in place
	 * rather than building a new adapter.
	 */
	private List<String> model = new ArrayList<String>();
	private SweetAlertDialog sweetAlertDialog;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only the "minzu" string of each Datalist entry is kept. If resultstutas is false,
			// the list stays as it was. A missing or unparseable top-level field shows the
			// data_exception toast.
			case HttpUtil.getRaceList_code:
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					if (result.getBoolean("resultstutas")) {
						JSONObject jsonObject = result.getJSONObject("result");
						try {
							JSONArray array = jsonObject.getJSONArray("Datalist");
							// Cleared before refilling, so a repeated reply does not append
							// duplicates.
							model.clear();
							for (int i = 0; i < array.length(); i++) {
								model.add(array.getJSONObject(i).getString("minzu"));
							}
							adapter.notifyDataSetChanged();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(ChangeMinzuyActivity.this,
							getString(R.string.data_exception),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				Toast.makeText(ChangeMinzuyActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minzu);
		initview();
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// Called after initview, so adapter exists when the handler runs. Called after show, so
		// the dialog the handler dismisses is already up.
		HttpUtil.getInstance().getRaceList(handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("选择民族");
		listview = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, model);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes model directly, because the ArrayAdapter shows model in order
				// with no header rows.
				intent.putExtra("city", model.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
