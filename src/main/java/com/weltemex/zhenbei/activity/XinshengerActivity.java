/*
 * Shows one neonatal assessment record: the child's details, the total score and a table of
 * per-item scores. onCreate reads the record id, binds the views, shows a blocking progress dialog
 * and calls getXinShengEr with the current user's id. The handler fills the text fields from the
 * reply and adds rows to model. model is shared with a RutuoAdapter that draws the item rows
 * inside a MyListView. A failure reply just closes the dialog.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.RutuoAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.RutuoModel;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.MyListView;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新生儿20项行为神经评定: one record, picked by the "id" extra.
 */
public class XinshengerActivity extends Activity {
	NavBar navBar;
	private CircularImage iv_duoduong_dianzizhaopian;
	private TextView duodong_name;
	private TextView duodong_sex;
	private TextView nianling;
	private TextView ceshiriqi;
	private TextView kahao;
	private TextView chushengriqi;
	private TextView iszaochan;
	private TextView zongfen;
	private TextView jieguo;
	private TextView zhidao;
	private TextView xiacitijian;
	private TextView yiyuan;
	private TextView caozuozhe;
	private LinearLayout ll;
	private MyListView listview;

	RutuoAdapter adapter;
	/**
	 * Passed by reference to adapter, so rows the handler adds appear after notifyDataSetChanged
	 * without building a new adapter.
	 */
	private List<RutuoModel> model = new ArrayList<RutuoModel>();
	private SweetAlertDialog sweetAlertDialog;
	private String timeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinshenger);
		timeid = getIntent().getStringExtra("id");
		initview();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// Relies on getCurrentUser() returning the logged-in user. handler is a field initialised
		// when the activity object is built, so it already exists before onCreate runs.
		HttpUtil.getInstance().getXinShengEr(
				ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("新生儿20项行为神经评定");
		ll = (LinearLayout) findViewById(R.id.ll);
		// The container takes focus, so the screen starts with focus there rather than on a child
		// view such as the list.
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
		listview = (MyListView) findViewById(R.id.listview);
		adapter = new RutuoAdapter(this, model);
		listview.setAdapter(adapter);
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		nianling = (TextView) findViewById(R.id.nianling);
		ceshiriqi = (TextView) findViewById(R.id.ceshiriqi);
		kahao = (TextView) findViewById(R.id.kahao);
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);
		iszaochan = (TextView) findViewById(R.id.iszaochan);
		zongfen = (TextView) findViewById(R.id.zongfen);
		jieguo = (TextView) findViewById(R.id.jieguo);
		zhidao = (TextView) findViewById(R.id.zhidao);
		xiacitijian = (TextView) findViewById(R.id.xiacitijian);
		yiyuan = (TextView) findViewById(R.id.yiyuan);
		caozuozhe = (TextView) findViewById(R.id.caozuozhe);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpUtil.getXinShengEr_code:
				// Dismissed before parsing, so the dialog closes whatever the reply contains.
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						// The keys differ from those of the behaviour screen (headimg, sex, idcard
						// and so on). A missing key throws a JSONException, which is logged and
						// stops the fill at that field.
						if (json != null) {
							ImageLoader.getInstance().displayImage(
									json.getString("headimg"),
									iv_duoduong_dianzizhaopian);
							duodong_name.setText(json.getString("name"));
							duodong_sex.setText(json.getString("sex"));
							nianling.setText(json.getString("age"));
							ceshiriqi.setText(json.getString("testdate"));
							kahao.setText(json.getString("idcard"));
							chushengriqi.setText(json.getString("birthdate"));
							iszaochan.setText(json.getString("zaochan"));
							zongfen.setText(json.getString("total"));
							jieguo.setText(json.getString("checkresult"));
							zhidao.setText(json.getString("advice"));
							xiacitijian.setText("下次体检日期："
									+ json.getString("nextchecktime"));
							yiyuan.setText("医院名称："
									+ json.getString("hospitalname"));
							caozuozhe
									.setText("操作者：" + json.getString("manager"));
							// 20项: 项目 and its score (0-2)
							JSONArray array = json.getJSONArray("check");
							// Each "check" entry becomes one RutuoModel. Its name comes from
							// xiangmu and its score goes into the cishu field, the column the
							// adapter shows next to the name. For example, {"xiangmu":…,
							// "defen":"2"} shows as one row ending in 2. Rows are appended, and
							// model is not cleared here.
							for (int i = 0; i < array.length(); i++) {
								RutuoModel m = new RutuoModel();
								m.setName(array.getJSONObject(i).getString(
										"xiangmu"));
								m.setCishu(array.getJSONObject(i).getString(
										"defen"));
								model.add(m);
							}
							// A single notify after the loop redraws the whole table at once.
							adapter.notifyDataSetChanged();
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
				break;
			default:
				break;
			}
		}

	};
}
