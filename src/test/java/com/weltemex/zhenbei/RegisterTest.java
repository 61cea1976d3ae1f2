/*
 * Robolectric tests of registration: the hospital picker, the phone and password checks made
 * before any request, the verification code flow and the service's refusals. The started picker is
 * not run by itself. Instead, pickHospital opens it with the intent the register screen started
 * and passes its result back to that screen by hand. The code the screen expects is read from its
 * private field "code", so the tests can type it without receiving a message.
 */
package com.weltemex.zhenbei;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltemex.zhenbei.activity.LoginActivity;
import com.weltemex.zhenbei.activity.RegisterActivity;
import com.weltemex.zhenbei.activity.YiyuanListActivity;
import com.weltemex.zhenbei.activity.ZhuceYiyuanListActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {
	private static final String NEW_PHONE = "13912345678";

	/** Opens the hospital picker from 所在医院, picks a row of the full list and hands its result back. */
	private static void pickHospital(RegisterActivity reg, int row) throws Exception {
		click(reg, R.id.relative);
		// waitForStarted gives the intent the register screen started; the picker is opened with
		// that same intent, and its result code and intent become the response to that request.
		Intent request = waitForStarted(reg);
		assertStarted(ZhuceYiyuanListActivity.class, request);
		ZhuceYiyuanListActivity picker = open(ZhuceYiyuanListActivity.class, request);
		// The full list has 3 rows; the picked row fills suozaizhen, as the callers check.
		clickRow(waitForRows(picker, R.id.listview, 3), row);
		shadowOf(reg).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void registerAtAPickedHospitalThenLogIn() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.zhuce);
		Intent next = waitForStarted(login);
		assertStarted(RegisterActivity.class, next);
		RegisterActivity reg = open(RegisterActivity.class, next);
		pickHospital(reg, 2);
		assertEquals("东湖区人民医院", text(reg, R.id.suozaizhen));
		type(reg, R.id.phone, NEW_PHONE);
		click(reg, R.id.yzmbtn);
		waitForToast("验证码已发送，请注意查收");
		// The send-code button stays disabled after a successful send.
		assertFalse(reg.findViewById(R.id.yzmbtn).isEnabled());
		// The code the screen generated for this phone, read from its private field.
		type(reg, R.id.yanzhengma, (String) ReflectionHelpers.getField(reg, "code"));
		type(reg, R.id.password, "abc123");
		type(reg, R.id.passwordagain, "abc123");
		click(reg, R.id.register_btn);
		waitForToast("注册成功，请登录进入");
		assertTrue(reg.isFinishing());

		// The new account logs in through the shared LoginTest helper, which proves the
		// registration reached the service.
		Intent hospitals = waitForStarted(LoginTest.logIn(NEW_PHONE, "abc123"));
		assertStarted(YiyuanListActivity.class, hospitals);
		assertEquals(NEW_PHONE, hospitals.getStringExtra("shoujihao"));
	}

	@Test
	public void phonePasswordsAndHospitalAreCheckedBeforeARequest() {
		RegisterActivity reg = open(RegisterActivity.class);
		// Each click shows only the first failed check: a 10-digit phone, then one beginning 12,
		// are refused before the hospital check, while 199 passes.
		LoginTest.clickToasts(reg, R.id.yzmbtn, "请先输入手机号");
		type(reg, R.id.phone, "1380000000");
		LoginTest.clickToasts(reg, R.id.yzmbtn, "请先输入11位手机号码");
		type(reg, R.id.phone, "12800000000");
		LoginTest.clickToasts(reg, R.id.yzmbtn, "请先输入正确的手机号码");
		type(reg, R.id.phone, "19900000000");
		LoginTest.clickToasts(reg, R.id.yzmbtn, "请选择医院");
		// The register button checks the password, then the match, then the hospital.
		LoginTest.clickToasts(reg, R.id.register_btn, "请输入密码");
		type(reg, R.id.password, "abc123");
		type(reg, R.id.passwordagain, "abc124");
		LoginTest.clickToasts(reg, R.id.register_btn, "密码输入不一致");
		type(reg, R.id.passwordagain, "abc123");
		LoginTest.clickToasts(reg, R.id.register_btn, "请选择医院");
		// With the phone cleared and still no hospital, the phone message wins, so the phone is
		// checked before the hospital.
		type(reg, R.id.phone, "");
		LoginTest.clickToasts(reg, R.id.register_btn, "请先输入手机号");
	}

	@Test
	public void aRegisteredPhoneIsRefusedByTheService() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class);
		pickHospital(reg, 0);
		type(reg, R.id.phone, PHONE);
		click(reg, R.id.yzmbtn);
		// PHONE is already registered, so the send is refused and registering afterwards fails on
		// the code check.
		waitForToast("该手机号已注册");
		type(reg, R.id.password, "abc123");
		type(reg, R.id.passwordagain, "abc123");
		LoginTest.clickToasts(reg, R.id.register_btn, "验证码输入错误");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void aCodeRegistersOnlyThePhoneItWasSentTo() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class);
		pickHospital(reg, 0);
		type(reg, R.id.phone, NEW_PHONE);
		click(reg, R.id.yzmbtn);
		waitForToast("验证码已发送，请注意查收");
		String code = (String) ReflectionHelpers.getField(reg, "code");
		// Changing the phone after the send makes the same code fail.
		type(reg, R.id.phone, "13912345679");
		type(reg, R.id.yanzhengma, code);
		type(reg, R.id.password, "abc123");
		type(reg, R.id.passwordagain, "abc123");
		LoginTest.clickToasts(reg, R.id.register_btn, "验证码输入错误");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void pickerSearchesByNameAndReturnsThePickedRow() throws Exception {
		ZhuceYiyuanListActivity picker = open(ZhuceYiyuanListActivity.class);
		waitForRows(picker, R.id.listview, 3);
		// An empty search box is refused with a toast.
		LoginTest.clickToasts(picker, R.id.sousuo, "请输入信息搜索");
		type(picker, R.id.content, "儿童");
		click(picker, R.id.sousuo);
		// Searching narrows the list to one row; clicking it returns that row's id and name extras
		// with RESULT_OK.
		AdapterView<?> list = waitForRows(picker, R.id.listview, 1);
		assertEquals("滨江市儿童医院", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
		clickRow(list, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("id"));
		assertEquals("滨江市儿童医院", shadowOf(picker).getResultIntent().getStringExtra("name"));
		assertTrue(picker.isFinishing());
	}
}
