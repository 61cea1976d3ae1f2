/*
 * Robolectric tests of the settings screen and the password change. They check the shown hospital
 * and cache size, the screens settings starts, clearing the cache and logging out. They also check
 * the field checks and success path of ChangepasswordActivity. passwords() fills the old, new and
 * repeated password fields and clicks the submit button. The tests then read the toast at once or
 * wait for the service's reply.
 */
package com.weltemex.zhenbei;

import android.content.Intent;
import android.widget.TextView;

import com.weltemex.zhenbei.activity.ChangepasswordActivity;
import com.weltemex.zhenbei.activity.LoginActivity;
import com.weltemex.zhenbei.activity.SystemActivity;
import com.weltemex.zhenbei.activity.YiyuanListActivity;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemTest extends AppTest {

	@Test
	public void settingsShowHospitalChangeItClearCacheAndLogOut() throws Exception {
		loggedIn();
		// A 3072-byte file in an images folder under the cache directory; the screen shows it as
		// 3K.
		File cached = new File(ZhenbeiApplicaton.getAppContext().getCacheDir(), "images/a.jpg");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[3072]);
		out.close();
		SystemActivity settings = open(SystemActivity.class);
		assertEquals("滨江市妇幼保健院", text(settings, R.id.yiyuanname));
		assertEquals("3K", text(settings, R.id.size));

		click(settings, R.id.genghuan);
		// Changing the hospital opens the hospital list with the logged-in phone in "shoujihao".
		Intent change = shadowOf(settings).getNextStartedActivity();
		assertStarted(YiyuanListActivity.class, change);
		assertEquals(PHONE, change.getStringExtra("shoujihao"));
		click(settings, R.id.jiance);
		assertStarted(ChangepasswordActivity.class, shadowOf(settings).getNextStartedActivity());

		click(settings, R.id.qingchu);
		assertEquals("确定清除缓存?", ((TextView) latestDialog().findViewById(R.id.dialog_message)).getText().toString());
		// Confirming clears the cache: the size reads 0K and the cache directory is left with no
		// entries, the images folder included.
		clickDialog(R.id.dialog_positive);
		assertEquals("0K", text(settings, R.id.size));
		assertEquals(0, cached.getParentFile().getParentFile().list().length);

		// Logging out clears the current user, starts login and finishes the settings screen.
		click(settings, R.id.exit);
		assertNull(ZhenbeiApplicaton.getCurrentUser());
		assertStarted(LoginActivity.class, shadowOf(settings).getNextStartedActivity());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void passwordIsChangedAndRememberedForTheNextLogin() throws Exception {
		loggedIn();
		ChangepasswordActivity change = open(ChangepasswordActivity.class);
		// After success, the login screen comes pre-filled with the new password, and logging in
		// with it reaches the hospital list.
		passwords(change, PASSWORD, "654321", "654321");
		waitForToast("成功更换密码");
		assertTrue(change.isFinishing());

		LoginActivity login = open(LoginActivity.class);
		assertEquals(PHONE, text(login, R.id.name));
		assertEquals("654321", text(login, R.id.password));
		click(login, R.id.login_btn);
		assertStarted(YiyuanListActivity.class, waitForStarted(login));
	}

	@Test
	public void passwordChangeChecksItsFieldsAndTheOldPassword() throws Exception {
		loggedIn();
		ChangepasswordActivity change = open(ChangepasswordActivity.class);
		// Each call shows only the first failed check: empty old password, empty new password,
		// mismatch, then a wrong old password.
		passwords(change, "", "654321", "654321");
		assertEquals("请先输入原密码", toast());
		passwords(change, PASSWORD, "", "");
		assertEquals("请输入密码", toast());
		passwords(change, PASSWORD, "654321", "654322");
		assertEquals("密码输入不一致", toast());
		passwords(change, "111111", "654321", "654321");
		// The wrong old password is refused at once, with no wait, and the old-password field is
		// cleared.
		assertEquals("原密码输入不正确，请重新输入", toast());
		assertEquals("", text(change, R.id.phone));
		assertFalse(change.isFinishing());
	}

	private static void passwords(ChangepasswordActivity change, String old, String password, String again) {
		type(change, R.id.phone, old);
		type(change, R.id.password, password);
		type(change, R.id.passwordagain, again);
		click(change, R.id.register_btn);
	}
}
