package com.weltemex.zhenbei;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltemex.zhenbei.app.ZhenbeiApplicaton;
import com.weltemex.zhenbei.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import stubserver.HospitalService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in web service, always on the same port (the app reads its address once). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String PHONE = "13800000000";
	protected static final String PASSWORD = "123456";
	protected HospitalService service;

	@Before
	public void startService() throws Exception {
		if (System.getProperty("zhenbei.webservice") == null) {
			ServerSocket socket = new ServerSocket(0);
			System.setProperty("test.port", String.valueOf(socket.getLocalPort()));
			socket.close();
		}
		service = HospitalService.start(Integer.parseInt(System.getProperty("test.port")));
		System.setProperty("zhenbei.webservice", service.url());
		System.clearProperty("autoupdate.url");
		ZhenbeiApplicaton.setGengxin(1);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** The seed account, logged in at its first hospital, as LoginActivity and YiyuanListActivity leave it. */
	protected static void loggedIn() {
		User user = new User();
		user.setId("1");
		user.setName(PHONE);
		user.setPawd(PASSWORD);
		ZhenbeiApplicaton.setUser(user);
		ZhenbeiApplicaton.setYiyuanid("1");
		ZhenbeiApplicaton.setYiyuanname("滨江市妇幼保健院");
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	/** Runs the main looper until the condition holds, as the app's network threads post their replies there. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits until the latest toast reads text. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the view shows text. */
	protected static void waitForText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/** Waits until the list has rows. */
	protected static AdapterView<?> waitForRows(final Activity activity, int id, final int rows) throws Exception {
		final AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	/** Waits for the next activity that this one starts. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for the started activity, checks its class and opens it with the started intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = waitForStarted(from);
		assertStarted(type, intent);
		return open(type, intent);
	}

	/** Clicks the view that opens a DatePickerDialog, sets the date and clicks its 完成 button. */
	protected static void pickDate(Activity activity, int id, int year, int month, int day) {
		click(activity, id);
		DatePickerDialog dialog = (DatePickerDialog) latestDialog();
		dialog.getDatePicker().updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void assertStarted(Class<?> expected, Intent intent) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static void clickRow(AdapterView<?> list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void clickDialog(int id) {
		View button = latestDialog().findViewById(id);
		button.performClick();
	}
}
