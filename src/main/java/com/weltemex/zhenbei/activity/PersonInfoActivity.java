/*
 * Displays and edits a child's profile form, loads it from the server and submits the edited
 * values back. onCreate shows a progress dialog and calls HttpUtil.getMyInfo; the handler fills
 * every field from the JSON reply. Row clicks set the shared type and title fields before opening
 * a list dialog or date picker, and those dialogs use type to decide which view gets the picked
 * value. Picking an avatar runs album or camera, then crop, then savePic, which queues the file
 * and sets typeavage to 1000. Submit checks required fields, asks for confirmation, and sends
 * everything through jiekou; a successful reply closes the screen.
 */
package com.weltemex.zhenbei.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.ImageItem;
import com.weltemex.zhenbei.utils.CircularImage;
import com.weltemex.zhenbei.utils.HttpUtil;
import com.weltemex.zhenbei.utils.ToastUtil;
import com.weltemex.zhenbei.view.CustomDialog;
import com.weltemex.zhenbei.view.NavBar;
import com.weltemex.zhenbei.view.sweetalert.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类说明:个人信息   
 */

public class PersonInfoActivity extends Activity implements View.OnClickListener {
	
	/* 集合数据资源类 */
	private List<ImageItem> imageItems = new ArrayList<ImageItem>();

	/* 各个按钮控件类 */
	private RelativeLayout sex, data, nationality, zaochan_relative, yuchanqi_rr, mumxueli_rr
			, dadxueli_rr, chanshang_rr, choufeng_rr, qixing_rr, shengchan_rr, name_rr;
	/**
	 * Values in these views are set only by dialogs, the date picker or the server reply, never
	 * typed, and jiekou reads them back when submitting.
	 */
	private TextView xingbie, chushengriqi, minzu, zaochan_txt, yuchanqi_tt, mumxueli_tt,
			dadxueli_tt, chanshang_tt, choufeng_tt, qixing_tt, shengchan_tt;
	/**
	 * Shows the avatar URL loaded by ImageLoader, and is replaced by the cropped bitmap once a new
	 * photo is chosen.
	 */
	private CircularImage headimage;
	private EditText name, lianxiphone, lianxiaddress,
			mumname, mumshengao, mumzhiye, dadname, dadshengao, dadzhiye, mumsdcard,
			mumweixin, dadsdcard, dadweixin, chushengtizhong, chushengshengao, daici,
			bingshi, jwbingshi;
	private Button submit_btn;

	/* 定义的数据空间 */
	private int type = 0, typeavage = 0;

	/**
	 * avaterpath holds the avatar URL from the server reply and is sent back unchanged unless a
	 * new photo was cropped; it stays null if the reply never set it. title is read by
	 * choiceDialog when it builds the dialog, so each caller sets it first.
	 */
	private String avaterpath, title = "";
	/**
	 * item is one shared two-slot array that every yes/no dialog rewrites just before it opens.
	 * choiceDialog keeps a reference to it, so both slots must be set before each call.
	 */
	private String [] item = {"男", "女"};
	/**
	 * The order of these seven entries is the order shown in the dialog. choiceDialog handles
	 * indices 0 to 6 only, so a longer list would show entries that do nothing when picked.
	 */
	private	String [] items = {"小学", "初中", "高中", "大专", "本科", "研究生", "博士"};
	/**
	 * Filled from the server reply. While it equals "0", the name, sex, birth date and premature
	 * fields cannot be changed once they hold a value; before the reply arrives it is null, and
	 * every field stays editable.
	 */
	private String ISxinhao;

	/* 定义照片空间 */
	private String path;
	/**
	 * Latest crop result. It is recycled before the next crop replaces it and is the source
	 * savePic compresses.
	 */
	Bitmap bitmap;
	
	/* 类资源 */
	InputMethodManager imm;
	/**
	 * Created in onCreate before any request is sent, because every response case of the handler
	 * dismisses it.
	 */
	private SweetAlertDialog sweetAlertDialog;

