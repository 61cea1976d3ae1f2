/*
 * Shows one child's neuropsychological check record, identified by the "id" intent extra. onCreate
 * starts two loads side by side. HttpUtil.getErxinJiance fetches the record for the current user
 * and posts the reply to handler, which fills the header text views and the per-item list. A
 * WebView loads a chart page for the same id through loadurl. A non-cancelable progress dialog is
 * shown before the request and dismissed by handler on the result and failure codes.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.adapter.ErxinAdapter;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.ChoudongModel;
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

public class ERxinActivity extends Activity {
	NavBar navBar;
	private TextView caozuozhe;
	private TextView yiyuan;
	private TextView xiacitijian;
	private TextView zhidao;
	private TextView shuoming;
	private TextView jieguo;
	private LinearLayout ll;
	private TextView iszaochan;
	private TextView jzyueling;
	private TextView yuchanqi;
	private TextView chushengriqi;
	private TextView kahao;
	private TextView shizunianji;
	private TextView yueling;
	private TextView duodong_sex;
	private TextView duodong_name;
	private MyListView listview;
	private CircularImage iv_duoduong_dianzizhaopian;

	ErxinAdapter adapter;
	/**
	 * The same list instance is handed to ErxinAdapter in initview; handler appends rows here and
	 * then notifies the adapter.
	 */
	private List<ChoudongModel> model = new ArrayList<ChoudongModel>();
	private SweetAlertDialog sweetAlertDialog;
	/**
	 * Read once in onCreate and used for both the data request and the chart URL; if the extra is
	 * absent, Java string concatenation puts "null" into the URL.
	 */
	private String timeid;
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper; loadurl uses it
	 * to get back onto that thread from its worker thread.
	 */
	private Handler mHandler = new Handler();
	private WebView myweb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erxin);
		timeid = getIntent().getStringExtra("id");
		initview();
		initWeb();
		sweetAlertDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		// Shown before the request starts so that it covers the whole wait; with cancel disabled,
		// only handler can dismiss it.
		sweetAlertDialog.show();
		HttpUtil.getInstance().getErxinJiance(
				ZhenbeiApplicaton.getCurrentUser().getId(), timeid, handler);
		loadurl(myweb,
				"http://app.example/manager/erxin_tubiao_app.aspx?Id="
						+ timeid);
	}

	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("小儿神经心理检查");
		myweb = (WebView) findViewById(R.id.myweb);
		myweb.getSettings().setDisplayZoomControls(false);
		ll = (LinearLayout) findViewById(R.id.ll);
		// Focusing the container itself makes ll, rather than one of its child views, hold the
		// initial focus.
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
		listview = (MyListView) findViewById(R.id.listview);
		// The adapter reads from model directly, so later additions to model need only
		// notifyDataSetChanged, not a new adapter.
		adapter = new ErxinAdapter(this, model);
		listview.setAdapter(adapter);
		duodong_name = (TextView) findViewById(R.id.duodong_name);
		duodong_sex = (TextView) findViewById(R.id.duodong_sex);
		yueling = (TextView) findViewById(R.id.yueling);
		shizunianji = (TextView) findViewById(R.id.shizunianji);
		kahao = (TextView) findViewById(R.id.kahao);
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);
		yuchanqi = (TextView) findViewById(R.id.yuchanqi);
		jzyueling = (TextView) findViewById(R.id.jzyueling);
		iszaochan = (TextView) findViewById(R.id.iszaochan);
		jieguo = (TextView) findViewById(R.id.jieguo);
		shuoming = (TextView) findViewById(R.id.shuoming);
		zhidao = (TextView) findViewById(R.id.zhidao);
		xiacitijian = (TextView) findViewById(R.id.xiacitijian);
		yiyuan = (TextView) findViewById(R.id.yiyuan);
		caozuozhe = (TextView) findViewById(R.id.caozuozhe);
		iv_duoduong_dianzizhaopian = (CircularImage) findViewById(R.id.iv_duoduong_dianzizhaopian);
	}

	private void initWeb() {
		WebSettings ws = myweb.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		myweb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});
	}

	/**
	 * Runs the check on a new thread. A URL containing "tel:" becomes an ACTION_CALL intent. Any
	 * other URL is posted through mHandler so that WebView.loadUrl runs on the main thread. The
	 * http chart URL from onCreate always takes the second branch.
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
		// Clears and destroys the WebView first and then empties the decor view, all before
		// super.onDestroy.
		myweb.removeAllViews();
		myweb.destroy();
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		super.onDestroy();
	}

	private void goForward() {
		if (myweb != null && myweb.canGoForward()) {
			myweb.goForward();
		}
	}

	private void refresh() {
		if (myweb != null) {
			myweb.reload();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what selects which HttpUtil reply this is. msg.obj carries the raw response text
			// for the success code.
			switch (msg.what) {
			case HttpUtil.getErxinJiance_code:
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					// When resultstutas is false nothing is filled in; the dialog has already been
					// dismissed, so the screen stays blank.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						if (json != null) {
							ImageLoader.getInstance().displayImage(
									json.getString("headimg"),
									iv_duoduong_dianzizhaopian);
							duodong_name.setText(json.getString("name"));
							duodong_sex.setText(json.getString("sex"));
							yueling.setText(json.getString("monthage"));
							shizunianji.setText(json.getString("factage"));
							kahao.setText(json.getString("idcard"));
							chushengriqi.setText(json.getString("birthdate"));
							yuchanqi.setText(json.getString("yuchan"));
							jzyueling.setText(json.getString("jiuzhengage"));
							iszaochan.setText(json.getString("zaochan"));
							jieguo.setText(json.getString("checkresult"));
							zhidao.setText(json.getString("advice"));
							// The next-check date, hospital and operator views get a fixed label
							// prefixed to the server value; the other views show the raw value.
							xiacitijian.setText("下次体检日期："
									+ json.getString("nextchecktime"));
							yiyuan.setText("医院名称："
									+ json.getString("hospitalname"));
							caozuozhe
									.setText("操作者：" + json.getString("manager"));
							// Each element of "check" becomes one ChoudongModel. Its "xiangmu",
							// "fayushang" and "defen" fields go to the name, Fashengxingcishu and
							// Yundongcishu setters. For example, a three-element array appends
							// three rows.
							JSONArray array = json.getJSONArray("check");
							for (int i = 0; i < array.length(); i++) {
								ChoudongModel m = new ChoudongModel();
								m.setName(array.getJSONObject(i).getString(
										"xiangmu"));
								m.setFashengxingcishu(array.getJSONObject(i)
										.getString("fayushang"));
								m.setYundongcishu(array.getJSONObject(i)
										.getString("defen"));
								model.add(m);
							}
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					// If parsing fails partway, rows added before the failure stay in model and
					// are shown, together with the data-error toast.
					adapter.notifyDataSetChanged();
					Toast.makeText(ERxinActivity.this,
							getString(R.string.data_exception), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// On failure the dialog is dismissed and nothing else is shown.
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
				break;
			default:
				break;
			}
		}

	};
}
