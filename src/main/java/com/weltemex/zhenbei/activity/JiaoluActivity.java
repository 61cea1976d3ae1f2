/*
 * Shows one SAS test report. onCreate reads the record id from the launching intent, binds the
 * views, shows a progress dialog that cannot be cancelled, and then requests the report for the
 * current user through HttpUtil, passing the constant code "16" and this activity's handler. The
 * handler dismisses the dialog on either a failure or a report message. On success it copies the
 * JSON result fields into the text views and loads the avatar with Universal Image Loader.
 * initview must run before the request, because the handler writes into the fields it sets.
 */
package com.weltemex.zhenbei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoluActivity extends Activity implements View.OnClickListener {

    NavBar navBar;
    private SweetAlertDialog sweetAlertDialog;
    private String timeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duodong);
        // getStringExtra returns null when the extra is absent, and the value goes to the request
        // unchanged.
        timeid = getIntent().getStringExtra("id");
        // Views are bound here, before the request below, so the handler never writes into unset
        // fields.
        initview();

        // The dialog is assigned before the request starts, so either handler branch can dismiss
        // it.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.theme_color));
        sweetAlertDialog.setTitleText("加载中,请稍后...");
        // Because the dialog cannot be cancelled, the screen stays blocked until handleMessage
        // gets failed_code or getYiyuJiance_code; any other message code leaves it showing.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        // The handler only reacts to failed_code and getYiyuJiance_code, so the response must come
        // back under one of those codes.
        HttpUtil.getInstance().getYiyuJiance(ZhenbeiApplicaton.getCurrentUser().getId(), timeid, "16", handler);

    }

    /**
     * Builds the nav bar title and looks up every view that the handler fills. Any id missing from
     * activity_duodong gives a null field, which later fails inside the handler's try block.
     */
    private void initview() {
        navBar = new NavBar(this);
        navBar.setTitle("SAS检测");
        iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
        duodong_name = (TextView) findViewById(R.id.duodong_name);
        duodong_sex = (TextView) findViewById(R.id.duodong_sex);
        duodong_age = (TextView) findViewById(R.id.duodong_age);
        duodong_birth = (TextView) findViewById(R.id.duodong_birth);
        duodong_zaochan = (TextView) findViewById(R.id.duodong_zaochan);
        duodong_textyear = (TextView) findViewById(R.id.duodong_textyear);
        duodong_texttime = (TextView) findViewById(R.id.duodong_texttime);
        duodong_cufen = (TextView) findViewById(R.id.duodong_cufen);

        duodong_jiaolvzhishu = (TextView) findViewById(R.id.duodong_jiaolvzhishu);
        duodong_biaozhunfen = (TextView) findViewById(R.id.duodong_biaozhunfen);
        duodong_textjielun = (TextView) findViewById(R.id.duodong_textjielun);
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
    private TextView duodong_age;
    private TextView duodong_birth;
    private TextView duodong_zaochan;
    private TextView duodong_textyear;
    private TextView duodong_texttime;
    private TextView duodong_cufen;

    private TextView duodong_jiaolvzhishu;
    private TextView duodong_biaozhunfen;
    private TextView duodong_textjielun;
    private TextView duodong_zhidao;
    private TextView duodong_xiacitijian;
    private TextView duodong_yiyuan;
    private TextView duodong_caozuozhe;

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Fills the report views from the server's JSON result
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The Handler is created as a field of the activity on the main thread, so messages run on
        // the main thread, where touching views is allowed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpUtil.failed_code:
                    sweetAlertDialog.dismiss();
                    break;
                case HttpUtil.getYiyuJiance_code:
                    sweetAlertDialog.dismiss();
                    String response = (String) msg.obj;
                    try {

                        // The expected shape is {"resultstutas":true,"result":{...}}. A missing or
                        // non-boolean "resultstutas" throws JSONException, which is caught below,
                        // so no view is filled.
                        JSONObject result = new JSONObject(response);
                        if (result.getBoolean("resultstutas")) {
                            JSONObject json = result.getJSONObject("result");
                            if (json != null) {
                                // The avatar URL is handed to the image loader, which fills the
                                // circular image on its own; the text fields below do not wait for
                                // it.
                                ImageLoader.getInstance().displayImage(json.getString("avatar"), iv_duoduong_dianzizhaopian);

                                // getString throws on a missing key, so filling stops at the first
                                // absent field. For example, if "birthdata" is missing, name,
                                // gender and nianji are set and every later view keeps its layout
                                // text.
                                duodong_name.setText(json.getString("name"));
                                duodong_sex.setText(json.getString("gender"));
                                duodong_age.setText(json.getString("nianji"));
                                duodong_birth.setText(json.getString("birthdata"));
                                duodong_zaochan.setText(json.getString("iszaochan"));
                                duodong_textyear.setText(json.getString("ceshiriqi"));
                                duodong_texttime.setText(json.getString("ceshihaoshi"));
                                duodong_cufen.setText(json.getString("zongcufen"));

                                duodong_jiaolvzhishu.setText(json.getString("jiaolvzhishu"));
                                duodong_biaozhunfen.setText(json.getString("biaozhunzongfen"));
                                duodong_textjielun.setText(json.getString("jielun"));
                                duodong_zhidao.setText(json.getString("yihuzhidao"));
                                // These three values are shown behind fixed Chinese labels; for
                                // example "yiyuanname":"X" shows as the hospital-name label
                                // followed by X.
                                duodong_xiacitijian.setText("下次体检日期：" + json.getString("nexttijiandata"));
                                duodong_yiyuan.setText("医院名称：" + json.getString("yiyuanname"));
                                duodong_caozuozhe.setText("操作者：" + json.getString("caozuozhe"));

                            }
                        }

                    } catch (JSONException e) {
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

}
