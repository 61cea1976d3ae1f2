/*
 * Shows one physical-check record: the member's profile fields, a table of measured items and two
 * chart pages loaded into WebViews. The launching intent supplies the record id and a type; "1"
 * loads one pair of chart pages, and any other value loads the other pair and checks btn_guoji.
 * onCreate then requests the record, and the handler fills the text views and appends table rows
 * to model, which TGdapter displays. The two check boxes act as a two-way switch between chart
 * sets, with kind recording which set is loaded so a reload happens only on a real change.
 */
package com.weltemex.zhenbei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.TGdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.DDSTModel;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体格检查详情
 */

public class TGjianceActivity extends Activity {
	/** 导航栏 */
	NavBar navBar;
	/** 发育监测曲线图 */
	private WebView myweb;
	/** 身高别发育年龄 */
	private WebView myweb2;
	/** 监测表格 */
	private ListView listview;
	/** 显示数据的集合 */
	private List<DDSTModel> model = new ArrayList<DDSTModel>();
	/** 适配器 */
	TGdapter adapter;
	/** 监测结果id成员头像 */
	private CircularImage iv_duoduong_dianzizhaopian;
	/** 监测结果id成员名字 */
	private TextView duodong_name;
	/** 监测结果id成员性别 */
	private TextView duodong_sex;
	/** 民族 */
	private TextView minzu;
	/** 体检日期 */
	private TextView tijanriqi;
	/** 卡号 */
	private TextView kahao;
	/** 出生日期 */
	private TextView chushengriqi;
	/** 实龄 */
	private TextView shiling;
	/** 父亲身高 */
	private TextView fuqinshengao;
	/** 母亲身高 */
	private TextView muqinshengao;
	/** 预测身高 */
	private TextView yuceshengao;
	/** 疾病预防 */
	private TextView yufang;
	/** 膳食指导 */
	private TextView shanshizhidao;
	/** 检测结论 */
	private TextView jiancejielun;
	/** 指导 */
	private TextView duodong_zhidao;
	/** 下次体检 */
	private TextView duodong_xiacitijian;
	/** 医院 */
	private TextView duodong_yiyuan;
	/** 操作者 */
	private TextView duodong_caozuozhe;
	/** 国际 */
	private CheckBox btn_guoji;
	/** 国内 */
	private CheckBox btn_guonei;
	/** 加载提示 */
	private SweetAlertDialog sweetAlertDialog;
	/** 父布局 */
	private LinearLayout ll;
	/** 0为国内 1为国际 */
	private int kind = 0;
	/** 国内/国际 */
	private String type;
	/** 传过来的id */
	private String timeid;

