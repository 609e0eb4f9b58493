/*
 * Calls MobShareUtil.share on a plain activity twice, once online and once with the active network
 * set to disconnected. The first call must start a chooser that wraps an ACTION_SEND. The second
 * must show a toast and start nothing.
 */
package com.tormemex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** MobShareUtil.share: the host's share chooser with the link, or a toast when offline. */
@RunWith(RobolectricTestRunner.class)
public class MobShareUtilTest {

	@Test
	public void shareOpensChooserOrSaysOffline() {
		Activity a = Robolectric.setupActivity(Activity.class);
		MobShareUtil.share(a, "燃气报警器", "家里的燃气安全", "http://example.com/app");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("燃气报警器", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The message text and the link are joined by a newline in one EXTRA_TEXT.
		assertEquals("家里的燃气安全\nhttp://example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks the active Wi-Fi network as disconnected.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		MobShareUtil.share(a, "http://example.com/app");
		assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
		// The chooser was already taken from the queue above, so null here means the offline call
		// started nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
