/*
 * Robolectric tests of the login screen. Each test drives LoginActivity through the AppTest
 * helpers by typing into the name and password fields and clicking the login button. It then
 * checks what the screen started, what toast it showed or what it left in the last dialog. logIn
 * and clickToasts are static so that RegisterTest can reuse them. One test logs in and reopens the
 * screen to check the remembered account; the others cover empty fields, a wrong password and a
 * stopped service.
 */
package com.weltemex.zhenbei;

import android.app.Activity;
import android.content.Intent;

import com.weltemex.zhenbei.activity.LoginActivity;
import com.weltemex.zhenbei.activity.YiyuanListActivity;
import com.weltemex.zhenbei.app.ZhenbeiApplicaton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

	/** Opens the login screen, types the account and presses 登录. */
	static LoginActivity logIn(String phone, String password) {
		// Returns right after the click, so callers wait for the outcome themselves with
		// waitForStarted or waitForToast.
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.name, phone);
		type(login, R.id.password, password);
		click(login, R.id.login_btn);
		return login;
	}

	/** Clicks the button and checks the toast it shows at once. */
	static void clickToasts(Activity activity, int button, String text) {
		click(activity, button);
		// Reads the toast at once, so this only suits messages shown directly by the click;
		// service replies are awaited with waitForToast instead.
		assertEquals(text, toast());
	}

	@Test
	public void loginOpensMyHospitalsAndIsRememberedAtTheNextStart() throws Exception {
		// The first open must show an empty name, so nothing is remembered before a login.
		assertEquals("", text(open(LoginActivity.class), R.id.name));
		Intent next = waitForStarted(logIn(PHONE, PASSWORD));
		assertStarted(YiyuanListActivity.class, next);
		assertEquals(PHONE, next.getStringExtra("shoujihao"));
		assertEquals("1", ZhenbeiApplicaton.getCurrentUser().getId());

		// After a successful login, a newly opened screen must come pre-filled with the same phone
		// and password.
		LoginActivity again = open(LoginActivity.class);
		assertEquals(PHONE, text(again, R.id.name));
		assertEquals(PASSWORD, text(again, R.id.password));
	}

	@Test
	public void emptyFieldsAreAskedForBeforeARequest() {
		LoginActivity login = open(LoginActivity.class);
		clickToasts(login, R.id.login_btn, "请先填写用户名");
		type(login, R.id.name, PHONE);
		clickToasts(login, R.id.login_btn, "请填写密码");
		// No activity was started, so both checks stopped the click before anything went on.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServiceMessage() throws Exception {
		LoginActivity login = logIn(PHONE, "000000");
		waitForToast("手机号或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		// The last dialog shown must be closed again once the failure toast appears.
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void serviceDownShowsTheNetworkError() throws Exception {
		// Stopping the test service makes the request fail, which the screen reports with its
		// network_error string.
		service.stop();
		LoginActivity login = logIn(PHONE, PASSWORD);
		waitForToast(login.getString(R.string.network_error));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(latestDialog().isShowing());
	}
}