	/**
	 * Created on the main thread, so the detail reply is applied to views there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			/** 获取结果 */
			case HttpUtil.getBuildCheck_code:
				String response = (String) msg.obj;
				JSONObject result;
				// Any missing key throws JSONException partway through, leaving the views set
				// before it filled and the later ones untouched.
				try {
					result = new JSONObject(response);
					// When resultstutas is false no view is filled, but the dialog is still
					// dismissed below.
					if (result
							.getBoolean("resultstutas")) {
						JSONObject json = result
								.getJSONObject("result");
						if (json != null) {
							// 头像
							ImageLoader.getInstance().displayImage(
									json.getString("headimg"),
									iv_duoduong_dianzizhaopian);
							// 名字
							duodong_name.setText(json.getString("name"));
							// 性别
							duodong_sex.setText(json.getString("sex"));
							// 民族
							minzu.setText(json.getString("nation"));
							// 体检日期
							tijanriqi.setText(json
									.getString("testdate"));
							// 卡号
							kahao.setText(json.getString("id"));
							// 出生日期
							chushengriqi.setText(json
									.getString("birthdate"));
							// 实龄
							shiling.setText(json
									.getString("factage"));
							// 父身高
							fuqinshengao.setText(json
									.getString("fatherhight"));
							// 母身高
							muqinshengao.setText(json
									.getString("motherhight"));
							// 预测身高
							yuceshengao
									.setText(json
											.getString("childweilaihight"));
							// 疾病预防
							yufang.setText(json
									.getString("diseaseprevention"));
							// 膳食指导
							shanshizhidao.setText(json
									.getString("diet"));
							// 检测结论
							jiancejielun
									.setText(json
											.getString("checkresult"));
							// 指导
							duodong_zhidao.setText(json
									.getString("advice"));
							// 下次体检
							duodong_xiacitijian
									.setText("下次体检日期："
											+ json.getString("nextchecktime"));
							// 医院名称
							duodong_yiyuan
									.setText("医院名称："
											+ json.getString("hospitalname"));
							// 操作者
							duodong_caozuozhe
									.setText("操作者："
											+ json.getString("manager"));

							// Each entry in "check" adds one table row; model is appended to
							// rather than cleared, and this request is sent once, from onCreate.
							JSONArray array = json
									.getJSONArray("check");
							for (int i = 0; i < array.length(); i++) {
								DDSTModel m = new DDSTModel();
								// 项目名称
								m.setName(array
										.getJSONObject(i)
										.getString("xiangmu"));
								// 测量值
								m.setFirst(array.getJSONObject(i).getString(
										"celiangzhi"));
								// 参照值
								m.setSecond(array.getJSONObject(i).getString(
										"canzhaozhi"));
								// 偏差
								m.setThree(array.getJSONObject(i).getString(
										"piancha"));
								// 偏差标准差
								m.setFour(array.getJSONObject(i)
										.getString(
												"pianchasd"));
								model.add(m);

							}
							// The adapter was created over model in initview, so this makes it
							// redraw with the appended rows.
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try so the dialog closes whatever the parse did.
				sweetAlertDialog.dismiss();
				break;

			// A failed request only closes the dialog, without any message.
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				break;
			default:
				break;
			}

		};
	};
	/**
	 * Bound to the main thread; loadurl posts WebView loads through it because WebView calls must
	 * run on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Static, so the values are shared by every instance; they are set by parsing strings in the
	 * inner classes below.
	 */
	private static int webviewContentWidth;
	private static int webviewContentHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tgjiance);
		// Configured here but shown only after the charts are queued, and dismissed by the
		// handler.
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		// 获取传过来的id
		timeid = getIntent().getStringExtra("id");
		// 1代表国内 其他代表国际
		type = getIntent().getStringExtra("type");
		initview();
		initWeb();
		// 加载国内图表
		if (type.equals("1")) {
			// Uri.encode escapes timeid for the query string; the query's type=0 and type=1 pick
			// the first and second chart, unrelated to the activity's type field.
			loadurl(myweb, "http://app.example/manager/tige_jiekou_tubiao.aspx?timeid=" + Uri.encode(timeid) + "&type=0");
			loadurl(myweb2, "http://app.example/manager/tige_jiekou_tubiao.aspx?timeid=" + Uri.encode(timeid) + "&type=1");
		} else {
			// 加载国际图表
			btn_guoji.setChecked(true);
			loadurl(myweb, "http://app.example/manager/tige_jiekou_tubiao1.aspx?timeid=" + Uri.encode(timeid) + "&type=0");
			loadurl(myweb2, "http://app.example/manager/tige_jiekou_tubiao1.aspx?timeid=" + Uri.encode(timeid) + "&type=1");
		}
		// The handler dismisses this dialog when the detail reply arrives.
		sweetAlertDialog.show();
		HttpUtil.getInstance().getBuildCheck(
				ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);
	}

	@SuppressLint("JavascriptInterface")
	private void initview() {
		// 左上角,右上角 导航栏文字
		navBar = new NavBar(this);
		navBar.setTitle("体格检测");
		// 发育监测曲线图
		myweb = (WebView) findViewById(R.id.myweb);
		// 身高别发育年龄
		myweb2 = (WebView) findViewById(R.id.myweb2);
		// 隐藏webview的缩放控件
		myweb.getSettings().setDisplayZoomControls(false);
		myweb2.getSettings().setDisplayZoomControls(false);

		// listview
		listview = (ListView) findViewById(R.id.listview);
		// 适配器
		adapter = new TGdapter(this, model);
		listview.setAdapter(adapter);
		// 父布局
		ll = (LinearLayout) findViewById(R.id.ll);
		// The parent layout takes the initial focus, so no child view receives focus when the
		// screen opens.
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
		// 成员头像
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
		// 成员名字
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		// 成员性别
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		// 民族
		minzu = (TextView) findViewById(R.id.minzu);
		// 体检日期
		tijanriqi = (TextView) findViewById(R.id.tijanriqi);

		// 卡号
		kahao = (TextView) findViewById(R.id.kahao);

		// 出生日期
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);

		// 实龄
		shiling = (TextView) findViewById(R.id.shiling);

		// 父亲身高
		fuqinshengao = (TextView) findViewById(R.id.fuqinshengao);

		// 母亲身高
		muqinshengao = (TextView) findViewById(R.id.muqinshengao);

		// 预测身高
		yuceshengao = (TextView) findViewById(R.id.yuceshengao);

		// 疾病预防
		yufang = (TextView) findViewById(R.id.yufang);

		// 膳食指导
		shanshizhidao = (TextView) findViewById(R.id.shanshizhidao);

		// 监测结论
		jiancejielun = (TextView) findViewById(R.id.jiancejielun);

		// 指导
		duodong_zhidao = (TextView) findViewById(R.id.duodong_zhidao);

		// 下次体检
		duodong_xiacitijian = (TextView) findViewById(R.id.duodong_xiacitijian);

		// 医院
		duodong_yiyuan = (TextView) findViewById(R.id.duodong_yiyuan);
		// 操作者
		duodong_caozuozhe = (TextView) findViewById(R.id.duodong_caozuozhe);
		// 国际图表
		btn_guoji = (CheckBox) findViewById(R.id.btn_guoji);
		// 国内图表
		btn_guonei = (CheckBox) findViewById(R.id.btn_guonei);
		// 国际图表
		btn_guoji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The kind check means a reload happens only when switching from the domestic
					// set, so repeated checked events do not reload.
					if (kind == 0) {
						kind = 1;
						// setChecked notifies only when the state actually changes; btn_guonei's
						// listener then sets btn_guoji to true, which is already true, so the two
						// callbacks stop here.
						btn_guonei.setChecked(false);
						// 加载中
						sweetAlertDialog.show();
						loadurl(myweb, "http://app.example/manager/tige_jiekou_tubiao1.aspx?timeid="
								+ Uri.encode(timeid) + "&type=0");
						loadurl(myweb2, "http://app.example/manager/tige_jiekou_tubiao1.aspx?timeid="
								+ Uri.encode(timeid) + "&type=1");
						// The dialog is closed after a fixed 2 seconds rather than when the pages
						// finish loading.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								sweetAlertDialog.dismiss();
							}
						}, 2000);
					}
				} else {
					// Reached when btn_guoji is unchecked by the user or by btn_guonei's listener;
					// with kind 1 it switches back to the domestic pages.
					if (kind == 1) {
						kind = 0;
						btn_guonei.setChecked(true);
						// 加载中
						sweetAlertDialog.show();
						loadurl(myweb, "http://app.example/manager/tige_jiekou_tubiao.aspx?timeid=" + Uri.encode(timeid)
								+ "&type=0");
						loadurl(myweb2, "http://app.example/manager/tige_jiekou_tubiao.aspx?timeid=" + Uri.encode(timeid)
								+ "&type=1");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								sweetAlertDialog.dismiss();
							}
						}, 2000);
					}
				}
			}
		});
		// 国内图表
		btn_guonei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only mirrors the opposite state onto btn_guoji, whose listener does the loading;
				// for example, checking btn_guonei while kind is 1 unchecks btn_guoji, which sets
				// kind to 0 and loads the domestic pages.
				if (isChecked) {
					btn_guoji.setChecked(false);
				} else {
					btn_guoji.setChecked(true);
				}
			}
		});
	}

	/**
	 * Enables JavaScript for the chart pages, turns off file access and enables built-in zoom on
	 * both WebViews; only myweb gets a WebViewClient, so links it follows open inside the WebView.
	 */
	private void initWeb() {
		WebSettings ws = myweb.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(false);
		ws.setBuiltInZoomControls(true);
		myweb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		WebSettings ws2 = myweb2.getSettings();
		ws2.setJavaScriptEnabled(true);
		ws2.setAllowFileAccess(false);
		ws2.setBuiltInZoomControls(true);

	}

	/**
	 * The check runs on a new thread each call: a URL containing "tel:" starts a call intent, and
	 * any other URL is posted to the main thread and loaded into the given WebView.
	 */
	public void loadurl(final WebView view, final String url) {
		new Thread() {
			public void run() {
				if (url.contains("tel:")) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse(url));
					startActivity(intent);
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							view.loadUrl(url);
						}
					});
				}
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Each WebView is hidden, emptied and destroyed, and then the decor view is cleared, all
		// before the superclass finishes destroying the activity.
		myweb.setVisibility(View.GONE);
		myweb.removeAllViews();
		myweb.destroy();
		myweb2.setVisibility(View.GONE);
		myweb2.removeAllViews();
		myweb2.destroy();
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();

		super.onDestroy();
	}

	private void goForward() {
		if (null != myweb && myweb.canGoForward()) {
			myweb.goForward();
		}
	}

	private void refresh() {
		if (null != myweb) {
			myweb.reload();
		}
	}

	/**
	 * A non-null value that is not a whole number makes parseInt throw NumberFormatException.
	 */
	class JavaScriptInterface {
		public void getContentWidth(String value) {
			if (value != null) {
				webviewContentWidth = Integer.parseInt(value);
			}
		}
	}

	/**
	 * The assignment is posted to the UI thread; a non-numeric height throws NumberFormatException
	 * there, inside the posted runnable.
	 */
	class HeightGetter {
		public void run(final String height) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webviewContentHeight = Integer.valueOf(height);
				}
			});
		}
	}

}