	NavBar navBar;
	/* 网络信息请求的Handler */
	private Handler handler = new Handler() {
		// The handler is built in a field initializer on the activity's thread, so these cases run
		// on the main thread and may touch views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// A failed request only hides the progress dialog; the form keeps whatever it already
			// showed and no message is shown.
			case HttpUtil.failed_code:
				sweetAlertDialog.dismiss();
			break;

			/* 获取个人信息的handler */
			case HttpUtil.getMyInfo_code: {
				// The request is expected to put the raw JSON reply text in msg.obj.
				String response = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(response);
					// When the status is false, no field is filled, but the progress dialog is
					// still dismissed below.
					if (result.getBoolean("resultstutas")) {
						JSONObject json = result.getJSONObject("result");
						if (json!= null) {
							// getString throws if a key is missing, which skips to the catch and
							// leaves every later field unfilled, while fields set before that
							// point keep their values.
							avaterpath = json.getString("avatar");									//头像路径
							ImageLoader.getInstance().displayImage(avaterpath, headimage);			//加载头像
							name.setText(json.getString("name"));									//姓名
							xingbie.setText(json.getString("gender"));								//性别
							chushengriqi.setText(json.getString("birthdata"));						//出生日期
							// An empty value falls back to "汉族", so the field is never shown blank
							// after a successful load.
							if(json.getString("minzu") != null && ! json.getString("minzu").equals("")){
								minzu.setText(json.getString("minzu"));								//民族
							} else {
								minzu.setText("汉族");
							}
							zaochan_txt.setText(json.getString("iszaochan"));						//是否早产
							yuchanqi_tt.setText(json.getString("yuchanqi"));						//预产期
							lianxiphone.setText(json.getString("lianxiphone"));						//联系电话
							lianxiaddress.setText(json.getString("dizhi"));							//居住地址
							mumname.setText(json.getString("mumname"));								//母亲姓名
							mumshengao.setText(json.getString("mumshengao"));						//母亲身高
							mumzhiye.setText(json.getString("mumzhiye"));							//母亲职业
							dadname.setText(json.getString("dadname"));								//父亲姓名
							dadshengao.setText(json.getString("dadshengao"));						//父亲身高
							dadzhiye.setText(json.getString("dadzhiye"));							//父亲职业
							mumsdcard.setText(json.getString("numidcard"));							//母亲身份证
							mumxueli_tt.setText(json.getString("mumxueli"));						//母亲学历
							mumweixin.setText(json.getString("mumphone"));							//母亲微信
							dadsdcard.setText(json.getString("dadidcard"));							//父亲身份证
							dadxueli_tt.setText(json.getString("dadxueli"));						//父亲学历
							dadweixin.setText(json.getString("dadphone"));							//父亲微信
							chushengtizhong.setText(json.getString("chushengtizhong"));				//出生体重
							chushengshengao.setText(json.getString("chushengshenchang"));			//出生身长
							daici.setText(json.getString("taici"));									//胎次
							chanshang_tt.setText(json.getString("ischanshang"));					//有无产伤
							choufeng_tt.setText(json.getString("ischoufeng"));						//有无抽风
							qixing_tt.setText(json.getString("isjixing"));							//是否畸形
							shengchan_tt.setText(json.getString("shengchanfangshi"));				//生产方式
							bingshi.setText(json.getString("jiazubingshi"));						//家族病史
							jwbingshi.setText(json.getString("jiwangbingshi"));						//既往病史			
							ISxinhao = json.getString("ISxinhao");						
							// Locks the name box only when the flag is "0" and a name came back;
							// an empty name stays editable.
							if(json.getString("ISxinhao").equals("0") && json.getString("name") != null && ! json.getString("name").equals("")){
								name.setEnabled(false);
							}
						}	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after both catch blocks, so the dialog closes whether parsing succeeded
				// or threw.
				sweetAlertDialog.dismiss();
			}
				break;
				
			/* 修改个人信息的handler */
			case HttpUtil.getModifyMyInfo_code:{
				// Dismissed before parsing. On a false status the screen stays open with no
				// message, so the user can submit again.
				sweetAlertDialog.dismiss();
				String response = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(response);
					if(json.getBoolean("resultstutas")) {
						ToastUtil.show(PersonInfoActivity.this, "修改信息成功");
						// Success is the only path that closes the screen.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			default:
				break;
			}
		}

		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initview must run before the request, since the handler writes into the views it binds,
		// and the progress dialog must exist before the reply can dismiss it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfo);
		initview();
		
	
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		sweetAlertDialog.getProgressHelper()
				.setBarColor(getResources().getColor(R.color.theme_color));
		sweetAlertDialog.setTitleText("加载中,请稍后...");
		sweetAlertDialog.setCancelable(false);
		sweetAlertDialog.show();
		// The reply comes back through handler under HttpUtil.getMyInfo_code.
		HttpUtil.getInstance()
				.getMyInfo(ZhenbeiApplicaton.getCurrentUser().getName(),
						ZhenbeiApplicaton.getYiyuanid(), handler);
	}

	/**
	 * Binds every view and registers this activity as the click listener. A row whose id is
	 * handled in onClick but not registered here would never react.
	 */
	private void initview() {
		navBar = new NavBar(this);
		navBar.setTitle("完善信息");
		/* 获取各个按钮的控件 */
		sex = (RelativeLayout) findViewById(R.id.sex);
		data = (RelativeLayout) findViewById(R.id.data);
		nationality = (RelativeLayout) findViewById(R.id.nationality);
		zaochan_relative = (RelativeLayout) findViewById(R.id.zaochan_relative);
		yuchanqi_rr = (RelativeLayout) findViewById(R.id.yuchanqi_rr);
		mumxueli_rr = (RelativeLayout) findViewById(R.id.mumxueli_rr);
		dadxueli_rr = (RelativeLayout) findViewById(R.id.dadxueli_rr);
		chanshang_rr = (RelativeLayout) findViewById(R.id.chanshang_rr);
		choufeng_rr = (RelativeLayout) findViewById(R.id.choufeng_rr);
		qixing_rr = (RelativeLayout) findViewById(R.id.qixing_rr);
		shengchan_rr = (RelativeLayout) findViewById(R.id.shengchan_rr);
		name_rr = (RelativeLayout)findViewById(R.id.name_rr);
		
		xingbie = (TextView)findViewById(R.id.xingbie);
		chushengriqi = (TextView) findViewById(R.id.chushengriqi);
		minzu = (TextView) findViewById(R.id.minzu);
		zaochan_txt = (TextView) findViewById(R.id.zaochan_txt);
		yuchanqi_tt = (TextView) findViewById(R.id.yuchanqi_tt);
		mumxueli_tt = (TextView) findViewById(R.id.mumxueli_tt);
		dadxueli_tt = (TextView) findViewById(R.id.dadxueli_tt);
		chanshang_tt = (TextView) findViewById(R.id.chanshang_tt);
		choufeng_tt = (TextView) findViewById(R.id.choufeng_tt);
		qixing_tt = (TextView) findViewById(R.id.qixing_tt);
		shengchan_tt = (TextView) findViewById(R.id.shengchan_tt);

		headimage = (CircularImage) findViewById(R.id.headimage);
		name = (EditText) findViewById(R.id.name);
		lianxiphone = (EditText) findViewById(R.id.lianxiphone);
		lianxiaddress = (EditText) findViewById(R.id.lianxiaddress);

		mumname = (EditText) findViewById(R.id.mumname);
		mumshengao = (EditText) findViewById(R.id.mumshengao);
		mumzhiye = (EditText) findViewById(R.id.mumzhiye);

		dadname = (EditText) findViewById(R.id.dadname);
		dadshengao = (EditText) findViewById(R.id.dadshengao);
		dadzhiye = (EditText) findViewById(R.id.dadzhiye);

		mumsdcard = (EditText) findViewById(R.id.mumsdcard);
		mumweixin = (EditText) findViewById(R.id.mumweixin);
		dadsdcard = (EditText) findViewById(R.id.dadsdcard);
		dadweixin = (EditText) findViewById(R.id.dadweixin);

		chushengtizhong = (EditText) findViewById(R.id.chushengtizhong);
		chushengshengao = (EditText) findViewById(R.id.chushengshengao);
		daici = (EditText) findViewById(R.id.daici);
		bingshi = (EditText) findViewById(R.id.bingshi);
		jwbingshi = (EditText) findViewById(R.id.jwbingshi);

		submit_btn = (Button) findViewById(R.id.submit_btn);
		/* 对按钮绑定监听事件 */
		submit_btn.setOnClickListener(this);
		sex.setOnClickListener(this);
		data.setOnClickListener(this);
		headimage.setOnClickListener(this);
		nationality.setOnClickListener(this);
		zaochan_relative.setOnClickListener(this);
		yuchanqi_rr.setOnClickListener(this);
		mumxueli_rr.setOnClickListener(this);
		dadxueli_rr.setOnClickListener(this);
		chanshang_rr.setOnClickListener(this);
		choufeng_rr.setOnClickListener(this);
		qixing_rr.setOnClickListener(this);
		shengchan_rr.setOnClickListener(this);
		name_rr.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case hides the soft keyboard first so it does not cover the dialog about to open.
		switch (v.getId()) {
		/* 头像的点击事件的处理 */
		case R.id.headimage:
			// Any view in the same window gives the same token, so using another row's token still
			// hides the keyboard.
			imm.hideSoftInputFromWindow(shengchan_rr.getWindowToken(), 0);
			imageDialog();
			break;
		/* 姓名已输入时不可以修改 */
		case R.id.name_rr:
			imm.hideSoftInputFromWindow(name_rr.getWindowToken(), 0);
			// The name row only re-locks the box and explains why; when the condition fails, the
			// click does nothing beyond hiding the keyboard.
			if("0".equals(ISxinhao) && name.getText().toString() != null && !name.getText().toString().equals("")){
				name.setEnabled(false);
				ToastUtil.show(PersonInfoActivity.this,  "姓名已经输入，不可以进行修改");
			}
			break;
		/* 根据ISxinhao判断性别是否能修改 */
		case R.id.sex:
			imm.hideSoftInputFromWindow(sex.getWindowToken(), 0);
			// With the flag "0", a sex already filled in is locked; an empty one can still be
			// chosen once.
			if ("0".equals(ISxinhao)) {
				if(xingbie.getText().toString() != null && !xingbie.getText().toString().equals("")) {
					ToastUtil.show(PersonInfoActivity.this, "性别已经输入，不可以进行修改");
				} else {
					// type tells the dialog click handler which field to fill. It must be set
					// before choiceDialog or pickDate is called.
					type = 0;
					title = "性别";
					item[0] = "男";
					item[1] = "女";
					choiceDialog(item);
				}
			} else {
				// Any other flag value, including null before the reply arrives, always allows
				// changing the sex.
				type = 0;
				title = "性别";
				item[0] = "男";
				item[1] = "女";
				choiceDialog(item);
			}
			break;
		/* 根据ISxinhao判断出生日期是否能修改 */
		case R.id.data:
			imm.hideSoftInputFromWindow(data.getWindowToken(), 0);
			if ("0".equals(ISxinhao)) {
				if(chushengriqi.getText().toString() != null && ! chushengriqi.getText().toString().equals("")) {
					ToastUtil.show(PersonInfoActivity.this, "出生日期已经输入，不可以进行修改");
				} else {
					// Type 1 tells pickDate to write the birth date; every other type makes it
					// write the due date.
					type = 1;
					pickDate();
				}
			} else {
				type = 1;
				pickDate();
			}
			break;
		/* 民族 */
		case R.id.nationality:
			imm.hideSoftInputFromWindow(nationality.getWindowToken(), 0);
			// The picked value comes back in onActivityResult under request 1000 as the "city"
			// extra.
			Intent intent = new Intent(this, ChangeMinzuyActivity.class);
			startActivityForResult(intent, 1000);
			break;
		/* 是否早产 */
		case R.id.zaochan_relative:
			imm.hideSoftInputFromWindow(zaochan_relative.getWindowToken(), 0);
			if ("0".equals(ISxinhao)) {
				if(zaochan_txt.getText().toString() != null && ! zaochan_txt.getText().toString().equals("")){
					ToastUtil.show(PersonInfoActivity.this, "已选择是否早产，不可以进行修改");
				} else {
					// Type 3 routes the picked yes/no answer to zaochan_txt.
					type = 3;
					title = "是否早产?";
					item[0] = "是";
					item[1] = "否";
					choiceDialog(item);
				}
			} else {
				type = 3;
				title = "是否早产?";
				item[0] = "是";
				item[1] = "否";
				choiceDialog(item);
			}
			break;
		/* 预产期 */
		case R.id.yuchanqi_rr:
			imm.hideSoftInputFromWindow(yuchanqi_rr.getWindowToken(), 0);
			// Type 4 takes the else branch in pickDate, so the chosen date goes to the due-date
			// view.
			type = 4;
			pickDate();
			break;
		/* 母亲的学历 */
		case R.id.mumxueli_rr:
			imm.hideSoftInputFromWindow(mumxueli_rr.getWindowToken(), 0);
			// Types 5 and 6 are the only ones choiceDialog handles for indices 2 to 6, which the
			// seven-entry education list needs.
			type = 5;
			title = "学历?";
			choiceDialog(items);
			break;
		/* 父亲的学历 */
		case R.id.dadxueli_rr:
			imm.hideSoftInputFromWindow(dadxueli_rr.getWindowToken(), 0);
			type = 6;
			title = "学历?";
			choiceDialog(items);
			break;
		/* 有无产伤 */
		case R.id.chanshang_rr:
			imm.hideSoftInputFromWindow(chanshang_rr.getWindowToken(), 0);
			// Types 7 to 10 reuse the two-slot item array and handle only indices 0 and 1.
			type = 7;
			title = "有无产伤?";
			item[0] = "有";
			item[1] = "无";
			choiceDialog(item);
			break;
		/* 有无抽风 */
		case R.id.choufeng_rr:
			imm.hideSoftInputFromWindow(choufeng_rr.getWindowToken(), 0);
			type = 8;
			title = "有无抽风?";
			item[0] = "有";
			item[1] = "无";
			choiceDialog(item);
			break;
		/* 是否畸形 */
		case R.id.qixing_rr:
			imm.hideSoftInputFromWindow(qixing_rr.getWindowToken(), 0);
			type = 9;
			title = "是否畸形?";
			item[0] = "是";
			item[1] = "否";
			choiceDialog(item);
			break;
		/* 生产方式 */
		case R.id.shengchan_rr:
			imm.hideSoftInputFromWindow(shengchan_rr.getWindowToken(), 0);
			type = 10;
			title = "生产方式?";
			item[0] = "剖腹产";
			item[1] = "顺产";
			choiceDialog(item);
			break;
		/* 提交，必须填写的项有：姓名、出生日期、联系电话，如果早产的话，必须填写预产期 */
		case R.id.submit_btn:
			imm.hideSoftInputFromWindow(submit_btn.getWindowToken(), 0);
			// Checks run in order: name, birth date, phone. The first empty one shows a toast and
			// stops the submit.
			if(name.getText().toString() == null || name.getText().toString().equals("")) {
				ToastUtil.show(PersonInfoActivity.this, "请填写姓名");
			} else if(chushengriqi.getText().toString() == null || chushengriqi.getText().toString().equals("")) {
				ToastUtil.show(PersonInfoActivity.this, "请选择出生日期");
			} else if(lianxiphone.getText().toString() == null || lianxiphone.getText().toString().equals("")){
				ToastUtil.show(PersonInfoActivity.this, "请填写联系方式");
			} else if(zaochan_txt.getText().toString() != null && ! zaochan_txt.getText().toString().equals("") && zaochan_txt.getText().toString().equals("是")){
				if(yuchanqi_tt.getText().toString() != null && ! yuchanqi_tt.getText().toString().equals("")) {
					// Nothing is sent unless the user presses the positive button; cancel only
					// closes the dialog.
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage("请确认儿童信息是否正确");
					builder.setTitle("提示");
					builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog shown here is dismissed by the handler's modify
							// case or its failure case.
							sweetAlertDialog.show();
							jiekou();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					ToastUtil.show(PersonInfoActivity.this, "请选择预产期");
				}
			} else {
				// Same confirmation as the premature branch, used when no due date is required.
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("请确认儿童信息是否正确");
				builder.setTitle("提示");
				builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sweetAlertDialog.show();
						jiekou();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 函数功能说明 等待接口的方法 1:姓名，2:性别；3:出生日期:4:民族；5:是否早产;6:预产期：7:联系电话;8:联系地址；9:母亲姓名 10:母亲身高；11:母亲职业；12:父亲姓名
	 * 13:父亲身高；14:父亲职业；15:母亲身份证号码；16:母亲学历；17:母亲微信；18:父亲身份证号码；19:父亲学历
	 * 20:父亲微信；21:出生体重；22:出生身长；23:胎次；24:是否产伤；25:是否抽风；26:是否畸形；27:生产方式；28:家族病史；29:既往病史
	 */
	private void jiekou() {
		// typeavage is 1000 only after a crop result arrived, so the new photo goes up as
		// imageItems; otherwise the existing avatar URL is sent. The argument order of both calls
		// must match the parameter order of the two HttpUtil methods.
		sweetAlertDialog.show();
		if(typeavage == 1000) {
			HttpUtil.getInstance().getModifyimageMyInfo(ZhenbeiApplicaton.getCurrentUser().getName(), ZhenbeiApplicaton.getYiyuanid(), 
					name.getText().toString(), imageItems,  xingbie.getText().toString(), chushengriqi.getText().toString(), minzu.getText().toString(), zaochan_txt.getText().toString(),
					yuchanqi_tt.getText().toString(), lianxiphone.getText().toString(), lianxiaddress.getText().toString(), mumname.getText().toString(), 
					mumshengao.getText().toString(), mumzhiye.getText().toString(), dadname.getText().toString(), dadshengao.getText().toString(), dadzhiye.getText().toString(), 
					mumsdcard.getText().toString(),	mumxueli_tt.getText().toString(), mumweixin.getText().toString(), dadsdcard.getText().toString(), dadxueli_tt.getText().toString(), 
					dadweixin.getText().toString(), chushengtizhong.getText().toString(), chushengshengao.getText().toString(),
					daici.getText().toString(), chanshang_tt.getText().toString(), choufeng_tt.getText().toString(), qixing_tt.getText().toString(), shengchan_tt.getText().toString(), 
					bingshi.getText().toString(), jwbingshi.getText().toString(), handler);
		} else {
			HttpUtil.getInstance().getModifyMyInfo(ZhenbeiApplicaton.getCurrentUser().getName(), ZhenbeiApplicaton.getYiyuanid(), 
					name.getText().toString(), avaterpath,  xingbie.getText().toString(), chushengriqi.getText().toString(), minzu.getText().toString(), zaochan_txt.getText().toString(),
					yuchanqi_tt.getText().toString(), lianxiphone.getText().toString(), lianxiaddress.getText().toString(), mumname.getText().toString(), 
					mumshengao.getText().toString(), mumzhiye.getText().toString(), dadname.getText().toString(), dadshengao.getText().toString(), dadzhiye.getText().toString(), 
					mumsdcard.getText().toString(),	mumxueli_tt.getText().toString(), mumweixin.getText().toString(), dadsdcard.getText().toString(), dadxueli_tt.getText().toString(), 
					dadweixin.getText().toString(), chushengtizhong.getText().toString(), chushengshengao.getText().toString(),
					daici.getText().toString(), chanshang_tt.getText().toString(), choufeng_tt.getText().toString(), qixing_tt.getText().toString(), shengchan_tt.getText().toString(), 
					bingshi.getText().toString(), jwbingshi.getText().toString(), handler);
		}
	}

	/**
	 * 函数功能说明 alertdialog实现操作
	 */
	@SuppressWarnings("deprecation")
	private void choiceDialog(String[] liebiao) {
		// The listener below maps the pair of clicked index and current type to a view. For
		// example, type 6 with index 3 writes "大专" into dadxueli_tt.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle(title);
		builder.setItems(liebiao, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// Types 1 and 4 never reach this listener because those rows open pickDate
					// instead.
					if (type == 0) {
						xingbie.setText(liebiao[0]);
					} else if (type == 3) {
						zaochan_txt.setText(liebiao[0]);
					} else if (type == 5) {
						mumxueli_tt.setText(liebiao[0]);
					} else if (type == 6) {
						dadxueli_tt.setText(liebiao[0]);
					} else if (type == 7) {
						chanshang_tt.setText(liebiao[0]);
					} else if (type == 8) {
						choufeng_tt.setText(liebiao[0]);
					} else if (type == 9) {
						qixing_tt.setText(liebiao[0]);
					} else if (type == 10) {
						shengchan_tt.setText(liebiao[0]);
					}
					break;
				case 1:
					if (type == 0) {
						xingbie.setText(liebiao[1]);
					} else if (type == 3) {
						zaochan_txt.setText(liebiao[1]);
					} else if (type == 5) {
						mumxueli_tt.setText(liebiao[1]);
					} else if (type == 6) {
						dadxueli_tt.setText(liebiao[1]);
					} else if (type == 7) {
						chanshang_tt.setText(liebiao[1]);
					} else if (type == 8) {
						choufeng_tt.setText(liebiao[1]);
					} else if (type == 9) {
						qixing_tt.setText(liebiao[1]);
					} else if (type == 10) {
						shengchan_tt.setText(liebiao[1]);
					}
					break;
				// Indices 2 to 6 exist only in the education list, so only types 5 and 6 are
				// checked here.
				case 2:
					if (type == 5) {
						mumxueli_tt.setText(liebiao[2]);
					} else if (type == 6) {
						dadxueli_tt.setText(liebiao[2]);
					}
					break;
				case 3:
					if (type == 5) {
						mumxueli_tt.setText(liebiao[3]);
					} else if (type == 6) {
						dadxueli_tt.setText(liebiao[3]);
					}
					break;
				case 4:
					if (type == 5) {
						mumxueli_tt.setText(liebiao[4]);
					} else if (type == 6) {
						dadxueli_tt.setText(liebiao[4]);
					}
					break;
				case 5:
					if (type == 5) {
						mumxueli_tt.setText(liebiao[5]);
					} else if (type == 6) {
						dadxueli_tt.setText(liebiao[5]);
					}
					break;
				case 6:
					if (type == 5) {
						mumxueli_tt.setText(liebiao[6]);
					} else if (type == 6) {
						dadxueli_tt.setText(liebiao[6]);
					}
					break;
				default:
					break;
				}
			}
		});

		AlertDialog dialog = builder.create();
		// Tapping outside closes the dialog without changing any field.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 
	 * 函数功能说明 出生年月日方法
	 */
	public void pickDate() {
		// get current time
		Calendar cal = Calendar.getInstance();
		// create new picker object

		final DatePickerDialog mDialog = new DatePickerDialog(
				this, AlertDialog.THEME_HOLO_LIGHT, null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH)
				);
		// The constructor gets a null listener, so the chosen date is read from the picker when
		// this button is pressed. The picker starts at today's date. Months are zero-based, so
		// picking 5 March 2020 gives month 2 and the text "2020-3-5", without zero padding.
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog.getDatePicker();
						int year = datePicker.getYear();
						int month = datePicker.getMonth();
						int day = datePicker.getDayOfMonth();
						if (type == 1) {
							chushengriqi.setText(year + "-" + (month + 1) + "-" + day);
						} else {
							yuchanqi_tt.setText(year + "-" + (month + 1) + "-" + day);
						}
					}
				});
		// Cancel leaves both date fields unchanged.
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();
	}

	/**
	 * 
	 * 函数功能说明 选择从相册或相机获取照片
	 */
	private void imageDialog() {
		// Index 0 starts the album under request 0 and index 1 starts the camera under request 1;
		// onActivityResult tells them apart by these codes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("提示");
		builder.setItems(new String[] { "打开相册", "打开相机" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							startActivityForResult(intent, 0);

							break;
						case 1:
							Intent intent2 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to this file, and onActivityResult rebuilds the
							// Uri from the path field, so the field must keep the value until the
							// result returns. The millisecond timestamp gives each shot its own
							// file name.
							path = Environment.getExternalStorageDirectory()
									+ File.separator
									+ System.currentTimeMillis() + ".jpg";
							intent2.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(path)));
							startActivityForResult(intent2, 1);
							break;
						default:
							break;
						}
					}
				});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * 函数功能说明 照片的提取方法
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not OK, such as a cancel, changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// 打开相册
				// The album returns the chosen image's Uri in the result intent.
				Uri uri = data.getData();
				crop(uri);
				break;
			case 1:// 打开相机

				// Uses the path stored when the camera was started.
				crop(Uri.fromFile(new File(path)));

				break;
			case 100:// 裁剪返回
				// The old bitmap is recycled and the list cleared only once a new crop arrives, so
				// a cancelled crop keeps the shown photo, and only the newest crop is saved and
				// uploaded.
				destoryBimap();
				imageItems.clear();
				typeavage = 1000;
				// The crop intent asked for return-data, so the cropped image arrives as a bitmap
				// in the "data" extra.
				bitmap = (Bitmap) data.getParcelableExtra("data");
				headimage.setImageBitmap(bitmap);
				// savePic must follow the assignment above, since it compresses the bitmap field.
				savePic();
				break;
			case 1000: {// 选择民族
				// Reads the "city" extra that the picker activity puts in its result intent.
				String minzus = data.getStringExtra("city");
				minzu.setText(minzus);
			}
				break;
			default:
				break;
			}
		}

	}
	/**
	 * Asks for a square 1:1 crop scaled to 250 by 250 pixels, returned as a bitmap under request
	 * 100.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 100);
	}
	/**
	 * 
	 * 函数功能说明 把图片写入到SD卡中
	 */

	private void savePic() {
		// Writes the bitmap as JPEG at quality 100 to the external storage root, names it from the
		// timestamp pattern plus ".jpg", and inserts an ImageItem at index 0. If writing throws,
		// the exception is printed and no item is added, so imageItems stays empty.
		FileOutputStream fileOutputStream = null;
		try {
			String saveDir = Environment.getExternalStorageDirectory()
					+ "";
			// 得到SD卡下的目录，如果不存在则创建
			File dir = new File(saveDir);
			// The directory is the storage root itself; it is created only when it does not exist.
			if (!dir.exists())
				dir.mkdir();

			// 以系统时间来命名图片
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss", Locale.getDefault());
			String filename = timeStampFormat
					.format(new Date()) + ".jpg";
			File file = new File(saveDir, filename);
			fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					fileOutputStream);// 把数据写入文件

			// 记录待上传的图片信息
			String picPath = file.getPath();
			ImageItem imageItem = new ImageItem();
			imageItem.setImageName(filename);
			imageItem.setSelected(false);
			imageItem.setImagePath(picPath);
			imageItems.add(0, imageItem);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the stream whether or not the write threw.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Guarded by the null and isRecycled checks, so calling it when no bitmap exists, or calling
	 * it twice, does nothing.
	 */
	private void destoryBimap() {

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	@Override
	protected void onStart() {
		// Only passes the call to the superclass.
		super.onStart();

	}

}
