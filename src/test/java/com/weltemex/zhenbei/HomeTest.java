/*
 * Tests the home screen reached after choosing a hospital. Picking a row stores the hospital id
 * and name in ZhenbeiApplicaton and hands over to MyActivity, which loads the child's name and
 * avatar and opens one screen per menu item. A gengxin of 0 makes the home screen offer a newer
 * version; accepting it downloads a package and starts its installer. Two back presses in a row
 * leave the app.
 */
package com.weltemex.zhenbei;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.zhenbei.activity.FayuActivity;
import com.weltemex.zhenbei.activity.MyActivity;
import com.weltemex.zhenbei.activity.PersonInfoActivity;
import com.weltemex.zhenbei.activity.SystemActivity;
import com.weltemex.zhenbei.activity.TigeJianceActivity;
import com.weltemex.zhenbei.activity.XinliActivity;
import com.weltemex.zhenbei.activity.YiyuanListActivity;
import com.weltemex.zhenbei.activity.YuyueActivity;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

	@Test
	public void pickedHospitalOpensHomeWithTheChildAndItsMenu() throws Exception {
		loggedIn();
		// The hospital list gets the phone number through the shoujihao extra.
		YiyuanListActivity list = open(YiyuanListActivity.class, new Intent().putExtra("shoujihao", PHONE));
		AdapterView<?> rows = waitForRows(list, R.id.listview, 2);
		// Row 1 is the second hospital, so id 2 becomes the current one.
		clickRow(rows, 1);
		assertEquals("2", ZhenbeiApplicaton.getYiyuanid());
		assertEquals("滨江市儿童医院", ZhenbeiApplicaton.getYiyuanname());
		assertStarted(MyActivity.class, shadowOf(list).getNextStartedActivity());
		// Picking a hospital also finishes the list.
		assertTrue(list.isFinishing());

		final MyActivity home = open(MyActivity.class);
		waitForText(home, R.id.name, "林小贝");
		// The avatar arrives off the main thread, so the test polls until a bitmap 96 pixels wide
		// is shown.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Object d = ((ImageView) home.findViewById(R.id.headimage)).getDrawable();
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
			}
		});
		click(home, R.id.item1);
		// The person-info intent carries the child's name and the avatar address.
		Intent record = shadowOf(home).getNextStartedActivity();
		assertEquals("林小贝", record.getStringExtra("name"));
		// The avatar address is derived from the service URL by swapping its WebService path for
		// the avatar file's path.
		assertEquals(service.url().replace("manager/WebService.asmx", "avatar/u1.jpg"), record.getStringExtra("avatar"));
		int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item6, R.id.shezhi };
		Class<?>[] screens = { PersonInfoActivity.class, TigeJianceActivity.class, FayuActivity.class,
				XinliActivity.class, YuyueActivity.class, SystemActivity.class };
		// Each menu item is clicked in turn and must start the screen at the same index.
		for (int i = 0; i < items.length; i++) {
			click(home, items[i]);
			assertStarted(screens[i], shadowOf(home).getNextStartedActivity());
		}
	}

	@Test
	public void newerVersionIsDownloadedAndItsInstallerStarted() throws Exception {
		loggedIn();
		// AppTest clears autoupdate.url and sets gengxin to 1 before every test; setting them here
		// turns the update check on.
		System.setProperty("autoupdate.url", service.updateUrl());
		ZhenbeiApplicaton.setGengxin(0);
		// The download path is checked under external files, so external storage is reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyActivity home = open(MyActivity.class);
		// Opening the screen sets gengxin back to 1 at once, before any reply arrives.
		assertEquals(1, ZhenbeiApplicaton.getGengxin());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return latestDialog() instanceof AlertDialog && latestDialog().isShowing();
			}
		});
		AlertDialog offer = (AlertDialog) latestDialog();
		assertEquals("新增预约提醒；修复已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
		// button1 is the AlertDialog's positive button.
		clickDialog(android.R.id.button1);

		Intent install = waitForStarted(home);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The package is saved under the app's external files directory.
		assertTrue(install.getData().getPath().startsWith(home.getExternalFilesDir(null).getPath()));
		ZipFile apk = new ZipFile(new File(install.getData().getPath()));
		// The downloaded file is opened as a zip, and its version.txt entry must read 1.1.
		BufferedReader version = new BufferedReader(new InputStreamReader(apk.getInputStream(apk.getEntry("version.txt")), "UTF-8"));
		assertEquals("1.1", version.readLine());
		apk.close();
	}

	@Test
	public void backOnceWarnsAndTwiceGoesHomeAndEndsTheProcess() throws Exception {
		loggedIn();
		MyActivity home = open(MyActivity.class);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows a toast; it neither finishes the screen nor starts
		// anything.
		assertEquals("再按一次退出程序", toast());
		assertFalse(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Sent straight after the first press, so it counts as the second one: it opens the
		// launcher with a MAIN and HOME intent and kills the process.
		Intent launcher = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, launcher.getAction());
		assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
