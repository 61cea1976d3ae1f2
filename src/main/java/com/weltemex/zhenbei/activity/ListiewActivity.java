/*
 * Shows the records of one kind for the current user, fetched from the server, narrowed by a start
 * and an end date, and opens a detail screen for the tapped record. onCreate reads the kind from
 * the intent, builds the views and shows a progress dialog. onStart and each confirmed date pick
 * call HttpUtil.getTimeList with the user id, the kind and both date texts. The replies come back
 * to the handler, which refills the shared model list, refreshes the adapter and hides the dialog.
 * The field type tells the shared date dialog which date text to fill.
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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

public class ListiewActivity extends Activity implements View.OnClickListener {
    NavBar navBar;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Backing list shared with the adapter. The handler empties and refills this same list, so the
     * adapter only needs notifyDataSetChanged. onItemClick reads the record id from it by
     * position.
     */
    private List<ListviewModel> model = new ArrayList<ListviewModel>();
    ListviewAdapter adapter;
    private ListView listview;
    /**
     * Replaced in onCreate by the "type" intent extra. It picks the nav title, the detail activity
     * and the kind sent to getTimeList, and the code expects it to be non-null.
     */
    private String kind = "1";
    /**
     * Layout shown in place of the list when the server returns no records.
     */
    private LinearLayout ll_buxianshi;
    private TextView et_strattime;
    private TextView et_endtime;
    private RelativeLayout start_relative;
    private RelativeLayout end_relative;
    /**
     * Target of the date dialog: 0 writes the start date and 1 writes the end date. onClick sets
     * it just before pickDate.
     */
    private int type = 0;
    /**
     * Created on the thread that builds the activity, so its replies run on the UI thread and may
     * touch views directly.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Network failure: close the progress dialog and show a toast. The list keeps its
            // previous contents.
            case HttpUtil.failed_code:
                sweetAlertDialog.dismiss();
                Toast.makeText(ListiewActivity.this,
                        getString(R.string.network_error), Toast.LENGTH_SHORT)
                        .show();
                break;
            // The reply must be a JSON object. Records are read from result.Datalist only when
            // "resultstutas" is true. When it is false, the dialog closes and nothing else
            // changes.
            case HttpUtil.getTimeList_code:
                sweetAlertDialog.dismiss();
                String response = (String) msg.obj;
                try {
                    JSONObject result = new JSONObject(response);
                    if (result.getBoolean("resultstutas")) {
                        JSONObject jsonObject = result
                                .getJSONObject("result");
                        try {
                            JSONArray array = jsonObject
                                    .getJSONArray("Datalist");
                            // Clearing first makes a repeated query, such as one after a date
                            // change, replace the old rows instead of appending to them.
                            model.clear();
                            for (int i = 0; i < array.length(); i++) {
                                ListviewModel m = new ListviewModel();
                                m.setId(array.getJSONObject(i)
                                        .getString("timeid"));
                                m.setTime(array.getJSONObject(i)
                                        .getString("time"));
                                m.setIsread(array.getJSONObject(i).getString(
                                        "isread"));
                                model.add(m);
                            }
                            adapter.notifyDataSetChanged();
                            // For example, an empty Datalist hides the list and shows
                            // ll_buxianshi. Three entries show the list and hide the empty layout.
                            if (array.length() > 0) {
                                listview.setVisibility(View.VISIBLE);
                                ll_buxianshi.setVisibility(View.GONE);
                            } else {
                                listview.setVisibility(View.GONE);
                                ll_buxianshi.setVisibility(View.VISIBLE);
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(ListiewActivity.this,
                            getString(R.string.data_exception),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        // Must come before initview, which calls kind.equals for the title and the click mapping.
        kind = getIntent().getStringExtra("type");
        initview();

        // Non-cancelable progress dialog. It is dismissed when the handler receives the first
        // reply to the request made in onStart.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(
                getResources().getColor(R.color.theme_color));
        sweetAlertDialog.setTitleText("获取中,请稍后...");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    private void initview() {
        navBar = new NavBar(this);
        // Kinds "1" to "18" each set their own title. Any other value leaves the NavBar title
        // unset.
        if (kind.equals("1")) {
            navBar.setTitle("体格检测");
        } else if (kind.equals("2")) {
            navBar.setTitle("入托体检");
        } else if (kind.equals("3")) {
            navBar.setTitle("儿心检测");
        } else if (kind.equals("4")) {
            navBar.setTitle("新生儿20项");
        } else if (kind.equals("5")) {
            navBar.setTitle("DST");
        } else if (kind.equals("6")) {
            navBar.setTitle("DDST");
        } else if (kind.equals("7")) {
            navBar.setTitle("格塞尔");
        } else if (kind.equals("8")) {
            navBar.setTitle("PPVT");
        } else if (kind.equals("9")) {
            navBar.setTitle("联合瑞文");
        } else if (kind.equals("10")) {
            navBar.setTitle("绘人智力");
        } else if (kind.equals("11")) {
            navBar.setTitle("孤独症");
        } else if (kind.equals("12")) {
            navBar.setTitle("儿童气质");
        } else if (kind.equals("13")) {
            navBar.setTitle("儿童行为");
        } else if (kind.equals("14")) {
            navBar.setTitle("耶鲁抽动症");
        } else if (kind.equals("15")) {
            navBar.setTitle("儿童多动症");
        } else if (kind.equals("16")) {
            navBar.setTitle("焦虑自评");
        } else if (kind.equals("17")) {
            navBar.setTitle("抑郁自评");
        } else if (kind.equals("18")) {
            navBar.setTitle("艾森克");
        }
        ll_buxianshi = (LinearLayout) findViewById(R.id.ll_buxianshi);
        et_strattime = (TextView) findViewById(R.id.et_strattime);
        et_endtime = (TextView) findViewById(R.id.et_endtime);
        start_relative = (RelativeLayout) findViewById(R.id.start_relative);
        end_relative = (RelativeLayout) findViewById(R.id.end_relative);
        start_relative.setOnClickListener(this);
        end_relative.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        // The adapter keeps a reference to model, the list the handler later refills.
        adapter = new ListviewAdapter(this, model,0);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = null;
                // The same "1" to "18" mapping as the title, here choosing the detail activity to
                // start.
                if (kind.equals("1")) {
                    intent = new Intent(ListiewActivity.this,
                            TGjianceActivity.class);
                } else if (kind.equals("2")) {
                    intent = new Intent(ListiewActivity.this,
                            RutuotijianActivity.class);
                } else if (kind.equals("3")) {
                    intent = new Intent(ListiewActivity.this,
                            ERxinActivity.class);
                } else if (kind.equals("4")) {
                    intent = new Intent(ListiewActivity.this,
                            XinshengerActivity.class);
                } else if (kind.equals("5")) {
                    intent = new Intent(ListiewActivity.this, DSTActivity.class);
                } else if (kind.equals("6")) {
                    intent = new Intent(ListiewActivity.this, DDSTActivity.class);
                } else if (kind.equals("7")) {
                    intent = new Intent(ListiewActivity.this,
                            GESELLActivity.class);
                } else if (kind.equals("8")) {
                    intent = new Intent(ListiewActivity.this, PPVTActivity.class);
                } else if (kind.equals("9")) {
                    intent = new Intent(ListiewActivity.this,
                            LianheruiwenActivity.class);
                } else if (kind.equals("10")) {
                    intent = new Intent(ListiewActivity.this,
                            HuirenzhiliActivity.class);
                } else if (kind.equals("11")) {
                    intent = new Intent(ListiewActivity.this,
                            GuduzhengActivity.class);
                } else if (kind.equals("12")) {
                    intent = new Intent(ListiewActivity.this,
                            QizhiActivity.class);
                } else if (kind.equals("13")) {
                    intent = new Intent(ListiewActivity.this,
                            XingweiActivity.class);
                } else if (kind.equals("14")) {
                    intent = new Intent(ListiewActivity.this,
                            ChoudongzhengActivity.class);
                } else if (kind.equals("15")) {
                    intent = new Intent(ListiewActivity.this,
                            DuodongzhengActivity.class);
                } else if (kind.equals("16")) {
                    intent = new Intent(ListiewActivity.this,
                            JiaoluActivity.class);
                } else if (kind.equals("17")) {
                    intent = new Intent(ListiewActivity.this,
                            YiyuzipingActivity.class);
                } else if (kind.equals("18")) {
                    intent = new Intent(ListiewActivity.this,
                            AisenkeActivity.class);
                }
                // Passes the tapped record's "timeid" value as the "id" extra.
                intent.putExtra("id", model.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.start_relative:
            // The start date row sets type to 0 before opening the shared picker.
            type = 0;
            pickDate();
            break;
        case R.id.end_relative:
            // The end date row sets type to 1, so the positive button writes the end date text.
            type = 1;
            pickDate();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, including on return from a detail screen,
        // so the list is fetched again with the current date texts. getYiyuanid supplies the last
        // argument.
        HttpUtil.getInstance().getTimeList(
                ZhenbeiApplicaton.getCurrentUser().getId(), kind,
                et_strattime.getText().toString(),
                et_endtime.getText().toString(),
                ZhenbeiApplicaton.getYiyuanid(), handler);
        super.onStart();
    }

    public void pickDate() {
        // Opens on today's date. No date-set listener is passed; the chosen date is read from
        // getDatePicker when the positive button is pressed.
        Calendar cal = Calendar.getInstance();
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
                        if (type == 1) {
                            // DatePicker months are zero-based, so 1 is added: month index 0 is
                            // written as 1. No zero padding is added, which gives text such as
                            // year-1-7.
                            et_endtime.setText(year + "-" + (month + 1) + "-"
                                    + day);
                        } else {
                            et_strattime.setText(year + "-" + (month + 1) + "-"
                                    + day);
                        }
                        // Shows the progress dialog again and refetches with both date texts.
                        // Changing either bound reloads the list with the other bound kept.
                        sweetAlertDialog.show();
                        HttpUtil.getInstance().getTimeList(
                                ZhenbeiApplicaton.getCurrentUser().getId(), kind,
                                et_strattime.getText().toString(),
                                et_endtime.getText().toString(),
                                ZhenbeiApplicaton.getYiyuanid(), handler);
                    }
                });
        // The negative button only closes the dialog; neither date text changes and no request is
        // made.
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        mDialog.show();
    }
}
