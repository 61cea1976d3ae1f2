/*
 * Robolectric tests of the child's record screen. They cover loading the saved record, editing and
 * submitting it, required fields and fields that lock once saved. They also cover the ethnicity
 * picker's result and the head photo flow from gallery or camera through crop to upload. Tests
 * reach the service both through the screen and directly through HttpUtil. Direct calls post their
 * reply to the replies handler, which stores it in reply[0] for await() to parse and clear.
 * submit() confirms the dialog and waits for the success toast, so a later record() reads the
 * saved values.
 */
package com.weltemex.zhenbei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.zhenbei.activity.ChangeMinzuyActivity;
import com.weltemex.zhenbei.activity.PersonInfoActivity;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.utils.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import stubhost.DeviceMediaStore;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonInfoTest extends AppTest {
	private static final String NEW_PHONE = "13900000001";
	/**
	 * One-slot mailbox shared by replies and await(): null means no reply yet, and await() resets
	 * it, so each direct call must be followed by its own await() before the next call.
	 */
	private final String[] reply = new String[1];
	/**
	 * Bound to the main looper, so a reply is stored only when that looper's queue is run.
	 */
	private final Handler replies = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			reply[0] = (String) msg.obj;
		}
	};

	@Test
	public void recordLoadsAndItsEditsAreSaved() throws Exception {
		loggedIn();
		PersonInfoActivity info = record();
		assertEquals("林小贝", text(info, R.id.name));
		assertEquals("2024-12-20", text(info, R.id.chushengriqi));
		assertEquals("是", text(info, R.id.zaochan_txt));
		assertEquals("本科", text(info, R.id.mumxueli_tt));
		assertEquals("新生儿黄疸", text(info, R.id.jwbingshi));
		type(info, R.id.lianxiaddress, "滨江市江北路6号");
		// Item 6 of the dadxueli_rr list reads back as 博士 and item 1 of shengchan_rr as 顺产 after
		// reloading.
		pick(info, R.id.dadxueli_rr, 6);
		pick(info, R.id.shengchan_rr, 1);
		// The date reads back as 2025-1-20, with the month not zero-padded.
		pickDate(info, R.id.yuchanqi_rr, 2025, 1, 20);
		submit(info);
		assertTrue(info.isFinishing());

		// A fresh record() loads from the service again, so these checks prove the edits were
		// saved and not just shown.
		PersonInfoActivity again = record();
		assertEquals("滨江市江北路6号", text(again, R.id.lianxiaddress));
		assertEquals("博士", text(again, R.id.dadxueli_tt));
		assertEquals("顺产", text(again, R.id.shengchan_tt));
		assertEquals("2025-1-20", text(again, R.id.yuchanqi_tt));
	}

	@Test
	public void requiredFieldsAndDueDateOfAPrematureChildAreAskedFor() throws Exception {
		// A new account starts with an empty record, so each required field can be left out in
		// turn.
		newAccount();
		PersonInfoActivity info = record();
		// Each submit stops at the first missing field, in the order name, birth date, phone, then
		// due date.
		click(info, R.id.submit_btn);
		assertEquals("请填写姓名", toast());
		type(info, R.id.name, "王小禾");
		click(info, R.id.submit_btn);
		assertEquals("请选择出生日期", toast());
		pickDate(info, R.id.data, 2025, 3, 5);
		click(info, R.id.submit_btn);
		assertEquals("请填写联系方式", toast());
		type(info, R.id.lianxiphone, NEW_PHONE);
		// Item 0 of zaochan_relative marks the child as premature, which makes the due date
		// required.
		pick(info, R.id.zaochan_relative, 0);
		click(info, R.id.submit_btn);
		assertEquals("请选择预产期", toast());
		pickDate(info, R.id.yuchanqi_rr, 2025, 4, 1);
		click(info, R.id.submit_btn);
		// Once every field is valid, submitting asks for confirmation in a dialog instead of
		// sending at once.
		assertEquals("请确认儿童信息是否正确", text(latestDialog(), R.id.dialog_message));
	}

	@Test
	public void filledNameSexBirthAndPrematureLockOnceSaved() throws Exception {
		newAccount();
		PersonInfoActivity info = record();
		type(info, R.id.name, "王小禾");
		// Before saving, sex, birth date and premature can still be changed, and the second pick
		// wins.
		pick(info, R.id.sex, 1);
		pick(info, R.id.sex, 0);
		assertEquals("男", text(info, R.id.xingbie));
		pickDate(info, R.id.data, 2025, 3, 5);
		pickDate(info, R.id.data, 2025, 3, 6);
		pick(info, R.id.zaochan_relative, 1);
		pick(info, R.id.zaochan_relative, 1);
		// Before saving, the name row gives no toast; after saving, the same click is refused.
		click(info, R.id.name_rr);
		assertNull(toast());
		type(info, R.id.lianxiphone, NEW_PHONE);
		submit(info);

		// After saving, each of the four rows refuses with its own toast, in the order of
		// refusals, and the name field is disabled.
		PersonInfoActivity again = record();
		assertEquals("2025-3-6", text(again, R.id.chushengriqi));
		assertFalse(again.findViewById(R.id.name).isEnabled());
		int[] rows = { R.id.name_rr, R.id.sex, R.id.data, R.id.zaochan_relative };
		String[] refusals = { "姓名已经输入，不可以进行修改", "性别已经输入，不可以进行修改", "出生日期已经输入，不可以进行修改", "已选择是否早产，不可以进行修改" };
		for (int i = 0; i < rows.length; i++) {
			click(again, rows[i]);
			assertEquals(refusals[i], toast());
		}
		// Item 1 was saved as 否 and stays, even though the locked row was clicked.
		assertEquals("否", text(again, R.id.zaochan_txt));
	}

	@Test
	public void pickedEthnicityLandsInTheRecord() throws Exception {
		loggedIn();
		ChangeMinzuyActivity picker = open(ChangeMinzuyActivity.class);
		// The picker loads 56 rows; clicking row 1 returns its text in the "city" extra with
		// RESULT_OK and finishes the picker.
		clickRow(waitForRows(picker, R.id.listview, 56), 1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("蒙古族", result.getStringExtra("city"));
		assertTrue(picker.isFinishing());

		PersonInfoActivity info = record();
		click(info, R.id.nationality);
		// The record screen starts the picker with request code 1000, and feeding the picker's
		// result back to it fills minzu.
		ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		assertStarted(ChangeMinzuyActivity.class, asked.intent);
		assertEquals(1000, asked.requestCode);
		shadowOf(info).receiveResult(asked.intent, Activity.RESULT_OK, result);
		assertEquals("蒙古族", text(info, R.id.minzu));
	}

	@Test
	public void newPhotoIsCroppedAndUploadedWithTheRecord() throws Exception {
		DeviceMediaStore.install();
		loggedIn();
		PersonInfoActivity info = record();
		click(info, R.id.headimage);
		// Item 0 of the photo dialog opens the gallery with ACTION_PICK; the picked uri is passed
		// straight on to the screen's next request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadowOf(info).getNextStartedActivityForResult().intent.getData());

		click(info, R.id.headimage);
		// Item 1 starts the camera with DeviceMediaStore.SHOT as EXTRA_OUTPUT.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(DeviceMediaStore.SHOT, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Uri shot = Uri.fromFile(DeviceMediaStore.scanned);
		// A 60x60 JPEG is written where the shot's uri points, so the file exists when the camera
		// result is handled and when the test decodes it.
		ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "jpg", DeviceMediaStore.scanned);
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(shot, crop.intent.getData());
		// The crop asks for 250 pixels wide, so the test answers with a 250x250 bitmap scaled from
		// the shot, in the "data" extra.
		assertEquals(250, crop.intent.getIntExtra("outputX", 0));
		Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(shot.getPath()), 250, 250, true);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The head ImageView must show that very bitmap object.
		assertEquals(cropped, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.headimage)).getDrawable()).getBitmap());
		// another photo picked, its crop cancelled: the cropped one stays shown and is uploaded
		click(info, R.id.headimage);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// The cancelled crop must leave the shown bitmap unrecycled, since it is the one uploaded
		// on submit.
		assertFalse(cropped.isRecycled());
		submit(info);

		// Reads the record straight from the service: the avatar must be a1.jpg on the test
		// service's host and 250 pixels wide, the cropped image and not the 60x60 shot.
		HttpUtil.getInstance().getMyInfo(PHONE, "1", replies);
		String avatar = await().getJSONObject("result").getString("avatar");
		assertEquals(service.url().replace("manager/WebService.asmx", "avatar/a1.jpg"), avatar);
		assertEquals(250, ImageIO.read(new URL(avatar)).getWidth());
	}

	/** Registers a second account at hospital 1 (its record still empty, ISxinhao "1") and logs it in. */
	private void newAccount() throws Exception {
		// Registers NEW_PHONE at hospital "1"; the reply's resultstutas must be true before
		// logging in.
		HttpUtil.getInstance().getRegister(NEW_PHONE, PASSWORD, "1", replies);
		assertTrue(await().getBoolean("resultstutas"));
		loggedIn();
		// After loggedIn(), the current user's name is set to NEW_PHONE, so the screen works with
		// the new account.
		ZhenbeiApplicaton.getCurrentUser().setName(NEW_PHONE);
	}

	private JSONObject await() throws Exception {
		// Polls until replies has stored a reply, then parses it and clears the slot for the next
		// call.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		JSONObject result = new JSONObject(reply[0]);
		reply[0] = null;
		return result;
	}

	private static PersonInfoActivity record() throws Exception {
		final PersonInfoActivity info = open(PersonInfoActivity.class);
		// A non-empty minzu marks the end of loading; the new, empty account also goes through
		// here.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.minzu).length() > 0;
			}
		});
		return info;
	}

	private static void pick(Activity activity, int row, int item) {
		click(activity, row);
		// Taps the item in the latest alert dialog, so the row click must open its dialog at once.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void submit(Activity activity) throws Exception {
		click(activity, R.id.submit_btn);
		// Confirms the dialog, then waits for the success toast.
		clickDialog(R.id.dialog_positive);
		waitForToast("修改信息成功");
	}

	/**
	 * Reads a TextView inside a dialog, such as the confirmation message.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
