/*
 * Lets the user pick a hospital from a searchable list and hands the choice back to the activity
 * that started this one. onCreate shows a progress dialog and loads the list with an empty search
 * term; the search button repeats the request with the typed text. The handler refills the model
 * list that the adapter displays, and tapping a row returns that row's name and id through
 * setResult before finishing. The back area finishes without setting a result.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.YiyuanlistAdapter;
import com.weltemex.zhenbei.model.YiyuanlistModel;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.utils.ToastUtil;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuceYiyuanListActivity extends Activity implements
		View.OnClickListener {
	private ListView listview;
	YiyuanlistAdapter adapter;
	private List<YiyuanlistModel> model=new ArrayList<YiyuanlistModel>();
	private LinearLayout leftimage;
	private SweetAlertDialog sweetAlertDialog;
	private TextView sousuo;
	private EditText content;
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HttpUtil.getHospitalSelectList_code:
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(
							response);
					// When resultstutas is false, the dialog is already dismissed and the current
					// rows are left unchanged without a message.
					if (result.getBoolean("resultstutas")) {
						JSONObject jsonObject=result.getJSONObject("result");
						try {
							JSONArray array=jsonObject.getJSONArray("hospitalist");
							// Clearing first makes each search replace the shown hospitals rather
							// than add to them.
							model.clear();
							for (int i = 0; i < array.length(); i++) {
								YiyuanlistModel m=new YiyuanlistModel();
								m.setId(array.getJSONObject(i).getString("hospitalid"));
								m.setName(array.getJSONObject(i).getString("hospitalname"));
								model.add(m);
								
							}
							adapter.notifyDataSetChanged();
						} catch (Throwable e) {
							// If a row lacks hospitalid or hospitalname, the rows read before it
							// stay in the list and the adapter is still refreshed.
							adapter.notifyDataSetChanged();
							Toast.makeText(ZhuceYiyuanListActivity.this, getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						
						
					}
						
					
					
				} catch (JSONException e) {
					// Unlike the inner catch, a failure to parse the outer response or read
					// resultstutas or result is only logged, with no toast.
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				Toast.makeText(ZhuceYiyuanListActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuceyiyuanlist);
		initview();
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// The initial load sends an empty search term, while the search button sends only
		// non-empty text.
		HttpUtil.getInstance().getHospitalSelectList("", handler);
	}
	private void initview() {
		leftimage=(LinearLayout) findViewById(R.id.leftimage);
		sousuo=(TextView) findViewById(R.id.sousuo);
		content=(EditText) findViewById(R.id.content);
		listview=(ListView) findViewById(R.id.listview);
		adapter=new YiyuanlistAdapter(this, model);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("name", model.get(position).getName());
				intent.putExtra("id", model.get(position).getId());
				// RESULT_OK with "name" and "id" extras is what the starting activity receives in
				// its result callback.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		leftimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the starting activity RESULT_CANCELED and no
				// extras.
				finish();
			}
		});
		sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input only shows a prompt and sends no request; text made of spaces is not
				// empty and is sent as typed.
				if(content.getText().toString().equals("")||content.getText().toString()==null){
					ToastUtil.show(ZhuceYiyuanListActivity.this, "请输入信息搜索");
					
				}
				else {
					sweetAlertDialog.show();
					HttpUtil.getInstance().getHospitalSelectList(content.getText().toString(), handler);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
