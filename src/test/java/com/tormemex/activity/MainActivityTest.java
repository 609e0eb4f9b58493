/*
 * Drives the main screen under Robolectric against the shared test server, which starts once per
 * class and whose device reports and accounts feed the tabs. Each test builds a main activity
 * through the static setup helpers and drives it by clicks, key events and looper idling. The
 * after-hook tears every activity down so no screen carries into the next test.
 */
package com.tormemex.activity;

import static com.tormemex.fragment.HomeSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.tormemex.TestServer;
import com.tormemex.fragment.EquipmentFragment;
import com.tormemex.fragment.HomePageFragment;
import com.tormemex.fragment.PersonalCenterFragment1;
import com.tormemex.fragment.QueryFragment1;
import com.umeng.update.UmengUpdateAgent;

/** Main screen: the four tabs, back twice to quit, the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	@After
	public void close() throws Exception {
		destroyAll();
	}

	@Test
	public void tabsSwitchAndKeepTheirState() throws Exception {
		TestServer.report("5B-00-00-00-00-01", "1", "1", 10, 0, 20, null);
		TestServer.report("5B-00-00-00-00-02", "2", "1", 11, 0, 21, null);
		account("13800051001", "5B-00-00-00-00-01", "1", "1", "一", "5B-00-00-00-00-02", "2", "1", "二");
		MainActivity a = start(null);
		// The status string carries the first device's reported 20 and 10. After list item 1 is
		// picked it must carry the second device's 21 and 11.
		TestServer.waitFor(() -> pages(a).equals("3:20:on 1:10:on"));
		List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
		((HomePageFragment) tabs.get(0)).onItemClick(1);
		TestServer.waitFor(() -> pages(a).equals("3:21:on 1:11:on"));
		// The query tab is clicked twice so that returning to an already created tab is checked.
		// The two arrays are read in step by index.
		int[] ids = { R.id.query, R.id.equipment, R.id.personal_center, R.id.query, R.id.homepage };
		Class<?>[] shown = { QueryFragment1.class, EquipmentFragment.class, PersonalCenterFragment1.class,
				QueryFragment1.class, HomePageFragment.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Exactly one fragment of the expected class may be visible, and every other fragment
			// added to the tab container must be hidden.
			int visible = 0;
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (f.getClass() == shown[i] && !f.isHidden()) {
					visible++;
				} else if (f.isAdded() && f.getId() == R.id.linear) {
					assertTrue(f.isHidden());
				}
			}
			assertEquals(1, visible);
		}
		// Four container fragments after five clicks means revisiting a tab reused its fragment.
		// The picked device and the status string surviving the round trip show that tab state is
		// kept.
		assertEquals(4, a.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.linear)
				.count());
		assertEquals("设备2", text(a, R.id.shebei_edittext));
		assertEquals("3:21:on 1:11:on", pages(a));
	}

	@Test
	public void backTwiceWithinTwoSecondsQuits() throws Exception {
		account("13800051002");
		MainActivity a = start(null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Waiting past two seconds makes the next press count as a first press again, so it only
		// repeats the prompt.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowToast.reset();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// System.exit is refused here, so the quit shows as a SecurityException
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, so only the exit call is refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// This press comes within two seconds of the previous one, so the activity finishes
			// and exits with status 0.
			a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("did not quit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	@Test
	public void updateCheckAtStartShowsNewerVersion() throws Exception {
		account("13800051003");
		// a new process starts with the SDK's automatic popup on
		UmengUpdateAgent.setUpdateAutoPopup(true);
		// The assertion expects this value in the dialog raised by the update check at start.
		System.setProperty("tormemex.latestVersion", "9.9");
		try {
			start(null);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty("tormemex.latestVersion");
		}
		assertEquals("最新版本：9.9", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
