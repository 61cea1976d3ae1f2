/*
 * Lets the user book check-up items. onCreate shows a progress dialog and requests the item list,
 * and the handler turns the reply into YuyueModel entries in the list the adapter displays. The
 * user ticks items and picks a date; the submit button then sends the comma-joined ids, the date
 * text and the stored hospital id to HttpUtil. A successful booking reply closes the screen, and
 * the right-hand title text opens the booking list screen. One handler and one progress dialog
 * serve both requests.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.YuyueAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.YuyueModel;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.utils.ToastUtil;
import com.weltemex.zhenbei.view.MyListView;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuyueActivity extends Activity implements View.OnClickListener {

	private MyListView listview;
	YuyueAdapter adapter;
	/**
	 * Shared with YuyueAdapter by reference, so the handler refills this same instance and the
	 * submit loop reads each entry's checked flag from it.
	 */
	private List<YuyueModel> model = new ArrayList<YuyueModel>();
	private RelativeLayout item6;
	private TextView right, txt, time;
	private LinearLayout leftimage;
	private Button submityuyue;
	private SweetAlertDialog sweetAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue);
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("获取中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		HttpUtil.getInstance().getXiangMuList(handler);
	}

	private void initview() {

		leftimage = (LinearLayout) findViewById(R.id.leftimage);
		right = (TextView) findViewById(R.id.right);
		listview = (MyListView) findViewById(R.id.listview);
		// The adapter gets the list before any data arrives, so it starts empty and fills when the
		// handler calls notifyDataSetChanged.
		adapter = new YuyueAdapter(this, model);
		listview.setAdapter(adapter);
		txt = (TextView) findViewById(R.id.txt);
		time = (TextView) findViewById(R.id.time);
		item6 = (RelativeLayout) findViewById(R.id.item6);
		submityuyue = (Button) findViewById(R.id.submityuyue);

		item6.setOnClickListener(this);
		submityuyue.setOnClickListener(this);
		leftimage.setOnClickListener(this);
		right.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftimage:// 返回
			finish();
			break;
		case R.id.right:// 预约列表

			Intent intent = new Intent(YuyueActivity.this,
					YuyueTimelistActivity.class);
			startActivity(intent);
			break;
		case R.id.item6:// 预约时间
			pickDate();
			break;
		case R.id.submityuyue:// 提交预约
			String type = "";
			// Checked ids are joined in list order with commas, so ticking the entries with ids 3
			// and 7 gives "3,7". With none ticked, type stays empty and the toast below asks for a
			// selection.
			for (int i = 0; i < model.size(); i++) {
				if (model.get(i).isIschecked()) {
					if (type.equals("") || type == null) {
						type = model.get(i).getId();
					} else {
						type += "," + model.get(i).getId();
					}
				}
			}
			if (type.equals("") || type == null) {
				ToastUtil.show(this, "请选择预约项目");
			} else {
				// The time view stays empty until pickDate accepts a date, so empty text means no
				// date was chosen.
				if (time.getText().toString().equals("")
						|| time.getText().toString() == null) {
					ToastUtil.show(this, "请选择预约时间");
				} else {
					// Reuses the dialog built in onCreate, so it keeps the title set there; the
					// handler closes it when the reply arrives.
					sweetAlertDialog.show();
					HttpUtil.getInstance().getGuaHao(
							ZhenbeiApplicaton.getCurrentUser().getId(),
							time.getText().toString(), type,
							ZhenbeiApplicaton.getYiyuanid(), handler);
				}

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Today's year, month and day, captured each time pickDate opens and compared in the positive
	 * button handler.
	 */
	int nowyear, nowmonth, mowday;

	public void pickDate() {

		Calendar cal = Calendar.getInstance();

		nowyear = cal.get(Calendar.YEAR);
		nowmonth = cal.get(Calendar.MONTH);
		mowday = cal.get(Calendar.DAY_OF_MONTH);

		// No date-set listener is passed; the choice is read from the picker inside the custom
		// positive button instead, so closing with the negative button changes nothing.
		final DatePickerDialog mDialog = new DatePickerDialog(this,
				AlertDialog.THEME_HOLO_LIGHT, null, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog.getDatePicker();
						int year = datePicker.getYear();
						int month = datePicker.getMonth();
						int day = datePicker.getDayOfMonth();
						// Rejects only dates before today, comparing year, then month, then day;
						// today itself is accepted. Example: if today is month index 4, day 10,
						// picking month 4, day 9 of the same year shows the toast, while day 10 or
						// any later month is written.
						if (nowyear > year) {

							ToastUtil.show(YuyueActivity.this, "请选择合适的预约时间");
						} else if (nowyear == year) {
							if (nowmonth > month) {

								ToastUtil.show(YuyueActivity.this, "请选择合适的预约时间");
							} else if (nowmonth == month) {
								if (mowday > day) {
									ToastUtil.show(YuyueActivity.this,
											"请选择合适的预约时间");
								} else {
									txt.setText("预约时间");
									// DatePicker and Calendar months are 0-based, so month + 1 is
									// written. Month index 0, day 5 of year Y becomes "Y-1-5",
									// with no zero padding.
									time.setText("" + year + "-" + (month + 1)
											+ "-" + day);
								}

							} else {
								txt.setText("预约时间");
								time.setText("" + year + "-" + (month + 1) + "-"
										+ day);
							}
						} else {
							txt.setText("预约时间");
							time.setText("" + year + "-" + (month + 1) + "-"
									+ day);
						}
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failure only closes the dialog, whether it came from the list request or the
			// booking request.
			case HttpUtil.failed_code:// 网络异常
				sweetAlertDialog.dismiss();
				break;

			case HttpUtil.getXiangMuList_code:// 获取项目列表成功
				sweetAlertDialog.dismiss();
				String xiangmuresult = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(xiangmuresult);
					if (result.getBoolean("resultstutas")) {
						JSONObject jsonObject = result.getJSONObject("result");
						try {
							// getJSONArray runs before clear, so a reply without "Datalist" keeps
							// the previous items. An error partway through the loop leaves a
							// partial list and skips the adapter refresh. Both cases are only
							// logged.
							JSONArray array = jsonObject
									.getJSONArray("Datalist");
							model.clear();
							for (int i = 0; i < array.length(); i++) {
								YuyueModel m = new YuyueModel();
								m.setId(array.getJSONObject(i).getString(
										"xiangmuid"));
								// The display name comes from the "yiyuan" key, and each item
								// starts unticked.
								m.setName(array.getJSONObject(i).getString(
										"yiyuan"));
								m.setIschecked(false);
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
			case HttpUtil.getGuaHao_code://挂号成功
				sweetAlertDialog.dismiss();
				String guahaoresult = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(guahaoresult);
					// Only a true "resultstutas" shows the toast and finishes; otherwise the
					// screen stays open with its selections and shows no message.
					if (result.getBoolean("resultstutas")) {
						ToastUtil.show(YuyueActivity.this, "预约成功");
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
