/*
 * Tests the password reset screen. One test does a full reset with a code from the service and
 * then logs in with the new password. The other checks what the screen verifies about the phone,
 * the passwords and the code, both before a code is requested and after. The code is read from the
 * activity by reflection.
 */
package com.weltemex.zhenbei;

import android.content.Intent;

import com.weltemex.zhenbei.activity.FindpasswordActivity;
import com.weltemex.zhenbei.activity.LoginActivity;
import com.weltemex.zhenbei.activity.YiyuanListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;

public class FindpasswordTest extends AppTest {

	/** Types the phone and waits for the code the service sends; returns it as the SMS would. */
	private static String getCode(FindpasswordActivity find, String phone) throws Exception {
		type(find, R.id.phone, phone);
		click(find, R.id.yzmbtn);
		waitForToast("验证码已发送，请注意查收");
		// Reads the private field named code, so renaming that field in FindpasswordActivity
		// breaks this helper.
		return (String) ReflectionHelpers.getField(find, "code");
	}

	private static void typePasswords(FindpasswordActivity find, String password, String again) {
		type(find, R.id.password, password);
		type(find, R.id.passwordagain, again);
	}

	@Test
	public void resetPasswordWithTheCodeThenLogInWithIt() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.forgetpad);
		// forgetpad starts the reset screen, and the started intent is reused to open it.
		Intent next = waitForStarted(login);
		assertStarted(FindpasswordActivity.class, next);
		FindpasswordActivity find = open(FindpasswordActivity.class, next);
		type(find, R.id.yanzhengma, getCode(find, PHONE));
		typePasswords(find, "654321", "654321");
		click(find, R.id.register_btn);
		waitForToast("成功更换密码，请登录进入");
		// A successful reset finishes the screen.
		assertTrue(find.isFinishing());

		// The new password must lead from login to the hospital list, which shows the service
		// stored it.
		assertStarted(YiyuanListActivity.class, waitForStarted(LoginTest.logIn(PHONE, "654321")));
	}

	@Test
	public void phonePasswordsAndCodeAreCheckedBeforeARequest() throws Exception {
		FindpasswordActivity find = open(FindpasswordActivity.class);
		// With no phone typed, the code button reports the missing phone.
		LoginTest.clickToasts(find, R.id.yzmbtn, "请先输入手机号");
		// Ten digits fail the length check.
		type(find, R.id.phone, "1380000000");
		LoginTest.clickToasts(find, R.id.yzmbtn, "请先输入11位手机号码");
		// Eleven digits that the screen does not accept as a phone number.
		type(find, R.id.phone, "19900000000");
		LoginTest.clickToasts(find, R.id.yzmbtn, "请先输入正确的手机号码");
		// With no password typed, register reports the missing password.
		LoginTest.clickToasts(find, R.id.register_btn, "请输入密码");
		typePasswords(find, "654321", "654320");
		// Mismatched passwords are reported before any code check.
		LoginTest.clickToasts(find, R.id.register_btn, "密码输入不一致");
		type(find, R.id.phone, "");
		// Clearing the phone makes register report it first, ahead of the still mismatched
		// passwords.
		LoginTest.clickToasts(find, R.id.register_btn, "请先输入手机号");

		String code = getCode(find, PHONE);
		// Appending a digit makes the typed code wrong.
		type(find, R.id.yanzhengma, code + "0");
		typePasswords(find, "654321", "654321");
		LoginTest.clickToasts(find, R.id.register_btn, "验证码输入错误");
		// the code was sent to PHONE: it resets no other phone's password
		type(find, R.id.yanzhengma, code);
		type(find, R.id.phone, "13900000000");
		// Clears earlier toasts so the next check cannot pass on the identical earlier toast.
		ShadowToast.reset();
		LoginTest.clickToasts(find, R.id.register_btn, "验证码输入错误");
	}
}
