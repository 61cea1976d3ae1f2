/*
 * Shows a joint Raven test report: patient details in text views plus a grid of check items and
 * their results. onCreate reads the record id from the intent and binds the views. initview also
 * attaches a RutuoAdapter over the model list to the grid. onCreate then shows a progress dialog
 * that cannot be cancelled and requests the report for the current user through HttpUtil. The
 * handler fills the text fields, appends one RutuoModel per entry of the "check" array to the same
 * model list, and notifies the adapter. For the report message it dismisses the dialog only after
 * parsing, whatever the outcome.
 */
package com.weltemex.zhenbei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.RutuoAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.RutuoModel;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.MyGridView;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LianheruiwenActivity extends Activity implements View.OnClickListener {


    NavBar navBar;
    private SweetAlertDialog sweetAlertDialog;
    private String timeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianhe);
        timeid = getIntent().getStringExtra("id");
        // initview runs before the request because the handler writes into the views and the
        // adapter created there.
        initview();
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.theme_color));
        sweetAlertDialog.setTitleText("加载中,请稍后...");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();

        // Unlike the SAS request, this call passes no type code; the handler expects the reply
        // under getRevien_code or failed_code.
        HttpUtil.getInstance().getRevien(ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);

    }

    private void initview() {
        navBar = new NavBar(this);
        navBar.setTitle("联合瑞文检测");
        gridview = (MyGridView) findViewById(R.id.gridview);
        // The adapter gets the model list that the handler later appends to. The grid shows new
        // entries only after notifyDataSetChanged is called.
        adapter = new RutuoAdapter(this, model);
        gridview.setAdapter(adapter);

        ll = (LinearLayout) findViewById(R.id.ll);
        // The outer layout is made focusable and asks for focus, so at start it holds focus rather
        // than any view inside it.
        ll.setFocusable(true);
        ll.setFocusableInTouchMode(true);
        ll.requestFocus();

        iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
        duodong_name = (TextView) findViewById(R.id.duodong_name);
        duodong_sex = (TextView) findViewById(R.id.duodong_sex);
        yueling = (TextView) findViewById(R.id.yueling);
        iszaochan = (TextView) findViewById(R.id.iszaochan);
        chushengriqi = (TextView) findViewById(R.id.chushengriqi);

        ceshihaoshi = (TextView) findViewById(R.id.ceshihaoshi);
        testdate = (TextView) findViewById(R.id.testdate);
        pinglun = (TextView) findViewById(R.id.pinglun);
        duodong_zhidao = (TextView) findViewById(R.id.duodong_zhidao);
        duodong_xiacitijian = (TextView) findViewById(R.id.duodong_xiacitijian);
        duodong_yiyuan = (TextView) findViewById(R.id.duodong_yiyuan);
        duodong_caozuozhe = (TextView) findViewById(R.id.duodong_caozuozhe);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private CircularImage iv_duoduong_dianzizhaopian;
    private TextView duodong_name;
    private TextView duodong_sex;
    private TextView duodong_xiacitijian;
    private TextView duodong_yiyuan;
    private TextView duodong_caozuozhe;

    private TextView yueling;
    private TextView iszaochan;
    private TextView chushengriqi;
    private TextView ceshihaoshi;
    private TextView testdate;
    private TextView pinglun;
    private TextView duodong_zhidao;
    private MyGridView gridview;
    private RutuoAdapter adapter;
    /**
     * Starts empty, so the grid shows nothing until a report is parsed. The handler only appends
     * entries and never clears the list.
     */
    private List<RutuoModel> model = new ArrayList<RutuoModel>();
    private LinearLayout ll;
    @Override
    protected void onStart() {
        super.onStart();
    }

    // Fills the report views and the check item grid from the server's JSON result
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread, because the Handler is created with the activity. Message codes
        // other than the two cases are ignored and leave the dialog open.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.failed_code:
                    sweetAlertDialog.dismiss();
                    break;
                // Unlike the failure branch, this branch dismisses the dialog after parsing
                // (below), so the dialog stays up while views are filled.
                case HttpUtil.getRevien_code:
                    String response = (String) msg.obj;
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.getBoolean("resultstutas")) {
                            JSONObject json = result.getJSONObject("result");
                            // Text fields are set one by one; a missing key throws and stops at
                            // that field, so earlier fields stay filled and the grid stays
                            // unchanged.
                            if (json != null) {
                                ImageLoader.getInstance().displayImage(json.getString("headimg"), iv_duoduong_dianzizhaopian);
                                duodong_name.setText(json.getString("name"));
                                duodong_sex.setText(json.getString("sex"));
                                yueling.setText(json.getString("age"));
                                iszaochan.setText(json.getString("zaochan"));
                                chushengriqi.setText(json.getString("birthdate"));
                                ceshihaoshi.setText(json.getString("testtime"));
                                testdate.setText(json.getString("testdate"));
                                pinglun.setText(json.getString("checkresult"));
                                duodong_zhidao.setText(json.getString("advice"));

                                duodong_xiacitijian.setText("下次体检日期：" + json.getString("nextchecktime"));
                                duodong_yiyuan.setText("医院名称：" + json.getString("hospitalname"));
                                duodong_caozuozhe.setText("操作者：" + json.getString("manager"));
                                // Each entry maps "xiangmu" to the item name and "jieguo" to its
                                // result. For example, an array of two objects adds two models, so
                                // the grid shows two cells after the notify.
                                JSONArray array = json.getJSONArray("check");
                                for (int i = 0; i < array.length(); i++) {
                                    RutuoModel m = new RutuoModel();
                                    m.setName(array.getJSONObject(i).getString("xiangmu"));
                                    m.setCishu(array.getJSONObject(i).getString("jieguo"));
                                    model.add(m);
                                }
                                // The notify comes once, after the loop, so the grid redraws with
                                // all new items together. If an entry throws, the loop stops and
                                // this call is skipped.
                                adapter.notifyDataSetChanged();

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This line is reached for every getRevien_code message, because both catch
                    // blocks fall through to it, so a bad response still closes the dialog.
                    sweetAlertDialog.dismiss();
                    break;

                default:
                    break;
            }
        }

    };

}
