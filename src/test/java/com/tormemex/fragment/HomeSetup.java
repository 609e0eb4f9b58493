package com.tormemex.fragment;

import static com.tormemex.TestServer.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.android.volley.RequestQueue;
import com.tormemex.TestServer;
import com.tormemex.activity.MainActivity;
import com.tormemex.activity.R;
import com.tormemex.application.Configuration;
import com.tormemex.bean.Equipment;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.utils.MD5Util;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.view.HomeRoundProgressBar;
import com.tormemex.volley.IRequest;

/** Set-up for the main-screen tests: accounts on the server stand-in, the stored login, page and dot readers. */
public final class HomeSetup {
	private static final List<ActivityController<?>> started = new ArrayList<>();

	private HomeSetup() {
	}


	/**
	 * Signs phone up on the server and stores its login the way LoginActivity does: name, password and
	 * the account's devices (each given as code, identification code, type, name; reported beforehand).
	 */
	public static void account(String phone, String... devices) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		post("/register", "member_user", phone, "member_password", MD5Util.encrypt("secret1"));
		PreferencesUtils.putString(app, Configuration.NAME, phone);
		PreferencesUtils.putString(app, Configuration.PASSWORD, MD5Util.encrypt("secret1"));
		for (int i = 0; i < devices.length; i += 4) {
			post("/add_equipment", "devicename", devices[i + 3], "id", devices[i], "code", devices[i + 1],
					"username", phone);
			new EquipmentDaoDB().add(app, new Equipment(devices[i], devices[i + 3], "0", devices[i + 2], phone));
		}
	}

	/** Starts MainActivity (destroyed again by {@link #destroyAll}). */
	public static MainActivity start(android.content.Intent intent) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		started.add(c);
		return c.get();
	}

	/** The app's one request queue. */
	public static RequestQueue queue() throws Exception {
		Method get = IRequest.class.getDeclaredMethod("getQueue", Context.class);
		get.setAccessible(true);
		return (RequestQueue) get.invoke(null, RuntimeEnvironment.getApplication());
	}

	/**
	 * Lets the app's requests run until none is left to send or to answer and every answer has been handled on
	 * the main looper. The queue answers in the order the requests were made.
	 */
	public static void settle() throws Exception {
		RequestQueue q = queue();
		TestServer.waitFor(() -> quiet(q) && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Lets the home tab's first timer tick run, then settles. */
	public static void finish(MainActivity a) throws Exception {
		ScheduledFuture<?> tick = (ScheduledFuture<?>) field(HomePageFragment.class,
				MainScreen.frag(a, HomePageFragment.class), "sf1");
		// the next tick is 100 s away once the first has run
		TestServer.waitFor(() -> tick.getDelay(TimeUnit.MILLISECONDS) > 0, false);
		settle();
	}

	/**
	 * No request is queued or running: only the main thread adds requests, so a thread parked in take() has
	 * no work.
	 */
	private static boolean quiet(RequestQueue q) throws Exception {
		if (!((Collection<?>) field(RequestQueue.class, q, "mCacheQueue")).isEmpty()
				|| !((Collection<?>) field(RequestQueue.class, q, "mNetworkQueue")).isEmpty()) {
			return false;
		}
		List<Thread> threads = new ArrayList<>(
				Arrays.asList((Thread[]) field(RequestQueue.class, q, "mDispatchers")));
		threads.add((Thread) field(RequestQueue.class, q, "mCacheDispatcher"));
		for (Thread t : threads) {
			if (t.getState() != Thread.State.WAITING
					|| !Arrays.toString(t.getStackTrace()).contains("PriorityBlockingQueue.take")) {
				return false;
			}
		}
		return true;
	}

	private static Object field(Class<?> type, Object o, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Destroys what start() opened. The home tab's timer is stopped and the answers in flight are handled
	 * first, and the alarm animation threads have ended when it returns: after onDestroy they would find no
	 * activity.
	 */
	public static void destroyAll() throws Exception {
		List<HomePageFragment> homes = new ArrayList<>();
		for (ActivityController<?> c : started) {
			HomePageFragment home = MainScreen.frag((MainActivity) c.get(), HomePageFragment.class);
			homes.add(home);
			// a timer tick handled while the screen closes would ask again, and its answers come after onDestroy
			if (home != null) {
				ScheduledExecutorService timer = (ScheduledExecutorService) field(HomePageFragment.class, home,
						"scheduler");
				timer.shutdownNow();
				timer.awaitTermination(10, TimeUnit.SECONDS);
			}
		}
		settle();
		shadowOf(Looper.getMainLooper()).idle();
		for (ActivityController<?> c : started) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		started.clear();
		// the alarm animation threads end at their next wake-up: wake them and wait until they have ended,
		// then drop the message one of them may have sent after onDestroy
		TestServer.waitFor(() -> {
			boolean ended = true;
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				if (Arrays.toString(t.getValue()).contains("HomePageFragment$")) {
					t.getKey().interrupt();
					ended = false;
				}
			}
			return ended;
		}, false);
		for (HomePageFragment home : homes) {
			if (home != null && home.donghua != null) {
				home.donghua.removeCallbacksAndMessages(null);
			}
		}
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The gauge pages of the home pager, in page order, as "type:reading:online". */
	public static String pages(Activity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(a), i);
			HomeRoundProgressBar bar = (HomeRoundProgressBar) page.findViewById(R.id.roundProgressBar);
			b.append(i == 0 ? "" : " ").append(bar.getType()).append(':').append(bar.getProgress()).append(':')
					.append(bar.isOnline() ? "on" : "off");
		}
		return b.toString();
	}

	/** Dots an indicator draws (its dots, without the one marking the current page). */
	public static int dots(View indicator) {
		return Math.max(0, dotColours(indicator).size() - 1);
	}

	/** The colours of the circles an indicator draws, in drawing order (the current page's dot last). */
	public static List<Integer> dotColours(View indicator) {
		final List<Integer> colours = new ArrayList<>();
		indicator.layout(0, 0, 400, 40);
		indicator.draw(new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				colours.add(paint.getColor());
			}
		});
		return colours;
	}
}
