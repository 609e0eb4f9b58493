package com.tormemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.tormemex.TestServer;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.fragment.AddEquipmentsFragment;
import com.tormemex.fragment.HomePageFragment;
import com.tormemex.fragment.HomeSetup;
import com.tormemex.fragment.QueryFragment1;

/**
 * The server run: two detectors report (one over the CO limit), a new account signs in, adds both on the
 * devices tab, and the home and query tabs show what those readings make of live data, alarms and history.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRunTest {

	static <T extends Fragment> T frag(MainActivity m, Class<T> c) {
		for (Fragment f : m.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
		}
		throw new AssertionError(c.getSimpleName() + " not shown");
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void click(MainActivity m, int id) {
		m.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void add(MainActivity m, String name, String code, String id) throws Exception {
		View v = frag(m, AddEquipmentsFragment.class).getView();
		((TextView) v.findViewById(R.id.device_name)).setText(name);
		((TextView) v.findViewById(R.id.device_code)).setText(code);
		((TextView) v.findViewById(R.id.identification_code)).setText(id);
		v.findViewById(R.id.confirm).performClick();
		TestServer.waitFor(() -> new EquipmentDaoDB().queryById(m, code) != null);
	}

	/** The alarm animation would go on drawing this screen in later tests. */
	@After
	public void close() throws Exception {
		HomeSetup.destroyAll();
	}

	@Test
	public void twoDetectorsSignInAddLiveDataAlarmsHistory() throws Exception {
		TestServer.start();
		String calm = "B1-01-01-01-01-01", alarm = "B1-01-01-01-01-02";
		TestServer.report(calm, "510001", "3", 20, 300, 25, null);
		TestServer.report(alarm, "510002", "3", 250, 100, 30, null);
		AccountTest.signUp("13101010011", "secret1");
		assertEquals(MainActivity.class.getName(), AccountTest.started(AccountTest.typeLogin("13101010011",
				"secret1")));
		MainActivity m = HomeSetup.start(null);
		click(m, R.id.equipment);
		click(m, R.id.add_equipment);
		add(m, "厨房", calm, "510001");
		add(m, "客厅", alarm, "510002");
		assertEquals("3", new EquipmentDaoDB().queryById(m, alarm).getType());

		// home: the first device's live reading, no alarm
		click(m, R.id.homepage);
		View home = frag(m, HomePageFragment.class).getView();
		TestServer.waitFor(() -> text(home, R.id.msg).equals("25℃"));
		assertEquals("在线数据：", text(home, R.id.online));
		assertEquals("当前无告警信息", text(home, R.id.warning_message));
		assertEquals("上一次告警：暂无", text(home, R.id.shangyicigaojing_msg));
		// the second device (picked in the device list) is in alarm
		frag(m, HomePageFragment.class).onItemClick(1);
		TestServer.waitFor(() -> text(home, R.id.warning_message).equals("发现设备告警，请检查您的燃气是否泄漏")
				&& text(home, R.id.shangyicigaojing_msg).endsWith("告警内容: 一氧化碳：250ppm"));

		// query: its latest alarm today, and this hour's history point read off the chart
		click(m, R.id.query);
		View query = frag(m, QueryFragment1.class).getView();
		String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
		TestServer.waitFor(() -> text(query, R.id.frist_msg).equals(today));
		GraphicalView chart = (GraphicalView) ((android.view.ViewGroup) query.findViewById(R.id.tubiao))
				.getChildAt(0);
		Set<String> read = new HashSet<>();
		// the history (the chart's points) answers apart from the alarm: tap until its points are there
		TestServer.waitFor(() -> {
			for (int y = 0; y < chart.getHeight(); y += 10) {
				chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() - 15, y, 0));
				chart.performClick();
				read.add(String.valueOf(ShadowToast.getTextOfLatestToast()).replaceAll(".*\n(.*)\n", "$1"));
			}
			return read.contains("一氧化碳含量：250.0") && read.contains("甲烷含量：100.0");
		});
	}
}
