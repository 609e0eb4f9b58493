package com.tormemex.fragment;

import static com.tormemex.TestServer.post;
import static com.tormemex.fragment.HomeSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.RequestQueue;
import com.tormemex.TestServer;
import com.tormemex.activity.MainActivity;
import com.tormemex.activity.R;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.utils.PreferencesUtils;

/** Home tab with devices: gauge pages, online state, alarms, device picker, rename, refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
	static final String NOW = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	static final String WARN = "发现设备告警，请检查您的燃气是否泄漏";

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	@After
	public void close() throws Exception {
		destroyAll();
	}

	/** Waits until the home tab shows these pages, this page and this warning. */
	static void shows(MainActivity a, String pages, int page, String warning) throws Exception {
		TestServer.waitFor(() -> pages(a).equals(pages)
				&& ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem() == page
				&& text(a, R.id.warning_message).equals(warning));
	}

	static HomePageFragment home(MainActivity a) {
		return (HomePageFragment) a.getSupportFragmentManager().getFragments().get(0);
	}

	@Test
	public void showsChosenDeviceAndSwitchesToPicked() throws Exception {
		TestServer.report("5A-00-00-00-00-01", "111", "3", 250, 100, 30, NOW);
		TestServer.report("5A-00-00-00-00-02", "222", "2", 0, 100, 20, NOW);
		account("13800050001", "5A-00-00-00-00-01", "111", "3", "客厅", "5A-00-00-00-00-02", "222", "2", "厨房");
		MainActivity a = start(null);
		shows(a, "3:30:on 1:250:on 2:100:on", 1, WARN);
		TestServer.waitFor(() -> text(a, R.id.shangyicigaojing_msg).contains("告警内容"));
		assertEquals("设备1", text(a, R.id.shebei_edittext));
		assertEquals("客厅", text(a, R.id.device_code));
		assertEquals("在线数据：", text(a, R.id.online));
		assertEquals(NOW.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"), text(a, R.id.shishishuju));
		assertEquals("上一次告警：" + NOW.replaceFirst("(\\d+)-(\\d+)-(\\d+) .*", "$1年$2月$3日")
				+ " 告警设备:5A-00-00-00-00-01  昵称:客厅 告警内容: 一氧化碳：250ppm", text(a, R.id.shangyicigaojing_msg));
		assertEquals(3, dots(a.findViewById(R.id.indicator)));
		((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2);
		assertEquals("甲烷气体：100ppm", text(a, R.id.name) + text(a, R.id.msg));

		a.findViewById(R.id.shebei).performClick();
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idle();
		items.performItemClick(items.getChildAt(1), 1, 1);
		shows(a, "3:20:on 2:100:on", 0, "当前无告警信息");
		assertEquals("设备2", text(a, R.id.shebei_edittext));
		assertEquals("厨房", text(a, R.id.device_code));
		assertEquals("上一次告警：暂无", text(a, R.id.shangyicigaojing_msg));
		assertEquals(2, dots(a.findViewById(R.id.indicator)));
	}

	/**
	 * The start-up alarm check opens the alarming device, also when the timer's first tick runs before the
	 * checks are answered: the app's request queue is held until the tick has shown the first device.
	 */
	@Test
	public void startOpensAlarmingDeviceAfterFirstTick() throws Exception {
		TestServer.report("5A-00-00-00-00-07", "777", "1", 10, 0, 20, NOW);
		TestServer.report("5A-00-00-00-00-08", "888", "3", 10, 6200, 20, NOW);
		account("13800050006", "5A-00-00-00-00-07", "777", "1", "阳台", "5A-00-00-00-00-08", "888", "3", "厨房");
		RequestQueue q = queue();
		q.stop();
		MainActivity a;
		try {
			a = start(null);
			TestServer.waitFor(() -> text(a, R.id.shebei_edittext).equals("设备1"));
		} finally {
			q.start();
		}
		settle();
		shows(a, "3:20:on 1:10:on 2:6200:on", 2, WARN);
		assertEquals("设备2", text(a, R.id.shebei_edittext));
		assertEquals("厨房", text(a, R.id.device_code));
		// the current page's dot stands apart from the white page and from the other dots
		List<Integer> colours = dotColours(a.findViewById(R.id.indicator));
		int current = colours.get(colours.size() - 1);
		assertTrue(current != Color.WHITE && current != colours.get(0));
	}

	/**
	 * Each start, with the saved device cleared as logging out does, lands on the alarming device with its own
	 * readings and alarm, however the answers for the first device and for the alarming one are timed.
	 */
	@Test
	public void everyStartShowsAlarmingDeviceOwnReadings() throws Exception {
		TestServer.report("5A-00-00-00-00-09", "999", "3", 10, 300, 22, NOW);
		TestServer.report("5A-00-00-00-00-10", "101", "2", 0, 7000, 25, NOW);
		account("13800050007", "5A-00-00-00-00-09", "999", "3", "客厅", "5A-00-00-00-00-10", "101", "2", "燃气灶");
		for (int i = 0; i < 8; i++) {
			PreferencesUtils.clear(RuntimeEnvironment.getApplication(), "serialNumber");
			MainActivity a = start(null);
			finish(a);
			assertEquals("start " + i, "设备2 燃气灶 3:25:on 2:7000:on 1 " + WARN,
					text(a, R.id.shebei_edittext) + " " + text(a, R.id.device_code) + " " + pages(a) + " "
							+ ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem() + " "
							+ text(a, R.id.warning_message));
			destroyAll();
		}
	}

	/** The alarm animation's threads, asleep between two runs. */
	static int animations() {
		int n = 0;
		for (StackTraceElement[] t : Thread.getAllStackTraces().values()) {
			String s = Arrays.toString(t);
			n += s.contains("HomePageFragment$") && s.contains("sleep") ? 1 : 0;
		}
		return n;
	}

	/** One animation runs while the device stays in alarm, however often it is refreshed; a device without data ends it. */
	@Test
	public void alarmKeepsOneAnimationUntilDeviceWithoutData() throws Exception {
		TestServer.report("5A-00-00-00-00-11", "111", "1", 250, 0, 20, NOW);
		account("13800050008", "5A-00-00-00-00-11", "111", "1", "客厅", "5A-00-00-00-00-12", "77", "1", "无数据");
		MainActivity a = start(null);
		finish(a);
		shows(a, "3:20:on 1:250:on", 1, WARN);
		for (int i = 0; i < 3; i++) {
			home(a).onRefresh();
			settle();
		}
		TestServer.waitFor(() -> animations() == 1);
		home(a).onItemClick(1);
		TestServer.waitFor(() -> pages(a).isEmpty());
		assertEquals("当前无告警信息", text(a, R.id.warning_message));
		TestServer.waitFor(() -> animations() == 0);
	}

	/** Closing the main screen while the alarm animates: the animation's message that waits on the screen finds it closed. */
	@Test
	public void closedWhileAlarmAnimates() throws Exception {
		TestServer.report("5A-00-00-00-00-13", "131", "1", 250, 0, 20, NOW);
		account("13800050009", "5A-00-00-00-00-13", "131", "1", "客厅");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		shows(c.get(), "3:20:on 1:250:on", 1, WARN);
		settle();
		Thread.sleep(3100);
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void silentDetectorShowsOffline() throws Exception {
		TestServer.report("5A-00-00-00-00-03", "333", "1", 10, 0, 20, "2025-01-01 08:30:00");
		account("13800050002", "5A-00-00-00-00-03", "333", "1", "阳台");
		MainActivity a = start(null);
		shows(a, "3:20:off 1:10:off", 0, "当前无告警信息");
		assertEquals("离线数据：", text(a, R.id.online));
		assertEquals("2025年01月01日 08:30:00", text(a, R.id.shishishuju));
	}

	@Test
	public void editedNameIsRenamedOnServerAndLocally() throws Exception {
		TestServer.report("5A-00-00-00-00-04", "444", "3", 10, 10, 20, NOW);
		account("13800050003", "5A-00-00-00-00-04", "444", "3", "客厅");
		MainActivity a = start(null);
		shows(a, "3:20:on 1:10:on 2:10:on", 0, "当前无告警信息");
		EditText name = (EditText) a.findViewById(R.id.device_code);
		name.requestFocus();
		name.setText("卧室");
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.pingmu).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TestServer.waitFor(() -> "修改名字成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("卧室", new EquipmentDaoDB().queryAll(a).get(0).getName());
		assertTrue(post("/equipment_list", "username", "13800050003").contains("\"name\":\"卧室\""));
	}

	@Test
	public void timerShowsSavedDeviceAndPullRefreshReloads() throws Exception {
		TestServer.report("5A-00-00-00-00-05", "555", "1", 10, 0, 20, NOW);
		TestServer.report("5A-00-00-00-00-06", "666", "2", 0, 100, 21, NOW);
		account("13800050004", "5A-00-00-00-00-05", "555", "1", "一", "5A-00-00-00-00-06", "666", "2", "二");
		PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "serialNumber", 1);
		MainActivity a = start(null);
		// the timer's first tick loads the saved device
		shows(a, "3:21:on 2:100:on", 0, "当前无告警信息");
		assertEquals("设备2", text(a, R.id.shebei_edittext));
		TestServer.report("5A-00-00-00-00-06", "666", "2", 0, 300, 22, null);
		home(a).onRefresh();
		shows(a, "3:22:on 2:300:on", 0, "当前无告警信息");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
	}

	/** createListMsg: pages by type, the page in alarm first (CH4, then CO, then temperature), no data. */
	@Test
	public void pageAndAlarmRules() throws Exception {
		String[][] d = { { "1", "250", "0", "30" }, { "1", "10", "0", "80" }, { "2", "0", "6000", "30" },
				{ "3", "250", "6000", "80" }, { "3", "250", "0", "80" }, { "3", "0", "0", "80" },
				{ "3", "1", "2", "3" } };
		String[] acc = new String[4 * d.length + 4];
		for (int i = 0; i < d.length; i++) {
			String mac = "5A-00-00-00-01-0" + i;
			TestServer.report(mac, "77", d[i][0], Integer.parseInt(d[i][1]), Integer.parseInt(d[i][2]),
					Integer.parseInt(d[i][3]), NOW);
			// the last one is stored as a CO detector: the server's type wins and is stored
			System.arraycopy(new String[] { mac, "77", i == 6 ? "1" : d[i][0], "d" + i }, 0, acc, 4 * i, 4);
		}
		System.arraycopy(new String[] { "5A-00-00-00-01-99", "77", "3", "none" }, 0, acc, 4 * d.length, 4);
		account("13800050005", acc);
		MainActivity a = start(null);
		// the start-up alarm checks open one of the alarming devices first
		settle();
		String[] pages = { "3:30:on 1:250:on", "3:80:on 1:10:on", "3:30:on 2:6000:on", "3:80:on 1:250:on 2:6000:on",
				"3:80:on 1:250:on 2:0:on", "3:80:on 1:0:on 2:0:on", "3:3:on 1:1:on 2:2:on" };
		int[] page = { 1, 0, 1, 2, 1, 0, 0 };
		for (int i = 0; i < d.length; i++) {
			home(a).onItemClick(i);
			shows(a, pages[i], page[i], i == 6 ? "当前无告警信息" : WARN);
		}
		assertEquals("3", new EquipmentDaoDB().queryAll(a).get(6).getType());
		home(a).onItemClick(7);
		TestServer.waitFor(() -> pages(a).isEmpty());
		assertEquals("当前该设备没有数据，请确保该设备已经联网正常！", text(a, R.id.name));
		assertEquals("离线数据：", text(a, R.id.online));
	}
}
