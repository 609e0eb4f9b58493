/*
 * Tests the devices tab of MainActivity under Robolectric, where each test works with its own
 * phone number and its devices on TestServer. It covers deleting a device from the list and adding
 * one by hand or from a scanned QR frame. It also checks the refusals for empty, wrong, too short
 * and duplicate input. After each change the tests follow the effect to the local EquipmentDaoDB,
 * to the server's device list and to the home and query tabs. The helpers below read list rows,
 * drive the delete dialog and the add page, and build camera frames. A last case checks that a
 * deletion survives logging out and back in.
 */
package com.tormemex.fragment;

import static com.tormemex.TestServer.post;
import static com.tormemex.fragment.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tormemex.TestServer;
import com.tormemex.activity.CaptureActivity;
import com.tormemex.activity.LoginActivity;
import com.tormemex.activity.MainActivity;
import com.tormemex.activity.R;
import com.tormemex.bean.Equipment;
import com.tormemex.dao.EquipmentDaoDB;

/** The devices tab: the account's devices, delete, add by hand or by QR scan, and the other tabs following. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentFragmentTest {

	/**
	 * Reads the list from EquipmentListFragment1's own view, so the devices tab must have been
	 * created.
	 */
	static ListView list(MainActivity a) {
		return (ListView) frag(a, EquipmentListFragment1.class).getView().findViewById(R.id.equipment_listview);
	}

	/**
	 * A fresh row comes from the adapter with no recycled view, so it reflects the adapter's data
	 * even if the list has not laid out that row.
	 */
	static String row(ListView l, int i, int id) {
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(id)).getText().toString();
	}

	/** Taps a row's delete button and confirms; waits for the answer. */
	static void delete(MainActivity a, int i) throws Exception {
		ListView l = list(a);
		// The row is detached from the list, but the delete button's click listener still runs.
		l.getAdapter().getView(i, null, l).findViewById(R.id.imageRemoveBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> "删除设备成功".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast stops a second delete from matching this one's success toast at once.
		ShadowToast.reset();
	}

	/** The add page of the devices tab. */
	static View addPage(MainActivity a) {
		// The add button lives on the devices tab, so that tab is selected first.
		tab(a, R.id.equipment);
		a.findViewById(R.id.add_equipment).performClick();
		// Lets the fragment transaction commit before AddEquipmentsFragment's view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return frag(a, AddEquipmentsFragment.class).getView();
	}

	static EditText field(View v, int id) {
		return (EditText) v.findViewById(id);
	}

	/** Taps confirm and waits for the toast. */
	static void confirm(View add, String toast) throws Exception {
		add.findViewById(R.id.confirm).performClick();
		// Any latest toast with this text ends the wait, including one already shown, so
		// successive calls expect different texts.
		TestServer.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@After
	public void closeMainScreens() throws Exception {
		close();
	}

	@Test
	public void deleteRemovesDeviceEverywhere() throws Exception {
		account("13900080001");
		device("13900080001", "80-00-00-00-00-01", "1", "厨房");
		device("13900080001", "80-00-00-00-00-02", "3", "客厅");
		MainActivity a = main();
		// Opens the query tab first so it exists and can be watched following the deletions.
		tab(a, R.id.query);
		final QueryFragment1 q = frag(a, QueryFragment1.class);
		TestServer.waitFor(() -> text(q, R.id.device_code).equals("厨房"));
		tab(a, R.id.equipment);
		// Devices are listed in the order they were added, so row 0 is the first one.
		assertEquals(2, list(a).getCount());
		assertEquals("80-00-00-00-00-01", row(list(a), 0, R.id.device_code));
		// Deletes the first device and waits for the success toast.
		delete(a, 0);
		// The server's device list for the account no longer carries the deleted code.
		assertFalse(post("/equipment_list", "username", "13900080001").contains("80-00-00-00-00-01"));
		assertNull(new EquipmentDaoDB().queryById(a, "80-00-00-00-00-01"));
		assertEquals(1, list(a).getCount());
		assertEquals("客厅", row(list(a), 0, R.id.device_name));
		// The home tab has moved on to the remaining device.
		HomePageFragment home = frag(a, HomePageFragment.class);
		assertEquals("客厅", text(home, R.id.device_code));
		TestServer.waitFor(() -> text(q, R.id.device_code).equals("客厅"));
		// Deleting the last device returns the home tab to its help pages and empties the query
		// tab.
		delete(a, 0);
		assertEquals(0, list(a).getCount());
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.nothing).getVisibility());
		assertEquals(View.GONE, home.getView().findViewById(R.id.swipe_container).getVisibility());
		assertEquals("", text(q, R.id.shebei_edittext));
		assertEquals("暂无数据", text(q, R.id.frist_msg));
	}

	@Test
	public void addByHandShowsOnEveryTab() throws Exception {
		account("13900080003");
		// The device must be reported before it can be added; its type "2" is taken from this
		// report.
		TestServer.report("80-00-00-00-00-03", CODE, "2", 0, 100, 20, null);
		MainActivity a = main();
		tab(a, R.id.query);
		View add = addPage(a);
		EditText code = field(add, R.id.device_code);
		// Appending to the Editable one key at a time lets the field insert its dashes, turning 12
		// characters into 17.
		for (char c : "800000000003".toCharArray()) {
			code.getText().append(c);
		}
		assertEquals("80-00-00-00-00-03", code.getText().toString());
		field(add, R.id.device_name).setText("阳台");
		field(add, R.id.identification_code).setText(CODE);
		confirm(add, "添加设备成功");
		Equipment e = new EquipmentDaoDB().queryById(a, "80-00-00-00-00-03");
		// The type was never typed in; it is expected from the reported device.
		assertEquals("2", e.getType());
		assertEquals("阳台", e.getName());
		// The new device shows in the list, on the home tab and on the query tab without a manual
		// refresh.
		assertEquals(1, list(a).getCount());
		HomePageFragment home = frag(a, HomePageFragment.class);
		assertEquals(View.GONE, home.getView().findViewById(R.id.nothing).getVisibility());
		assertEquals("阳台", text(home, R.id.device_code));
		QueryFragment1 q = frag(a, QueryFragment1.class);
		assertEquals("设备1", text(q, R.id.shebei_edittext));
		assertEquals("阳台", text(q, R.id.device_code));
	}

	/** An NV21 camera frame of width x height showing text as a QR code. */
	static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The code is a height-by-height square, so it fits even when the frame is wider than it
		// is tall.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
		byte[] f = new byte[width * height * 3 / 2];
		// A value of 128 in the chroma half means no colour, leaving only the luminance pattern.
		Arrays.fill(f, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Columns at or past height lie outside the square and stay white. In a 640x480
				// frame, for example, columns 480 to 639 are white, and the guard keeps m.get
				// within the square.
				f[y * width + x] = x < height && m.get(x, y) ? 0 : (byte) 255;
			}
		}
		return f;
	}

	@Test
	public void addByQrScan() throws Exception {
		account("13900080004");
		TestServer.report("80-00-00-00-00-04", CODE, "1", 10, 0, 20, null);
		MainActivity a = main();
		View add = addPage(a);
		add.findViewById(R.id.qe_add).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// camera is a private field, read by reflection to reach its preview size.
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(c);
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(qrFrame("80-00-00-00-00-04" + CODE, size.width, size.height));
		// CaptureActivity finishes itself once the frame is decoded.
		assertTrue(c.isFinishing());
		// Whatever result CaptureActivity set is passed back to MainActivity unchanged.
		shadowOf(a).receiveResult(scan.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// The scanned text is split into the 17-character code and the identification code after
		// it.
		assertEquals("80-00-00-00-00-04", field(add, R.id.device_code).getText().toString());
		assertEquals(CODE, field(add, R.id.identification_code).getText().toString());
		field(add, R.id.device_name).setText("书房");
		confirm(add, "添加设备成功");
		assertEquals("1", new EquipmentDaoDB().queryById(a, "80-00-00-00-00-04").getType());
		assertEquals(1, list(a).getCount());
	}

	@Test
	public void addRefusesEmptyWrongCodeAndTwice() throws Exception {
		account("13900080005");
		// 80-00-00-00-00-06 is reported and addable, while 80-00-00-00-00-05 is already owned.
		TestServer.report("80-00-00-00-00-06", CODE, "1", 10, 0, 20, null);
		device("13900080005", "80-00-00-00-00-05", "3", "厨房");
		MainActivity a = main();
		View add = addPage(a);
		field(add, R.id.device_name).setText("卧室");
		field(add, R.id.device_code).setText("80-00-00-00-00-06");
		// The identification code is still empty, so the add is refused before any request goes
		// out.
		confirm(add, "设备信息不能为空");
		field(add, R.id.identification_code).setText("000000");
		// 000000 does not match the reported code, and nothing is stored.
		confirm(add, "添加失败，请检查设备码");
		assertNull(new EquipmentDaoDB().queryById(a, "80-00-00-00-00-06"));
		field(add, R.id.device_code).setText("80-00-00-00-00-05");
		field(add, R.id.identification_code).setText(CODE);
		// The code is valid but already owned, so a duplicate is refused and the store keeps one
		// device.
		confirm(add, "您已经添加过该设备，不用重复添加");
		assertEquals(1, new EquipmentDaoDB().queryAll(a).size());
		// a scanned text too short for a device code
		add.findViewById(R.id.qe_add).performClick();
		// Eight characters cannot hold the 17-character dashed code.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("result", "80-00-00"));
		assertEquals("二维码格式不对", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletedStaysGoneAfterLogoutAndLogin() throws Exception {
		account("13900080007");
		device("13900080007", "80-00-00-00-00-07", "1", "厨房");
		device("13900080007", "80-00-00-00-00-08", "2", "客厅");
		MainActivity a = main();
		tab(a, R.id.equipment);
		// Deletes 80-00-00-00-00-07, the first row.
		delete(a, 0);
		tab(a, R.id.personal_center);
		// The clean-cache button logs out and starts LoginActivity.
		frag(a, PersonalCenterFragment1.class).getView().findViewById(R.id.clean_cache).performClick();
		Intent toLogin = shadowOf(a).getNextStartedActivity();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.name_login)).setText("13900080007");
		((EditText) login.findViewById(R.id.password_login)).setText(PASSWORD);
		login.findViewById(R.id.login).performClick();
		// The login answer is asynchronous; the wait lasts until LoginActivity has started its
		// next screen.
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// A fresh main screen loads the account's devices after the new login.
		MainActivity again = main();
		tab(again, R.id.equipment);
		// Only 80-00-00-00-00-08 comes back, so the deletion held on the server as well.
		assertEquals(1, list(again).getCount());
		assertEquals("客厅", row(list(again), 0, R.id.device_name));
		assertEquals("80-00-00-00-00-08", row(list(again), 0, R.id.device_code));
	}
}
