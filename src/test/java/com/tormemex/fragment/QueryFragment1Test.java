/*
 * Robolectric tests of the query tab of the main screen. Each test first signs an account up, then
 * posts device readings with TestServer.report and registers the devices. The assertions below
 * show the readings go in the order CO, CH4, temperature. The test then opens the main screen on
 * the query tab and waits with TestServer.waitFor for the server's separate answers to reach the
 * views. Detail and history screens are not launched by Robolectric, so they are built from the
 * intent the tab recorded. The @After step closes every main screen so the home tab's timer cannot
 * reach later tests.
 */
package com.tormemex.fragment;

import static com.tormemex.fragment.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.tormemex.TestServer;
import com.tormemex.activity.MainActivity;
import com.tormemex.activity.QueryActivity2;
import com.tormemex.activity.QueryActivity3;
import com.tormemex.activity.R;
import com.tormemex.dao.GaojingMsgDB;
import com.tormemex.utils.TimeUtil;
import com.tormemex.view.HomeRoundProgressBar;

/** The query tab: latest alarm, 24-hour chart, alarm details, alarm history, refresh. */
@RunWith(RobolectricTestRunner.class)
public class QueryFragment1Test {

	/** The main screen on the query tab. */
	static QueryFragment1 queryTab() throws Exception {
		MainActivity a = main();
		tab(a, R.id.query);
		final QueryFragment1 q = frag(a, QueryFragment1.class);
		// The tab fills the device field only after the server answers, so every test that reads
		// the tab waits here first.
		TestServer.waitFor(() -> !text(q, R.id.shebei_edittext).isEmpty());
		return q;
	}

