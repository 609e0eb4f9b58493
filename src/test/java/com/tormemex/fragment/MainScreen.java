package com.tormemex.fragment;

import static com.tormemex.TestServer.post;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.robolectric.RuntimeEnvironment;

import com.tormemex.TestServer;
import com.tormemex.activity.MainActivity;
import com.tormemex.activity.R;
import com.tormemex.bean.Equipment;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.utils.PreferencesUtils;

/** Set-up for the main screen's tabs: an account and its devices on the server stand-in and stored as login stores them. */
final class MainScreen {
	static final String CODE = "123456", PASSWORD = "secret1";

	private MainScreen() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}


	/** Signs phone up and stores it as logged in (name, password, devices synced). */
	static void account(String phone) throws Exception {
		TestServer.start();
		HomeSetup.account(phone);
		PreferencesUtils.putString(app(), "jpush_msg", phone);
	}

	/** A device that has reported (code CODE) added to the account on the server and stored locally; it reports a
	 * normal reading now, so the home tab's start-up alarm check does not switch to it. */
	static void device(String phone, String mac, String type, String name) throws Exception {
		TestServer.report(mac, CODE, type, 10, 100, 20, null);
		post("/add_equipment", "username", phone, "id", mac, "code", CODE, "devicename", name);
		new EquipmentDaoDB().add(app(), new Equipment(mac, name, "0", type, phone));
	}

	/** "yyyy-MM-dd HH:mm:ss" of hours ago. */
	static String ago(double hours) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()
				- (long) (hours * 3600000)));
	}

	/** Launches the main screen; waits until the home tab shows a device when there is one. */
	static MainActivity main() throws Exception {
		// a phone's Wi-Fi answers an empty scan, not null (the home tab's help pages read it)
		shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
		final MainActivity a = HomeSetup.start(null);
		if (!new EquipmentDaoDB().queryAll(a).isEmpty()) {
			TestServer.waitFor(() -> text(frag(a, HomePageFragment.class), R.id.shebei_edittext).length() > 0);
		}
		return a;
	}

	/** Closes the main screens a test opened: the home tab's timer runs until then, also into later tests. */
	static void close() throws Exception {
		HomeSetup.destroyAll();
	}

	/** Taps a tab of the main screen. */
	static void tab(MainActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks row pos of the open device picker. */
	static void pick(int pos) {
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview)).performItemClick(null, pos, pos);
	}

	static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (c.isInstance(f)) {
				return c.cast(f);
			}
		}
		return null;
	}

	static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}
}
