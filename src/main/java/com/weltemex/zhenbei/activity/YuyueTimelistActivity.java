/*
 * Shows the current user's appointment records for a date range and opens a detail screen for a
 * tapped row. onCreate builds the views, shows a progress dialog the user cannot cancel, and
 * requests the list with the two date fields' text, the user id and the hospital id from
 * ZhenbeiApplicaton. pickDate sends the same request again once either date is confirmed. The
 * handler dismisses the dialog and refills the model list that the adapter was built on, so the
 * item click reads ids from the same list the screen shows. The type field, set by onClick just
 * before the picker opens, decides which date field the picker fills.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.ListviewAdapter;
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

public class YuyueTimelistActivity extends Activity implements View.OnClickListener{
	ListviewAdapter adapter;
	private SweetAlertDialog sweetAlertDialog;
	private List<ListviewModel> model=new ArrayList<ListviewModel>();
	private TextView et_strattime;
	private TextView et_endtime;
	private RelativeLayout start_relative;
	private RelativeLayout end_relative;
	/**
	 * 0 means the start-date field and 1 the end-date field; the picker's confirm button reads it
	 * to choose which TextView to update.
	 */
	private int type=0;
	private ListView listview;
	NavBar navBar;
	/**
	 * Created as a field while the activity is built, so its messages are handled on the main
	 * thread, where touching the adapter and toasts is allowed.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HttpUtil.getGuaHaoList_code:
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(
							response);
					// When resultstutas is false, nothing else happens: the dialog is already gone
					// and the previous rows stay on screen without any message.
					if (result.getBoolean("resultstutas")) {
						JSONObject jsonObject=result.getJSONObject("result");
						try {
							JSONArray array=jsonObject.getJSONArray("Datalist");
							// Clearing first makes each response replace the rows of the previous
							// date range instead of adding to them.
							model.clear();
							for (int i = 0; i < array.length(); i++) {
								ListviewModel m=new ListviewModel();
								m.setId(array.getJSONObject(i).getString("guahaoid"));
								m.setTime(array.getJSONObject(i).getString("guahaoshijian"));
								m.setIsread("1");
								model.add(m);
								
							}
							// The adapter was given this same list object in initview, so
							// notifying it redraws from the refilled contents.
							adapter.notifyDataSetChanged();
						} catch (Throwable e) {
							// The list has already been cleared and possibly partly refilled here,
							// so the ListView must still be told it changed.
							adapter.notifyDataSetChanged();
							Toast.makeText(YuyueTimelistActivity.this, getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						
						
					}
						
					
					
				} catch (JSONException e) {
					// Only the outer parse, resultstutas and result lookups reach this handler;
					// errors in Datalist or a row go to the inner catch, which shows the rows
					// read so far and the same message.
					Toast.makeText(YuyueTimelistActivity.this, getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}catch (Exception e) {
					// Any other exception is only logged, and the user sees no message.
					e.printStackTrace();
				}
				
				break;
			// On a network failure the list keeps its current rows; only the dialog is closed and
			// an error toast shown.
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				Toast.makeText(YuyueTimelistActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
		initview();
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// At this point the date fields hold only the text the layout gave them, so the first
		// request uses that as its range.
		HttpUtil.getInstance().getGuaHaoList(ZhenbeiApplicaton.getCurrentUser().getId(), et_strattime.getText().toString(), et_endtime.getText().toString(), ZhenbeiApplicaton.getYiyuanid(), handler);
		
	}
	private void initview() {
		navBar=new NavBar(this);
		navBar.setTitle("预约记录");
		et_strattime=(TextView) findViewById(R.id.et_strattime);
		et_endtime=(TextView) findViewById(R.id.et_endtime);
		start_relative=(RelativeLayout) findViewById(R.id.start_relative);
		end_relative=(RelativeLayout) findViewById(R.id.end_relative);
		start_relative.setOnClickListener(this);
		end_relative.setOnClickListener(this);
		listview=(ListView) findViewById(R.id.listview);
		adapter=new ListviewAdapter(this, model, 1);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(YuyueTimelistActivity.this, YuyueDetailActivity.class);
				// The row's id and time are passed to the detail screen under the keys "id" and
				// "time".
				intent.putExtra("id", model.get(position).getId());
				intent.putExtra("time", model.get(position).getTime());
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_relative:
			type=0;
			pickDate();
			break;
		case R.id.end_relative:
			type=1;
			pickDate();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	public void pickDate() {
		// The picker always opens on today's date, not on the date already shown in the field.
		Calendar cal = Calendar.getInstance();
		// No date-set listener is passed; the chosen date is read from the picker inside the
		// confirm button's handler instead.
		final DatePickerDialog mDialog=new DatePickerDialog(YuyueTimelistActivity.this, AlertDialog.THEME_HOLO_LIGHT, null, cal
				.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
				.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
							DatePicker datePicker = mDialog.getDatePicker();
							int year = datePicker.getYear();
							int month = datePicker.getMonth();
							int day = datePicker.getDayOfMonth();
							if(type==1){
							// DatePicker months are zero-based, hence the +1; month index 2 with
							// day 5 gives "-3-5", with no zero padding.
							et_endtime.setText(year + "-"
									+ (month + 1)
									+ "-" + day);
							}
							else {
								et_strattime.setText(year + "-"
										+ (month + 1)
										+ "-" + day);
							}
							// The progress dialog from onCreate is reused, and both fields are
							// sent, so changing one date keeps the other as it was.
							sweetAlertDialog.show();
							HttpUtil.getInstance().getGuaHaoList(ZhenbeiApplicaton.getCurrentUser().getId(), et_strattime.getText().toString(), et_endtime.getText().toString(), ZhenbeiApplicaton.getYiyuanid(), handler);
						}
				
				});

		// Cancel only closes the dialog; neither field changes and no request is sent.
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		mDialog.show();

	}
}
