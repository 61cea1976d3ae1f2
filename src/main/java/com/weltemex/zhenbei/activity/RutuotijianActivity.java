/*
 * Shows one admission check-up report. onCreate reads the record id from the launching intent,
 * builds the views and the grid adapter, then shows a blocking progress dialog and requests the
 * report for the current user and that id. The handler fills each text view from the reply's
 * result object, appends every entry of its tigejiancelist array to the list the grid adapter was
 * built with, and refreshes the grid. The dialog is dismissed whatever the outcome of parsing, and
 * also on a network failure.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class RutuotijianActivity extends Activity implements View.OnClickListener {
	NavBar navbar;
	private MyGridView gridview;
	private LinearLayout ll;
	private RutuoAdapter adapter;
	// 电子照片
	private CircularImage iv_duoduong_dianzizhaopian;
	private TextView duodong_name, duodong_sex, minzu, tijanriqi, kahao,
			chushengriqi, shiling, shengao, tihzong, jiwangbs, chuanranbs,
			guominshi, waishengzhiqi, tigeqt, xuehong, bingansuan, gubing,
			fuzhu, jiancejielun, duodong_zhidao, duodong_xiacitijian,
			duodong_yiyuan, duodong_caozuozhe;
	/**
	 * Shared with RutuoAdapter: the handler adds rows here and then notifies the adapter, so this
	 * must stay the same list instance.
	 */
	private List<RutuoModel> model = new ArrayList<>();
	private Handler mHandler = new Handler();
	private SweetAlertDialog sweetAlertDialog;
	/**
	 * Report id passed in as the "id" extra.
	 */
	private String timeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rutuotijian);
		timeid = getIntent().getStringExtra("id");
		// Views and the adapter must exist before the request is made, because the handler writes
		// to them.
		initview();
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		// Not cancelable, so the screen stays blocked until a reply or a failure message dismisses
		// the dialog.
		sweetAlertDialog.show();
		HttpUtil.getInstance().getRutuoTijian(
				ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initview() {
		navbar = new NavBar(this);
		navbar.setTitle("入托体检");
		gridview = (MyGridView) findViewById(R.id.gridview);
		adapter = new RutuoAdapter(this, model);
		gridview.setAdapter(adapter);
		ll = (LinearLayout) findViewById(R.id.ll);
		// Lets the container take focus at startup, so no child view starts out focused.
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		minzu = (TextView) findViewById(R.id.minzu);
		tijanriqi = (TextView) findViewById(R.id.tijanriqi);
		kahao = (TextView) findViewById(R.id.kahao);
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);
		shiling = (TextView) findViewById(R.id.shiling);
		shengao = (TextView) findViewById(R.id.shengao);
		tihzong = (TextView) findViewById(R.id.tihzong);
		jiwangbs = (TextView) findViewById(R.id.jiwangbs);
		chuanranbs = (TextView) findViewById(R.id.chuanranbs);
		guominshi = (TextView) findViewById(R.id.guominshi);
		waishengzhiqi = (TextView) findViewById(R.id.waishengzhiqi);
		tigeqt = (TextView) findViewById(R.id.tigeqt);
		xuehong = (TextView) findViewById(R.id.xuehong);
		bingansuan = (TextView) findViewById(R.id.bingansuan);
		gubing = (TextView) findViewById(R.id.gubing);
		fuzhu = (TextView) findViewById(R.id.fuzhu);
		jiancejielun = (TextView) findViewById(R.id.jiancejielun);
		duodong_zhidao = (TextView) findViewById(R.id.duodong_zhidao);
		duodong_xiacitijian = (TextView) findViewById(R.id.duodong_xiacitijian);
		duodong_yiyuan = (TextView) findViewById(R.id.duodong_yiyuan);
		duodong_caozuozhe = (TextView) findViewById(R.id.duodong_caozuozhe);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String response;
			JSONObject result;
			switch (msg.what) {
			case HttpUtil.getRutuoTijian_code:
				response = (String) msg.obj;
				try {
					result = new JSONObject(response);
					// A false "resultstutas" means the server refused the request. Its
					// "resultmessage" is shown and no fields are filled.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						if (json != null) {
							// The avatar URL is loaded asynchronously into the round photo view
							// through the Universal Image Loader singleton.
							ImageLoader.getInstance().displayImage(
									json.getString("avatar"),
									iv_duoduong_dianzizhaopian);
							duodong_name.setText(json.getString("name"));
							duodong_sex.setText(json.getString("gender"));
							minzu.setText(json.getString("minzu"));
							tijanriqi.setText(json.getString("tijianriqi"));
							kahao.setText(json.getString("kahao"));
							chushengriqi.setText(json.getString("birthdata"));
							shiling.setText(json.getString("shilling"));
							shengao.setText(json.getString("shengao"));
							tihzong.setText(json.getString("tizhong"));
							jiwangbs.setText(json.getString("jiwangbingshi"));
							chuanranbs.setText(json.getString("chuanranbingshi"));
							guominshi.setText(json.getString("guominshi"));
							waishengzhiqi.setText(json.getString("waishengzhiqi"));
							tigeqt.setText(json.getString("tigeqita"));
							xuehong.setText(json.getString("xuehongdanbai"));
							bingansuan.setText(json.getString("bingansuan"));
							gubing.setText(json.getString("gubing"));
							fuzhu.setText(json.getString("fuzhuqita"));
							jiancejielun.setText(json.getString("jiancejielun"));
							duodong_zhidao.setText(json.getString("yihuzhidao"));
							// These three labels get a fixed prefix, while the others show the raw
							// strings.
							duodong_xiacitijian.setText("下次体检日期："+json.getString("nexttijiandata"));
							duodong_yiyuan.setText("医院名称："+json.getString("yiyuanname"));
							duodong_caozuozhe.setText("操作者："+json.getString("caozuozhe"));
							JSONArray array = json.getJSONArray("tigejiancelist");
							// Each array entry becomes one grid row, with "xiangmu" as the name
							// and "miaoshu" as the second field. For a two-entry array, model
							// grows by two and the grid shows two more cells.
							for (int i = 0; i < array.length(); i++) {
								RutuoModel item = new RutuoModel();
								item.setName(array.getJSONObject(i).getString("xiangmu"));
								item.setCishu(array.getJSONObject(i).getString("miaoshu"));
								model.add(item);
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(RutuotijianActivity.this,
								result.getString("resultmessage"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing key or malformed reply stops filling partway. Fields already set
					// keep their values and a data-error toast is shown.
					Toast.makeText(RutuotijianActivity.this,
							getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}catch (Exception e) {
					// Any other exception is only logged.
					e.printStackTrace();
				}
				// Placed after the try so the dialog closes on success, on server refusal and on
				// parse errors alike.
				sweetAlertDialog.dismiss();
				break;
			case HttpUtil.failed_code:
				// A network failure only closes the dialog and shows no message.
				sweetAlertDialog.dismiss();
				break;
			}
		};
	};

}
