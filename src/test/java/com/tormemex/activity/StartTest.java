/*
 * Checks where the splash screen leads for a fresh install, for a guide already seen without an
 * account, and for a stored account. It also checks that the guide's button opens login. Each case
 * only seeds preferences before afterSplash() runs the splash and reads the activity it started.
 */
package com.tormemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tormemex.application.Configuration;
import com.tormemex.utils.PhoneUtils;
import com.tormemex.utils.PreferencesUtils;

/** The start: splash -> first-use guide, login or the main screen; the guide's last button -> login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Runs the splash for its 3 s and answers the activity it starts. */
	static Intent afterSplash() throws Exception {
		Activity start = Robolectric.setupActivity(StartActivty.class);
		// Sleeps real time past the 3 s delay, then idles the main looper so the start it leads to
		// is recorded.
		Thread.sleep(3300);
		shadowOf(Looper.getMainLooper()).idle();
		// This is null if nothing was started, which makes callers fail on getComponent().
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void freshInstallShowsGuide() throws Exception {
		assertEquals(FristUseActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void knownVersionWithoutAccountShowsLogin() throws Exception {
		// The guide flag's key is FRIST plus the version with dots removed, for example FRIST10
		// for version 1.0. Storing false marks the guide as seen.
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(),
				("FRIST" + PhoneUtils.getVersion(RuntimeEnvironment.getApplication())).replace(".", ""), false);
		assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void storedAccountOpensMainScreen() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		PreferencesUtils.putBoolean(app, ("FRIST" + PhoneUtils.getVersion(app)).replace(".", ""), false);
		// A stored name and password are enough to skip login.
		PreferencesUtils.putString(app, Configuration.NAME, "13800000000");
		PreferencesUtils.putString(app, Configuration.PASSWORD, "secret1");
		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void guideLastButtonOpensLogin() {
		FristUseActivity guide = Robolectric.setupActivity(FristUseActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.frist_use);
		// Jumps to the second page without animation; the button tapped next sits on it.
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.liketiyan).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
