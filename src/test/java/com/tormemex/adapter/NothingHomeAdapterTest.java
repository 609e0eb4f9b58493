/*
 * Tests the home tab of an account that has no devices, under Robolectric. Each test registers a
 * fresh phone number, reports device readings to TestServer beforehand and starts MainActivity
 * through HomeSetup. It then drives the three help pages: Wi-Fi smart connection on page 1 and
 * adding a device on page 2, either typed by hand or read from a QR frame fed into
 * CaptureActivity's camera. A final case opens a device from a push notification. Every activity
 * started is torn down after each test by destroyAll, which also stops the home timer and its
 * animation threads.
 */
package com.tormemex.adapter;

import static com.tormemex.fragment.HomeSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tormemex.TestServer;
import com.tormemex.activity.CaptureActivity;
import com.tormemex.activity.MainActivity;
import com.tormemex.activity.R;
import com.tormemex.dao.EquipmentDaoDB;

import cn.jpush.android.api.JPushInterface;
import mediatek.android.IoTManager.IoTManagerNative;

/** Home tab without devices: help pages, Wi-Fi setup, adding the first device; a push opening a device. */
@RunWith(RobolectricTestRunner.class)
public class NothingHomeAdapterTest {
	/**
	 * Shared by the set-up and the broadcasts sent in the tests; the Wi-Fi shadow is configured on
	 * this application's WifiManager.
	 */
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * TestServer starts once for the whole class, before any test registers an account.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** The phone is on the WPA2 network "HomeNet". */
	@Before
	public void wifi() {
		// The phone reports HomeNet as its connection, and the scan list also carries an open
		// network. Only HomeNet's entry has WPA2 capabilities, which the Wi-Fi page is expected to
		// show as its mode.
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(wm).setConnectionInfo(info);
		shadowOf(wm).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Other", "00:00:00:00:00:02",
				"[ESS]", 2412, -70), ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01",
				"[WPA2-PSK-CCMP][ESS]", 2437, -40)));
	}

	/**
	 * Stops timers, lets pending answers finish, destroys every started MainActivity and waits for
	 * the alarm animation threads, so no callback reaches a later test.
	 */
	@After
	public void close() throws Exception {
		destroyAll();
	}

	/**
	 * Jumps without smooth scrolling, then idles the main looper so the page is built. With
	 * ViewPager's default offscreen limit of one, the neighbouring page's views stay reachable
	 * through the returned pager.
	 */
	static ViewPager help(Activity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.nothing_viewpager);
		pager.setCurrentItem(page, false);
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	/**
	 * setText replaces the whole text at once, unlike addByHand's key-by-key append that the code
	 * field's formatting reacts to.
	 */
	static void type(View pager, int id, String s) {
		((EditText) pager.findViewById(id)).setText(s);
	}

	static String field(View pager, int id) {
		return ((TextView) pager.findViewById(id)).getText().toString();
	}

	@Test
	public void noDevicesShowsThreeHelpPagesWithDots() throws Exception {
		// Registers the phone and stores its login with no devices, so the empty home layout is
		// chosen.
		account("13800060001");
		MainActivity a = start(null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.nothing).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.swipe_container).getVisibility());
		assertEquals(3, ((ViewPager) a.findViewById(R.id.nothing_viewpager)).getAdapter().getCount());
		// dots counts the drawn circles minus the one marking the current page, so three help
		// pages give three.
		assertEquals(3, dots(a.findViewById(R.id.nothing_indicator)));
	}

	@Test
	public void wifiPageStartsSmartConnectionAndKeepsPassword() throws Exception {
		account("13800060002");
		ViewPager p = help(start(null), 1);
		assertEquals("HomeNet", field(p, R.id.ssid));
		assertEquals("WPA2-PSK", field(p, R.id.moshi_edittext));
		type(p, R.id.ssid_password, "pw123456");
		p.findViewById(R.id.confirm).performClick();
		// The toast alone does not prove the call; the next assertion reads what IoTManagerNative
		// recorded.
		assertEquals("启动开始", ShadowToast.getTextOfLatestToast());
		assertEquals("HomeNet/pw123456/7", IoTManagerNative.lastSsid + "/" + IoTManagerNative.lastPassword + "/"
				+ IoTManagerNative.lastAuthMode);
		// Closing and starting a new MainActivity shows that the typed password outlives the
		// activity.
		destroyAll();
		assertEquals("pw123456", field(help(start(null), 1), R.id.ssid_password));
	}

	/** Fills the add page, typing the code one key at a time (the field adds the dashes), and taps add. */
	static void addByHand(ViewPager p, String name, String code, String id) {
		// The name and identification code are set whole; only the device code goes through
		// typing.
		type(p, R.id.device_name, name);
		EditText c = (EditText) p.findViewById(R.id.device_code);
		// Twelve characters such as 6A0000000001 become 6A-00-00-00-00-01 as the field inserts a
		// dash after each pair.
		for (char ch : code.toCharArray()) {
			c.append("" + ch);
		}
		type(p, R.id.identification_code, id);
		p.findViewById(R.id.add_confirm).performClick();
	}

	@Test
	public void addsDeviceTypedByHandThenShowsItsReadings() throws Exception {
		// The device must be reported before it is added; its readings later appear as the gauge
		// pages "3:23:on 1:12:on".
		TestServer.report("6A-00-00-00-00-01", "610001", "1", 12, 0, 23, null);
		account("13800060003");
		MainActivity a = start(null);
		ViewPager p = help(a, 2);
		addByHand(p, "书房", "6A0000000001", "610001");
		// The add answer comes back asynchronously; once the gauge pages appear, the home tab has
		// switched from the help pages.
		TestServer.waitFor(() -> pages(a).equals("3:23:on 1:12:on"));
		assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
		// The Wi-Fi page's button still takes taps after a successful add.
		assertTrue(p.findViewById(R.id.confirm).isClickable());
		// stored under the code with the dashes the field added while typing
		assertEquals("书房", new EquipmentDaoDB().queryById(a, "6A-00-00-00-00-01").getName());
		assertEquals(View.GONE, a.findViewById(R.id.nothing).getVisibility());
	}

	@Test
	public void addsDeviceWhoseQrCodeIsScanned() throws Exception {
		TestServer.report("6A-00-00-00-00-02", "620002", "2", 0, 150, 24, null);
		account("13800060004");
		MainActivity a = start(null);
		ViewPager p = help(a, 2);
		// The scan button starts CaptureActivity for a result, which is picked up below and built
		// with that intent.
		p.findViewById(R.id.qe_add).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The camera is a private field of CaptureActivity; its preview size fixes the frame
		// dimensions.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The QR text is the 17-character dashed code followed by the identification code; the
		// scan result is expected to split it after 17 characters.
		BitMatrix qr = new QRCodeWriter().encode("6A-00-00-00-00-02620002", BarcodeFormat.QR_CODE, size.width,
				size.height);
		// An NV21 frame holds a full-size luminance plane plus half as many chroma bytes; for a
		// 640x480 preview that is 307200 plus 153600 bytes. Filling with 128 makes the chroma
		// neutral.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark QR modules get luminance 0 and light ones 255, so the decoder sees a
				// black-on-white code.
				nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		// Delivers the frame as if the camera had produced it; a successful decode sets RESULT_OK
		// on CaptureActivity.
		shadowOf(camera).invokePreviewCallback(nv21);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Hands CaptureActivity's result back to MainActivity the way the framework would after it
		// finishes.
		shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("6A-00-00-00-00-02", field(p, R.id.device_code));
		assertEquals("620002", field(p, R.id.identification_code));
		type(p, R.id.device_name, "厨房");
		p.findViewById(R.id.add_confirm).performClick();
		// The name is typed before tapping add; the add is confirmed by the scanned device's
		// readings appearing as gauge pages.
		TestServer.waitFor(() -> pages(a).equals("3:24:on 2:150:on"));
	}

	@Test
	public void openedPushShowsThatDevice() throws Exception {
		TestServer.report("6A-00-00-00-00-03", "630003", "1", 5, 0, 20, null);
		TestServer.report("6A-00-00-00-00-04", "640004", "2", 0, 6000, 25, null);
		// The account owns two devices; the push names the second one.
		account("13800060005", "6A-00-00-00-00-03", "630003", "1", "客厅", "6A-00-00-00-00-04", "640004", "2", "厨房");
		// The extra's mac is lower case without dashes, yet the screen is expected to land on the
		// device stored as 6A-00-00-00-00-04.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_ALERT, "厨房甲烷告警")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mac\":\"6a0000000004\"}"));
		// Lets the push receiver run, which starts MainActivity from the application context.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// MainActivity is started with the very intent the receiver produced.
		MainActivity a = start(opened);
		TestServer.waitFor(() -> pages(a).equals("3:25:on 2:6000:on"));
		assertEquals("设备2", text(a, R.id.shebei_edittext));
		assertEquals("厨房", text(a, R.id.device_code));
		// The pager shows its second page, the type-2 gauge reading 6000.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void refusesEmptyWifiFieldsAndWrongIdentificationCode() throws Exception {
		TestServer.report("6A-00-00-00-00-05", "650005", "3", 1, 1, 20, null);
		account("13800060006");
		// Cleared so that the assertNull below proves no smart connection was started.
		IoTManagerNative.lastSsid = null;
		MainActivity a = start(null);
		ViewPager p = help(a, 1);
		// A lone space is refused like an empty name.
		type(p, R.id.ssid, " ");
		p.findViewById(R.id.confirm).performClick();
		assertEquals("WIFI名称不能为空", ShadowToast.getTextOfLatestToast());
		type(p, R.id.ssid, "HomeNet");
		type(p, R.id.ssid_password, "");
		p.findViewById(R.id.confirm).performClick();
		assertEquals("WIFI密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(IoTManagerNative.lastSsid);
		// Wi-Fi switched off: the page is cleared
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
				WifiManager.WIFI_STATE_DISABLED));
		// Lets the Wi-Fi state broadcast reach the page before its fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Both fields are concatenated, so the check needs the name and the mode to be empty
		// together.
		assertEquals("", field(p, R.id.ssid) + field(p, R.id.moshi_edittext));

		// Same pager p; moving to page 2 keeps page 1 within reach for the button check below.
		help(a, 2);
		// 999999 does not match the reported identification code 650005, so the add is refused.
		addByHand(p, "书房", "6A0000000005", "999999");
		TestServer.waitFor(() -> "添加失败，请检查设备码".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(new EquipmentDaoDB().queryById(a, "6A-00-00-00-00-05"));
		// after the refused add, both pages' buttons take taps again
		assertTrue(p.findViewById(R.id.add_confirm).isClickable());
		assertTrue(p.findViewById(R.id.confirm).isClickable());
		// a scanned text too short for a device code
		p.findViewById(R.id.qe_add).performClick();
		// Eight characters are too short to contain the 17-character dashed code.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("result", "6A-00-00"));
		assertEquals("二维码格式不对", ShadowToast.getTextOfLatestToast());
	}
}