	/** Taps the chart where the stand-in draws point i (of 24) at scaled value v: the view less margins {20,30,15,15}
	 * and two label sizes (25) left and below; X over 0..23, Y over 0..1. */
	static void tapChart(QueryFragment1 q, int i, double v) {
		View gv = ((ViewGroup) q.getView().findViewById(R.id.tubiao)).getChildAt(0);
		// Margins are top 20, left 30, bottom 15, right 15, and label space is 2 × 25 on the left
		// and below. So left = 30 + 50 = 80 and bottom = height − 15 − 50 = height − 65.
		float left = 80, top = 20, right = gv.getWidth() - 15, bottom = gv.getHeight() - 65;
		// For a 400 px wide view, right is 385. Point 21 then lands at x = 80 + 21 × 305 / 23 ≈
		// 358.5, and v = 0.65 lands 65% of the way from bottom to top.
		float x = left + i * (right - left) / 23, y = (float) (bottom - v * (bottom - top));
		// A down and an up at the same spot make a tap, which the chart answers with a toast
		// naming that point's hour and value.
		gv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		gv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the main-looper work queued by the tap, so the toast exists before the test reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void closeMainScreens() throws Exception {
		// Without this, the home tab's repeating timer keeps running after the test ends.
		close();
	}

	@Test
	public void showsLatestAlarmAndChartForType() throws Exception {
		account("13900070001");
		String alarm = ago(2);
		TestServer.report("70-00-00-00-00-01", CODE, "1", 300, 0, 20, ago(72));
		TestServer.report("70-00-00-00-00-01", CODE, "1", 250, 0, 20, alarm);
		// This 1-hour-old reading of 20 is newer than the 250 alarm, yet the latest-alarm field
		// must still show the 2-hour-old alarm. The 72-hour-old reading lies outside the 24-hour
		// chart.
		TestServer.report("70-00-00-00-00-01", CODE, "1", 20, 0, 20, ago(1));
		device("13900070001", "70-00-00-00-00-01", "1", "厨房");
		final QueryFragment1 q = queryTab();
		View v = q.getView();
		// the alarm and the history (which sets the legend) answer separately
		TestServer.waitFor(() -> !text(q, R.id.frist_msg).equals("暂无数据")
				&& v.findViewById(R.id.hcho_img).getVisibility() != View.VISIBLE);
		assertEquals(TimeUtil.dateChange(alarm), text(q, R.id.frist_msg));
		assertEquals("厨房", text(q, R.id.device_code));
		assertEquals(View.VISIBLE, v.findViewById(R.id.co_img).getVisibility());
		// A type "1" device is CO only, so the CH4 legend is hidden, while the CO legend stays
		// visible.
		assertEquals(View.INVISIBLE, v.findViewById(R.id.hcho_img).getVisibility());
		// the host's default small screen (320x470 dp) keeps the chart's 200 dp
		View chart = ((ViewGroup) v.findViewById(R.id.tubiao)).getChildAt(0);
		assertTrue(chart.getHeight() >= 200 * chart.getResources().getDisplayMetrics().density);
		// 250 ppm CO sits at 0.50 + 7.5 * 150 / 7500 on the chart, in the hour 2 hours ago (point 21 of 24)
		tapChart(q, 21, 0.65);
		// Characters 11–13 of "yyyy-MM-dd HH:mm:ss" are HH, so the toast names the alarm's hour
		// with ":00".
		assertEquals("选择时间:" + alarm.substring(11, 13) + ":00\n一氧化碳含量：250.0\n",
				ShadowToast.getTextOfLatestToast());
	}

	/** A CH4 detector: CH4 legend only, a tap reads the CH4 value, and the CO curve keeps the CO readings. */
	@Test
	public void methaneDeviceChartReadsMethane() throws Exception {
		account("13900070010");
		String alarm = ago(2);
		// The readings are CO 0 and CH4 6000, so at point 21 the CO curve must be 0 while the CH4
		// curve carries the value.
		TestServer.report("70-00-00-00-00-10", CODE, "2", 0, 6000, 20, alarm);
		device("13900070010", "70-00-00-00-00-10", "2", "厨房");
		final QueryFragment1 q = queryTab();
		TestServer.waitFor(() -> q.getView().findViewById(R.id.co_img).getVisibility() == View.INVISIBLE);
		assertEquals(View.VISIBLE, q.getView().findViewById(R.id.hcho_img).getVisibility());
		// 6000 ppm lies between the 5000 (0.90) and 7500 (1.00) labels: 0.90 + 0.10 × 1000 / 2500
		// = 0.94.
		tapChart(q, 21, 0.94);
		assertEquals("选择时间:" + alarm.substring(11, 13) + ":00\n甲烷含量：6000.0\n", ShadowToast.getTextOfLatestToast());
		// The chart's dataset is a private field of GraphicalView, so it is read by reflection.
		Field ds = GraphicalView.class.getDeclaredField("dataset");
		ds.setAccessible(true);
		View gv = ((ViewGroup) q.getView().findViewById(R.id.tubiao)).getChildAt(0);
		// Series 0 is the CO curve. It holds the report's CO value of 0 at point 21, not the CH4
		// reading.
		assertEquals(0, ((XYMultipleSeriesDataset) ds.get(gv)).getSeriesAt(0).getY(21), 0);
	}

	@Test
	public void detailsShowGaugesOfType() throws Exception {
		account("13900070002");
		String alarm = ago(1);
		// Type "3" carries all three sensors, so the detail screen names temperature, methane and
		// CO.
		TestServer.report("70-00-00-00-00-02", CODE, "3", 20, 6000, 75, alarm);
		device("13900070002", "70-00-00-00-00-02", "3", "客厅");
		final QueryFragment1 q = queryTab();
		TestServer.waitFor(() -> !text(q, R.id.frist_msg).equals("暂无数据"));
		q.getView().findViewById(R.id.xiangqing).performClick();
		Intent in = shadowOf(q.getActivity()).getNextStartedActivity();
		QueryActivity3 d = Robolectric.buildActivity(QueryActivity3.class, in).setup().get();
		assertEquals("温度  甲烷  一氧化碳", ((TextView) d.findViewById(R.id.gaojing_neirong)).getText().toString());
		// Gauges one, two and three show temperature, CH4 and CO in that order, matching the
		// report's 75, 6000 and 20.
		assertEquals(75, ((HomeRoundProgressBar) d.findViewById(R.id.one)).getProgress());
		assertEquals(6000, ((HomeRoundProgressBar) d.findViewById(R.id.two)).getProgress());
		assertEquals(20, ((HomeRoundProgressBar) d.findViewById(R.id.three)).getProgress());
		// a drawn CO gauge animates in steps of 15 and ends on the new reading, down and up
		HomeRoundProgressBar co = (HomeRoundProgressBar) d.findViewById(R.id.three);
		// Draws the gauge once onto an off-screen bitmap before refresh is called, so refresh acts
		// on a gauge that has been drawn.
		co.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		co.refresh(0);
		TestServer.waitFor(() -> co.getProgress() == 0, false);
		co.refresh(20);
		TestServer.waitFor(() -> co.getProgress() == 20, false);
		assertEquals(View.VISIBLE, d.findViewById(R.id.three).getVisibility());
		// substring(11) leaves "HH:mm:ss", because the detail screen shows only the time of day.
		assertEquals(alarm.substring(11), ((TextView) d.findViewById(R.id.time)).getText().toString());
	}

	/** "more" on the query tab: the history screen. */
	static QueryActivity2 history(QueryFragment1 q) {
		q.getView().findViewById(R.id.find_more).performClick();
		// Robolectric records the intent instead of starting the screen, so the history screen is
		// built from that intent.
		Intent in = shadowOf(q.getActivity()).getNextStartedActivity();
		return Robolectric.buildActivity(QueryActivity2.class, in).setup().get();
	}

	static String row(ListView l, int i) {
		// Builds the row view straight from the adapter, so no list layout pass is needed.
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.msg)).getText().toString();
	}

	@Test
	public void historyNewestFirstAndRowOpensDetails() throws Exception {
		account("13900070003");
		String old = ago(72), last = ago(1);
		TestServer.report("70-00-00-00-00-03", CODE, "1", 300, 0, 20, old);
		TestServer.report("70-00-00-00-00-03", CODE, "1", 250, 0, 20, last);
		device("13900070003", "70-00-00-00-00-03", "1", "厨房");
		final QueryFragment1 q = queryTab();
		TestServer.waitFor(() -> !text(q, R.id.frist_msg).equals("暂无数据"));
		QueryActivity2 h = history(q);
		ListView l = (ListView) h.findViewById(R.id.history_list);
		// Both alarms are listed, including the 72-hour-old one outside the chart's 24 hours.
		assertEquals(2, l.getAdapter().getCount());
		assertEquals(TimeUtil.dateChange(last), row(l, 0));
		assertEquals(TimeUtil.dateChange(old), row(l, 1));
		// Row 1 is the older alarm, because the newest comes first.
		l.performItemClick(null, 1, 1);
		Intent d = shadowOf(h).getNextStartedActivity();
		assertEquals(QueryActivity3.class.getName(), d.getComponent().getClassName());
		assertEquals(old, d.getStringExtra("CollectTime"));
		assertEquals("300", d.getStringExtra("carbonMonoxide"));
		// A type "1" device sends no methane extra.
		assertNull(d.getStringExtra("methane"));
	}

	@Test
	public void historyReloadsForPickedDevice() throws Exception {
		account("13900070004");
		String a = ago(30), b1 = ago(100), b2 = ago(50);
		TestServer.report("70-00-00-00-00-04", CODE, "1", 250, 0, 20, a);
		TestServer.report("70-00-00-00-00-05", CODE, "2", 0, 5000, 20, b1);
		TestServer.report("70-00-00-00-00-05", CODE, "2", 0, 6000, 20, b2);
		device("13900070004", "70-00-00-00-00-04", "1", "厨房");
		device("13900070004", "70-00-00-00-00-05", "2", "阳台");
		final QueryFragment1 q = queryTab();
		TestServer.waitFor(() -> !text(q, R.id.frist_msg).equals("暂无数据"));
		QueryActivity2 h = history(q);
		final ListView l = (ListView) h.findViewById(R.id.history_list);
		// History opens on the first device, which has one alarm. Picking row 1 reloads it for the
		// second device, which has two.
		assertEquals(1, l.getAdapter().getCount());
		h.findViewById(R.id.shebei).performClick();
		pick(1);
		TestServer.waitFor(() -> l.getAdapter().getCount() == 2);
		assertEquals("设备2", ((TextView) h.findViewById(R.id.shebei_id)).getText().toString());
		assertEquals("阳台", ((TextView) h.findViewById(R.id.device_code)).getText().toString());
		// The 50-hour-old alarm comes before the 100-hour-old one.
		assertEquals(TimeUtil.dateChange(b2), row(l, 0));
		l.performItemClick(null, 0, 0);
		assertEquals("6000", shadowOf(h).getNextStartedActivity().getStringExtra("methane"));
	}

	@Test
	public void withoutAlarmsRefusesDetails() throws Exception {
		account("13900070006");
		TestServer.report("70-00-00-00-00-06", CODE, "3", 10, 6000, 20, ago(1));
		device("13900070006", "70-00-00-00-00-06", "3", "厨房");
		// This device only gets the normal reading that device() posts, so it has no alarm and the
		// tab shows the no-data text once it is picked.
		device("13900070006", "70-00-00-00-00-09", "3", "卧室");
		final QueryFragment1 q = queryTab();
		TestServer.waitFor(() -> !text(q, R.id.frist_msg).equals("暂无数据"));
		q.getView().findViewById(R.id.shebei).performClick();
		pick(1);
		TestServer.waitFor(() -> text(q, R.id.frist_msg).equals("暂无数据"));
		assertEquals("卧室", text(q, R.id.device_code));
		q.getView().findViewById(R.id.xiangqing).performClick();
		assertEquals("目前无数据", ShadowToast.getTextOfLatestToast());
		q.getView().findViewById(R.id.find_more).performClick();
		assertEquals("目前无告警数据", ShadowToast.getTextOfLatestToast());
		// Both taps were refused with toasts, so no screen was started.
		assertNull(shadowOf(q.getActivity()).getNextStartedActivity());
	}

	@Test
	public void pullToRefreshReloads() throws Exception {
		account("13900070007");
		final String old = ago(72), now = ago(0);
		TestServer.report("70-00-00-00-00-07", CODE, "3", 10, 100, 80, old);
		device("13900070007", "70-00-00-00-00-07", "3", "厨房");
		final QueryFragment1 q = queryTab();
		TestServer.waitFor(() -> text(q, R.id.frist_msg).equals(TimeUtil.dateChange(old)));
		TestServer.report("70-00-00-00-00-07", CODE, "3", 10, 100, 80, now);
		// Calls the refresh callback directly instead of simulating a pull gesture.
		q.onRefresh();
		TestServer.waitFor(() -> text(q, R.id.frist_msg).equals(TimeUtil.dateChange(now)));
		// Advances the main looper's clock 4 seconds, so work posted with a delay up to then runs
		// before the toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
	}

	/** The chart's scale puts each reading on the Y label that names it, alike for CO and CH4. */
	@Test
	public void scaleMeetsLabelsAtBreakpoints() throws Exception {
		// The scale methods are private and return a boxed Double, hence reflection and the cast
		// below.
		Method co = QueryFragment1.class.getDeclaredMethod("changeCoData", int.class);
		Method ch = QueryFragment1.class.getDeclaredMethod("changeCHData", int.class);
		co.setAccessible(true);
		ch.setAccessible(true);
		// A bare fragment with no activity is enough, because only the two scale methods are
		// called.
		QueryFragment1 q = new QueryFragment1();
		int[] ppm = { 0, 1, 3, 5, 20, 60, 100, 200, 300, 2500, 5000, 7500 };
		double[] y = { 0, 0.05, 0.15, 0.25, 0.30, 0.40, 0.50, 0.60, 0.70, 0.80, 0.90, 1.00 };
		for (int i = 0; i < ppm.length; i++) {
			// The breakpoints must land within 0.003 of their labels. Values between breakpoints,
			// such as 250 → 0.65 and 6000 → 0.94 in the tests above, sit on the line between
			// neighbouring labels.
			assertEquals("" + ppm[i], y[i], (Double) co.invoke(q, ppm[i]), 0.003);
			assertEquals("" + ppm[i], y[i], (Double) ch.invoke(q, ppm[i]), 0.003);
		}
	}

	/** The latest alarm is stored for the home tab, naming only the readings at or over their limits. */
	@Test
	public void savedAlarmTextNamesReadingsOverLimits() throws Exception {
		account("13900070008");
		String first = ago(3), second = ago(0);
		// CO 200 and temperature 70 are at their limits, but CH4 4999 is one below, so the saved
		// text names only CO and temperature.
		TestServer.report("70-00-00-00-00-08", CODE, "3", 200, 4999, 70, first);
		device("13900070008", "70-00-00-00-00-08", "3", "厨房");
		final QueryFragment1 q = queryTab();
		final String head = "上一次告警：";
		// The query tab writes this record after it loads the alarm, so the test waits for it.
		TestServer.waitFor(() -> new GaojingMsgDB().query(q.getActivity(), "70-00-00-00-00-08") != null);
		assertEquals(head + TimeUtil.dateChange(first) + " 设备码:70-00-00-00-00-08 昵称:厨房 一氧化碳：200ppm 温度：70℃",
				new GaojingMsgDB().query(q.getActivity(), "70-00-00-00-00-08").getMsg());
		// Each reading moves across its limit the other way: CO 199 and temperature 69 drop below,
		// and CH4 5000 reaches it. Only methane must then be named.
		TestServer.report("70-00-00-00-00-08", CODE, "3", 199, 5000, 69, second);
		q.onRefresh();
		TestServer.waitFor(() -> new GaojingMsgDB().query(q.getActivity(), "70-00-00-00-00-08").getMsg()
				.endsWith("甲烷：5000ppm"));
	}
}
