package com.tormemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.tormemex.TestServer;
import com.tormemex.application.Configuration;
import com.tormemex.bean.Equipment;
import com.tormemex.broadcastReceiver.SMSBroadcastReceiver;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.utils.MD5Util;
import com.tormemex.utils.PreferencesUtils;

import cn.smssdk.SMSSDK;

/** Account jobs against the server stand-in: log in, automatic log in, sign up, reset, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static final Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Before
	public void server() throws Exception {
		TestServer.start();
		// screens of earlier tests are never destroyed: their SMS handlers must not answer this test's codes
		SMSSDK.unregisterAllEventHandler();
	}

	static void signUp(String phone, String password) throws Exception {
		TestServer.post("/register", "member_user", phone, "member_password", MD5Util.encrypt(password));
	}

	/** Stores the account as login does: the name and the password's MD5. */
	static void store(String phone, String password) {
		PreferencesUtils.putString(app(), Configuration.NAME, phone);
		PreferencesUtils.putString(app(), Configuration.PASSWORD, MD5Util.encrypt(password));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** A finger's tap: down and up on the view, then the posted click runs. */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen shows the toast and stays open; it closes 3 s later. */
	static void closesAfterToast(Activity a, String text) throws Exception {
		toast(text);
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(a.isFinishing());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static LoginActivity typeLogin(String phone, String password) {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.name_login, phone);
		type(a, R.id.password_login, password);
		a.findViewById(R.id.login).performClick();
		return a;
	}

	/** The activity a starts (LoginActivity starts the main screen from its sync thread). */
	static String started(Activity a) throws Exception {
		final Intent[] i = new Intent[1];
		TestServer.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0].getComponent().getClassName();
	}

	static void toast(String text) throws Exception {
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String smsCode(String phone) throws Exception {
		return new String(Files.readAllBytes(new File(app().getCacheDir(), "smssdk/" + phone).toPath()),
				StandardCharsets.UTF_8);
	}

	/** An incoming SMS: one GSM SMS-DELIVER PDU from 10690000, text in UCS-2. */
	static Intent sms(String text) {
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		int[] head = { 0, 4, 8, 0x81, 0x01, 0x96, 0, 0, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0, 0x23, ud.length };
		for (int b : head) {
			pdu.write(b);
		}
		pdu.write(ud, 0, ud.length);
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
				.putExtra("pdus", new Object[] { pdu.toByteArray() });
	}

	@Test
	public void logIn() throws Exception {
		String phone = "13101010001", mac = "A4-01-01-01-01-01";
		signUp(phone, "secret1");
		TestServer.report(mac, "400001", "3", 10, 100, 25, null);
		TestServer.post("/add_equipment", "username", phone, "id", mac, "code", "400001", "devicename", "厨房");
		LoginActivity a = typeLogin(phone, "secret1");
		assertEquals(MainActivity.class.getName(), started(a));
		assertEquals(phone, PreferencesUtils.getString(a, Configuration.NAME, ""));
		// the password is kept only as the MD5 the server is sent
		assertEquals(MD5Util.encrypt("secret1"), PreferencesUtils.getString(a, Configuration.PASSWORD, ""));
		Equipment e = new EquipmentDaoDB().queryById(a, mac);
		assertEquals("厨房", e.getName());
		assertEquals("3", e.getType());
		SharedPreferences push = a.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
		TestServer.waitFor(() -> push.contains("tags") && push.contains("alias"));
		assertEquals(phone, push.getString("alias", null));
		assertEquals(Collections.singleton("a40101010101"), push.getStringSet("tags", null));
	}

	@Test
	public void logInRefusals() throws Exception {
		signUp("13101010002", "secret1");
		LoginActivity a = typeLogin("13101010002", "");
		assertEquals("用户密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNotNull(a.findViewById(R.id.linear_name_login).getAnimation());
		type(a, R.id.password_login, "wrong11");
		a.findViewById(R.id.login).performClick();
		toast("登录失败,请重新确认账号密码");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", PreferencesUtils.getString(a, Configuration.NAME, ""));
	}

	@Test
	public void storedAccountLogsInByItself() throws Exception {
		signUp("13101010003", "secret1");
		store("13101010003", "secret1");
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13101010003", text(a, R.id.name_login));
		assertEquals("", text(a, R.id.password_login));
		assertEquals(MainActivity.class.getName(), started(a));
	}

	@Test
	public void signUpWithSmsCode() throws Exception {
		String phone = "13101010004";
		RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
		type(a, R.id.Enter_tel, phone);
		Button get = (Button) a.findViewById(R.id.TestGetCode);
		tap(get);
		tap(get);
		TestServer.waitFor(() -> get.getText().toString().matches("倒计时：5\\ds"));
		// the second tap within the second asks for no second code
		assertEquals(1, ShadowLog.getLogsForTag("SMSSDK").stream().filter(l -> l.msg.contains(phone)).count());
		assertFalse(get.isClickable());
		String code = smsCode(phone);
		a.sendBroadcast(sms("【燃气卫士】您的验证码：" + code + "，5分钟内有效"));
		TestServer.waitFor(() -> code.equals(text(a, R.id.Enter_Security_Code)));
		type(a, R.id.enter_password, "secret1");
		a.findViewById(R.id.register).performClick();
		closesAfterToast(a, "注册成功,请登陆");
		assertTrue(TestServer.post("/login", "name", phone, "password", MD5Util.encrypt("secret1"))
				.contains("success"));
	}

	@Test
	public void signUpRefusals() throws Exception {
		String phone = "13101010005";
		signUp(phone, "secret1");
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity a = screen.get();
		type(a, R.id.Enter_tel, phone);
		a.findViewById(R.id.TestGetCode).performClick();
		String code = smsCode(phone);
		type(a, R.id.Enter_Security_Code, code);
		type(a, R.id.enter_password, "12345");
		a.findViewById(R.id.register).performClick();
		assertEquals("密码应为6-16个字符，请重试", ShadowToast.getTextOfLatestToast());
		type(a, R.id.Enter_Security_Code, code.equals("0000") ? "1111" : "0000");
		type(a, R.id.enter_password, "secret2");
		a.findViewById(R.id.register).performClick();
		toast("验证码错误");
		type(a, R.id.Enter_Security_Code, code);
		a.findViewById(R.id.register).performClick();
		toast("该手机账号已经注册，如果忘记密码，请使用取回密码功能");
		assertFalse(a.isFinishing());
		// closed, so its countdown stops redrawing the screen in later tests; left and come back to first
		screen.pause().stop().restart().resume().pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.broadcastReceiver instanceof SMSBroadcastReceiver);
		}
	}

	/** Fills the reset screen with the code "sent" and a new password, retypes the number as typed, and submits. */
	static void askReset(ForgotPasswordActivity a, String phone, String typed) throws Exception {
		type(a, R.id.Enter_tel, phone);
		Button get = (Button) a.findViewById(R.id.TestGetCode);
		get.performClick();
		toast("验证码已经发送");
		TestServer.waitFor(() -> !get.isClickable());
		type(a, R.id.Enter_Security_Code, smsCode(phone));
		type(a, R.id.enter_password, "newpass1");
		type(a, R.id.Enter_tel, typed);
		a.findViewById(R.id.register).performClick();
	}

	@Test
	public void resetPassword() throws Exception {
		signUp("13101010006", "secret1");
		signUp("13101010016", "secret1");
		ForgotPasswordActivity a = Robolectric.setupActivity(ForgotPasswordActivity.class);
		// the number is edited after its code was checked: the checked number's password is reset
		askReset(a, "13101010006", "13101010016");
		closesAfterToast(a, "修改密码成功");
		assertEquals(MainActivity.class.getName(), started(typeLogin("13101010006", "newpass1")));
		assertTrue(TestServer.post("/login", "name", "13101010016", "password", MD5Util.encrypt("secret1"))
				.contains("success"));
	}

	@Test
	public void resetUnknownNumberFailsAndFreesTheButton() throws Exception {
		ForgotPasswordActivity a = Robolectric.setupActivity(ForgotPasswordActivity.class);
		askReset(a, "13101010007", "13101010007");
		toast("修改失败，请确认账号密码");
		// the countdown stops and the button can ask for a new code
		Button get = (Button) a.findViewById(R.id.TestGetCode);
		TestServer.waitFor(get::isClickable);
		assertEquals("获取验证码", get.getText().toString());
	}

	@Test
	public void changePassword() throws Exception {
		String phone = "13101010008";
		signUp(phone, "secret1");
		store(phone, "secret1");
		ChangePasswordActivity a = Robolectric.setupActivity(ChangePasswordActivity.class);
		String[][] tries = { { "wrong11", "newpass1", "newpass1", "旧密码错误，请重试" },
				{ "secret1", "newpass1", "newpass2", "新密码与确认密码不一致" },
				{ "secret1", "newpass1", "newpass1", "修改密码成功" } };
		for (String[] t : tries) {
			type(a, R.id.old_password, t[0]);
			type(a, R.id.new_password, t[1]);
			type(a, R.id.new_password2, t[2]);
			a.findViewById(R.id.confirm).performClick();
			toast(t[3]);
		}
		assertEquals(MD5Util.encrypt("newpass1"), PreferencesUtils.getString(a, Configuration.PASSWORD, ""));
		PreferencesUtils.clear(a);
		assertEquals(MainActivity.class.getName(), started(typeLogin(phone, "newpass1")));
	}

	@Test
	public void logOutFromPersonalCentre() throws Exception {
		signUp("13101010009", "secret1");
		store("13101010009", "secret1");
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		m.findViewById(R.id.personal_center).performClick();
		shadowOf(m.getMainLooper()).idle();
		m.findViewById(R.id.clean_cache).performClick();
		assertEquals("即将退出，欢迎下次使用", ShadowToast.getTextOfLatestToast());
		assertEquals("", PreferencesUtils.getString(m, Configuration.NAME, ""));
		assertEquals("", PreferencesUtils.getString(m, Configuration.PASSWORD, ""));
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent()
				.getClassName());
		assertTrue(m.isFinishing());
	}
}
