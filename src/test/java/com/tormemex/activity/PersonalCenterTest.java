/*
 * Exercises the personal centre tab and the profile, password, recharge, feedback, version and
 * help screens it opens, against the test server and the local database. Most tests register a
 * fresh phone number through centre(), which also writes the login preferences, then tap through
 * to a child activity with open(). They check the toast, the server's user_info answer and the row
 * stored() reads back. The phone and main fields carry per-test state from the helpers to the
 * assertions. phone must be set before stored() runs, and openCentre() must run before main is
 * used.
 */
package com.tormemex.activity;

import static com.tormemex.TestServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.RequestQueue;
import com.tormemex.TestServer;
import com.tormemex.application.Configuration;
import com.tormemex.bean.Equipment;
import com.tormemex.bean.UserMsg;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.dao.UserDaoDB;
import com.tormemex.fragment.HomeSetup;
import com.tormemex.fragment.PersonalCenterFragment1;
import com.tormemex.utils.MD5Util;
import com.tormemex.utils.PreferencesUtils;

/** The personal centre tab and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
	/**
	 * Added to the clock-based number so two accounts made in the same millisecond still differ.
	 * For example, 12345678 gives 13912345678 on one call and 13912345679 on the next.
	 */
	private static int seq;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Account of the current test; stored() looks its row up by this.
	 */
	private String phone;
	/**
	 * Controller of the latest main screen, kept so tests can pause, resume or destroy it.
	 */
	private ActivityController<MainActivity> main;

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}


	/** Signs up an account with this profile, stores it as login does, opens the main screen's centre tab. */
	private View centre(String nick, String sex, String addr, String shengri) throws Exception {
		phone = "139" + (System.currentTimeMillis() % 100000000L + seq++);
		// Registering with this hash and storing the same hash in preferences mirrors what a login
		// leaves behind.
		post("/register", "member_user", phone, "member_password", MD5Util.encrypt("secret1"));
		// The profile is set only on the server, so the centre has to fetch it before it can show
		// the nick.
		post("/change_nick_sex", "username", phone, "nick", nick, "sex", sex);
		post("/change_addr_birthday", "username", phone, "addr", addr, "shengri", shengri);
		PreferencesUtils.putString(app, Configuration.NAME, phone);
		PreferencesUtils.putString(app, Configuration.PASSWORD, MD5Util.encrypt("secret1"));
		return openCentre();
	}

	private View openCentre() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.personal_center).performClick();
		// A one-slot array is used because the lambda can only capture effectively final locals.
		// The poll repeats until the fragment has created its view.
		final View[] v = new View[1];
		TestServer.waitFor(() -> {
			for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
				// If several centre fragments are attached, the last one listed wins.
				if (f instanceof PersonalCenterFragment1 && f.getView() != null) {
					v[0] = f.getView();
				}
			}
			return v[0] != null;
		});
		return v[0];
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a view and launches the activity it started. */
	private static <T extends Activity> T open(Activity from, View tap, Class<T> type) {
		tap.performClick();
		// This is null when the tap started nothing, which fails the test on the next line with a
		// NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Building from the started intent passes its extras, such as the profile values, to the
		// new screen.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private UserMsg.Rows stored() {
		// Reads the local database, not the server, so it shows what the app itself saved.
		return new UserDaoDB().query(app, phone).getRows().get(0);
	}

	@Test
	public void centreShowsNickFromServerThenFromDatabase() throws Exception {
		View c = centre("小王", "男", "北京", "1990-1-1");
		TestServer.waitFor(() -> text(c, R.id.name).equals("小王"));
		// The address is not shown on this tab, so finding it in the database proves the fetched
		// profile was stored locally.
		assertEquals("北京", stored().getAddr());
		post("/change_nick_sex", "username", phone, "nick", "服务器新名", "sex", "男");
		View again = openCentre();
		// The server now holds a new nick, yet the second visit still shows the old one, so the
		// second visit reads from the database.
		assertEquals("小王", text(again, R.id.name));
	}

	/** The main screen closed before the profile answer came: the answer is dropped and the next visit fetches it. */
	@Test
	public void closedBeforeProfileAnswer() throws Exception {
		// Stopping the shared request queue holds the profile request until the screen is
		// destroyed. Restarting it in finally lets the held request answer a screen that is gone.
		RequestQueue q = HomeSetup.queue();
		q.stop();
		try {
			centre("小孙", "男", "", "");
			main.pause().stop().destroy();
		} finally {
			q.start();
		}
		HomeSetup.settle();
		// A fresh visit must still fetch and show the nick, so the dropped answer leaves nothing
		// that blocks it.
		View c = openCentre();
		TestServer.waitFor(() -> text(c, R.id.name).equals("小孙"));
	}

	@Test
	public void profileShowsPicksAndSavesAddressAndBirthday() throws Exception {
		View c = centre("小李", "女", "上海", "1991-2-3");
		TestServer.waitFor(() -> text(c, R.id.name).equals("小李"));
		UserCenterActivity u = open(main.get(), c.findViewById(R.id.user_msg), UserCenterActivity.class);
		View v = u.getWindow().getDecorView();
		assertEquals("小李 女 上海 1991-2-3", text(v, R.id.username) + " " + text(v, R.id.sex) + " "
				+ text(v, R.id.addr) + " " + text(v, R.id.shengri));
		u.findViewById(R.id.shengri).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Date picker months count from zero, so month 4 is shown as 5, giving 1988-5-6.
		d.updateDate(1988, 4, 6);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1988-5-6", text(v, R.id.shengri));
		((TextView) u.findViewById(R.id.addr)).setText("广州");
		u.findViewById(R.id.confirm).performClick();
		TestServer.waitFor(() -> "修改用户信息成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("广州 1988-5-6", stored().getAddr() + " " + stored().getShengri());
		// The server's profile must hold both new values, next to each other in this order.
		assertTrue(post("/user_info", "username", phone).contains("\"addr\":\"广州\",\"shengri\":\"1988-5-6\""));
		// This only checks that the change password entry starts its screen.
		open(u, u.findViewById(R.id.change_password), ChangePasswordActivity.class);
	}

	@Test
	public void nickAndSexSavedAndHandedBack() throws Exception {
		View c = centre("阿明", "男", "杭州", "1990-1-1");
		TestServer.waitFor(() -> text(c, R.id.name).equals("阿明"));
		UserCenterActivity u = open(main.get(), c.findViewById(R.id.user_msg), UserCenterActivity.class);
		ModifiedDataActivity m = open(u, u.findViewById(R.id.user_msg), ModifiedDataActivity.class);
		assertEquals("阿明", text(m.getWindow().getDecorView(), R.id.name_edittext));
		((TextView) m.findViewById(R.id.name_edittext)).setText("阿红");
		m.findViewById(R.id.xuanzexingbie).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		// The sex list is reached through the latest popup window, and item 1 sets the sex field
		// asserted next.
		shadowOf(list).performItemClick(1);
		assertEquals("女", text(m.getWindow().getDecorView(), R.id.xingbie_edittext));
		m.findViewById(R.id.confirm).performClick();
		TestServer.waitFor(m::isFinishing);
		assertEquals("阿红 女", stored().getNick() + " " + stored().getSex());
		assertTrue(post("/user_info", "username", phone).contains("\"nick\":\"阿红\",\"sex\":\"女\""));
		// The finished screen's result is handed to the profile screen here, and the profile
		// screen's labels must change from it.
		shadowOf(u).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		View v = u.getWindow().getDecorView();
		assertEquals("阿红 女", text(v, R.id.username) + " " + text(v, R.id.sex));
		// Pausing and resuming the main screen makes the centre show the new nick without a new
		// visit.
		main.pause().resume();
		assertEquals("阿红", text(c, R.id.name));
	}

	private static int res(View v) {
		// Returns the resource id the view's background drawable was loaded from, so backgrounds
		// can be compared by id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void rechargeMarksPlanDevicesAndReminder() throws Exception {
		// No server account is made here. The login name and two devices of that owner are written
		// locally, and the grid lists those stored devices.
		PreferencesUtils.putString(app, Configuration.NAME, "13900000000");
		new EquipmentDaoDB().add(app, new Equipment("AB-CD-EF-09-00-01", "厨房", "0", "3", "13900000000"));
		new EquipmentDaoDB().add(app, new Equipment("AB-CD-EF-09-00-02", "客厅", "0", "1", "13900000000"));
		View c = openCentre();
		ChongZhiActivity z = open(main.get(), c.findViewById(R.id.text_congzhi), ChongZhiActivity.class);
		int on = app.getResources().getColor(R.color.chongzi_xuanzhong);
		// Picking one plan after another must move the highlight: six takes the selected colour
		// and three falls back to its plain background.
		z.findViewById(R.id.three).performClick();
		z.findViewById(R.id.six).performClick();
		assertEquals(on, ((TextView) z.findViewById(R.id.six)).getCurrentTextColor());
		assertEquals(R.drawable.roundd_rectangle, res(z.findViewById(R.id.three)));
		GridView grid = (GridView) z.findViewById(R.id.grid);
		// Idling first lets the grid lay out its children before one is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking position 1 marks only the second device; the first keeps the unselected image.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("AB-CD-EF-09-00-02", text(grid.getChildAt(1), R.id.device_code));
		assertEquals(R.drawable.sel_tixing, res(grid.getChildAt(1).findViewById(R.id.checkedImageView)));
		assertEquals(R.drawable.nor_tixing, res(grid.getChildAt(0).findViewById(R.id.checkedImageView)));
		View remind = z.findViewById(R.id.img_isxuanzhong);
		// Each tap toggles the reminder image between selected and unselected.
		remind.performClick();
		assertEquals(R.drawable.sel_tixing, res(remind));
		remind.performClick();
		assertEquals(R.drawable.nor_tixing, res(remind));
	}

	@Test
	public void feedbackSent() throws Exception {
		View c = centre("小赵", "男", "", "");
		MessageFeedbackActivity f = open(main.get(), c.findViewById(R.id.msg_callback), MessageFeedbackActivity.class);
		((TextView) f.findViewById(R.id.call_back_msg)).setText("报警声音太小");
		f.findViewById(R.id.confirm).performClick();
		TestServer.waitFor(f::isFinishing);
		assertEquals("反馈成功，感谢您的关注与支持", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionCheckCurrentAndNewer() throws Exception {
		View c = openCentre();
		c.findViewById(R.id.version_updating).performClick();
		// the centre's own profile fetch (no account here) may toast after it
		TestServer.waitFor(() -> ShadowToast.showedToast("当前是最新版本"));
		// A version newer than the installed one turns the same tap into a dialog instead of a
		// toast. The property is cleared in finally so later tests do not see it.
		System.setProperty("tormemex.latestVersion", "99.0");
		try {
			c.findViewById(R.id.version_updating).performClick();
			TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("最新版本：99.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		} finally {
			System.clearProperty("tormemex.latestVersion");
		}
	}

	@Test
	public void helpShowsHomeHelpAndBackReturns() throws Exception {
		View c = openCentre();
		c.findViewById(R.id.help).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Help opens on the home tab, the first fragment, rather than as a screen of its own.
		Fragment home = main.get().getSupportFragmentManager().getFragments().get(0);
		View h = home.getView();
		assertEquals(View.VISIBLE, h.findViewById(R.id.nothing).getVisibility());
		assertEquals(3, ((ViewPager) h.findViewById(R.id.nothing_viewpager)).getAdapter().getCount());
		assertEquals("帮助", text(h, R.id.actionbar_title));
		// While help is up, the home tab is visible and the centre view is not.
		assertTrue(!home.isHidden() && c.getVisibility() != View.VISIBLE);
		h.findViewById(R.id.back_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isHidden() && c.isShown());
		// Going back also leaves the centre's tab button checked.
		assertTrue(((RadioButton) main.get().findViewById(R.id.personal_center)).isChecked());
	}

	@Test
	public void refusals() throws Exception {
		// The screens are built directly with extras equal to what they show, so confirming
		// without an edit must be refused.
		UserCenterActivity u = Robolectric.buildActivity(UserCenterActivity.class, new Intent(app,
				UserCenterActivity.class).putExtra("name", "甲").putExtra("sex", "男").putExtra("addr", "北京")
				.putExtra("shengri", "1990-1-1")).setup().get();
		u.findViewById(R.id.confirm).performClick();
		assertEquals("未修改信息", ShadowToast.getTextOfLatestToast());
		((TextView) u.findViewById(R.id.addr)).setText(" ");
		u.findViewById(R.id.confirm).performClick();
		assertEquals("地址或出生日期不能为空", ShadowToast.getTextOfLatestToast());
		ModifiedDataActivity m = Robolectric.buildActivity(ModifiedDataActivity.class, new Intent(app,
				ModifiedDataActivity.class).putExtra("name", "甲").putExtra("sex", "男")).setup().get();
		m.findViewById(R.id.confirm).performClick();
		assertEquals("未修改个人信息", ShadowToast.getTextOfLatestToast());
		((TextView) m.findViewById(R.id.name_edittext)).setText("");
		m.findViewById(R.id.confirm).performClick();
		assertEquals("姓名或性别不能为空", ShadowToast.getTextOfLatestToast());
		MessageFeedbackActivity f = Robolectric.setupActivity(MessageFeedbackActivity.class);
		((TextView) f.findViewById(R.id.call_back_msg)).setText("  ");
		f.findViewById(R.id.confirm).performClick();
		assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
		// No refusal may close its screen.
		assertTrue(!u.isFinishing() && !m.isFinishing() && !f.isFinishing());
	}

	/** Saving before the centre has stored a profile (its fetch failed or is pending) adds the local record. */
	@Test
	public void savesWithoutLocalRecord() throws Exception {
		for (int i = 0; i < 2; i++) {
			// The number is registered but never opened in the centre, so no local profile row
			// exists before saving. Adding i keeps the two rounds on different numbers.
			phone = "137" + (System.currentTimeMillis() % 100000000L + i);
			post("/register", "member_user", phone, "member_password", MD5Util.encrypt("secret1"));
			PreferencesUtils.putString(app, Configuration.NAME, phone);
			Class<? extends Activity> screen = i == 0 ? UserCenterActivity.class : ModifiedDataActivity.class;
			Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("name", "").putExtra("sex", "")).setup().get();
			((TextView) a.findViewById(i == 0 ? R.id.addr : R.id.name_edittext)).setText("南京");
			((TextView) a.findViewById(i == 0 ? R.id.shengri : R.id.xingbie_edittext)).setText("女");
			// The same two strings go into the address and birthday fields of the first screen and
			// the nick and sex fields of the second, so one expected text serves both.
			a.findViewById(R.id.confirm).performClick();
			TestServer.waitFor(() -> "修改用户信息成功".equals(ShadowToast.getTextOfLatestToast()));
			UserMsg.Rows r = stored();
			assertEquals("南京 女", i == 0 ? r.getAddr() + " " + r.getShengri() : r.getNick() + " " + r.getSex());
			// Cleared so the next round waits for its own success toast, not this one.
			ShadowToast.reset();
		}
	}
}
