/*
 * Shows the current user's physical-check records as a list, filtered by a kind taken from the
 * launching intent and by optional start and end dates. onCreate reads the kind, wires the views
 * and shows a progress dialog that cannot be cancelled. onStart sends the list request, and the
 * handler parses the reply into the shared model list, rebuilds the adapter and shows either the
 * list or the empty placeholder. Picking a date sets type so the dialog knows which field to fill,
 * then requests the list again. Tapping a row opens the detail screen with that record's id and
 * type.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.TGListviewAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.ListviewModel;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体格检测列表
 */

public class TGListiewActivity extends Activity implements View.OnClickListener {
	/** 导航栏 */
	NavBar navBar;
	/** listview */
	private ListView listview;
	/** Model对象 */
	private List<ListviewModel> model = new ArrayList<ListviewModel>();
	/** 适配器 */
	TGListviewAdapter adapter;
	/** 开始时间 */
	private TextView et_strattime;
	/** 结束时间 */
	private TextView et_endtime;
	/** 选择开始时间 */
	private RelativeLayout start_relative;
	/** 选择结束时间 */
	private RelativeLayout end_relative;
	/** 控制开始时间 结束时间 */
	private int type = 0;
	/** 不显示时 */
	private LinearLayout ll_buxianshi;
	/** 列表类型 */
	private String kind = "1";
	/** 等待 */
	private SweetAlertDialog sweetAlertDialog;
	/**
	 * Built on the thread that creates the activity, so replies from HttpUtil are handled on the
	 * main thread and can touch views; msg.what selects which request the reply belongs to.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			/** 获取体格测试列表 */
			case HttpUtil.getTimeList_code:
				// Dismissed before parsing so the dialog closes whether the parse succeeds or not.
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				JSONObject result;
				try {
					result = new JSONObject(response);
					// When resultstutas is false nothing changes: the old rows and visibility
					// stay, and no toast is shown.
					if (result
							.getBoolean("resultstutas")) {
						JSONObject jsonObject = result
								.getJSONObject("result");
						try {
							JSONArray array = jsonObject
									.getJSONArray("Datalist");
							// Cleared first so each reply replaces the rows instead of appending;
							// the item click listener indexes this same list by position.
							model.clear();
							for (int i = 0; i < array.length(); i++) {
								ListviewModel m = new ListviewModel();
								m.setId(array.getJSONObject(i).getString(
										"timeid"));
								m.setTime(array.getJSONObject(i).getString(
										"time"));
								m.setIsread(array.getJSONObject(i).getString(
										"isread"));
								// The record's "type" field is stored in the nexttime slot; the
								// click listener reads it back with getNexttime and forwards it as
								// the detail screen's type extra.
								m.setNexttime(array.getJSONObject(i)
										.getString("type"));
								model.add(m);
							}
							// A fresh adapter is built on every successful reply rather than
							// notifying the old one.
							adapter = new TGListviewAdapter(
									TGListiewActivity.this, model, 0);
							listview.setAdapter(adapter);
							// An empty Datalist hides the list and shows the ll_buxianshi
							// placeholder instead.
							if (array.length() > 0) {
								listview.setVisibility(View.VISIBLE);
								ll_buxianshi.setVisibility(View.GONE);
							} else {
								listview.setVisibility(View.GONE);
								ll_buxianshi.setVisibility(View.VISIBLE);
							}
						} catch (Throwable e) {
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(TGListiewActivity.this,
									getString(R.string.data_exception),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(TGListiewActivity.this,
							getString(R.string.data_exception),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			/** 网络错误 或服务器错误 */
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				Toast.makeText(TGListiewActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		// Null when the launcher gives no "type" extra; the value is sent to the list request
		// unchanged.
		kind = getIntent().getStringExtra("type");
		initview();
		// Shown here and dismissed by the handler when the request started in onStart replies,
		// since onStart runs after onCreate.
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
	}

	private void initview() {
		// 左上角,右上角 导航栏文字
		navBar = new NavBar(this);
		navBar.setTitle("体格检测");
		ll_buxianshi = (LinearLayout) findViewById(R.id.ll_buxianshi);
		// 开始时间
		et_strattime = (TextView) findViewById(R.id.et_strattime);
		// 结束时间
		et_endtime = (TextView) findViewById(R.id.et_endtime);
		// 选择开始时间
		start_relative = (RelativeLayout) findViewById(R.id.start_relative);
		// 选择结束时间
		end_relative = (RelativeLayout) findViewById(R.id.end_relative);
		// Both date rows go to onClick, which tells them apart by view id.
		start_relative.setOnClickListener(this);
		end_relative.setOnClickListener(this);
		// listview
		listview = (ListView) findViewById(R.id.listview);
		// listview条目点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TGListiewActivity.this,
						TGjianceActivity.class);
				// position indexes model directly, so the row's id and type come from the last
				// reply.
				intent.putExtra("id", model.get(position).getId());
				intent.putExtra("type", model.get(position).getNexttime());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_relative:
			// type tells pickDate's confirm callback which field to write: 0 for the start date, 1
			// for the end date.
			type = 0;
			pickDate();
			break;
		case R.id.end_relative:
			type = 1;
			pickDate();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		// Runs on every start, so coming back from the detail screen reloads the list with
		// whatever the two date fields show at that moment.
		HttpUtil.getInstance().getTimeList(
				ZhenbeiApplicaton.getCurrentUser().getId(), kind,
				et_strattime.getText().toString(),
				et_endtime.getText().toString(),
				ZhenbeiApplicaton.getYiyuanid(), handler);
		super.onStart();
	}

	public void pickDate() {
		// The dialog opens on today's date.
		Calendar cal = Calendar.getInstance();

		// No date-set listener is passed; the chosen date is read from the picker when the
		// positive button is pressed.
		final DatePickerDialog mDialog = new DatePickerDialog(this,
				AlertDialog.THEME_HOLO_LIGHT, null, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog.getDatePicker();
						int year = datePicker.getYear();
						// getMonth is zero-based, hence the +1 below; month index 2 and day 5 give
						// "-3-5" in the text, with no zero padding.
						int month = datePicker.getMonth();
						int day = datePicker.getDayOfMonth();

						if (type == 1) {
							et_endtime.setText(year + "-" + (month + 1) + "-"
									+ day);
						} else {
							et_strattime.setText(year + "-" + (month + 1) + "-"
									+ day);
						}
						// Shows the progress dialog and requests with both fields, so a date not
						// yet picked is sent as that field's current text.
						sweetAlertDialog.show();
						HttpUtil.getInstance().getTimeList(
								ZhenbeiApplicaton.getCurrentUser().getId(), kind,
								et_strattime.getText().toString(),
								et_endtime.getText().toString(),
								ZhenbeiApplicaton.getYiyuanid(), handler);
					}
				});
		// Cancel does nothing: both fields and the list stay unchanged.
		mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		mDialog.show();
	}

}
