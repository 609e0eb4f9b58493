package com.tormemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;
import com.tormemex.TestServer;

/**
 * IRequest and JsonUtils as the login screen uses them: the loading dialog while a request waits, a
 * network error (the way to the server leads to a closed port) and an answer that is not JSON (the way
 * leads to a gateway that answers a web page).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

	/** Sends the app's HTTP through 127.0.0.1:port, or directly when port is 0. */
	static void via(int port) {
		String[] keys = { "http.proxyHost", "http.proxyPort", "http.nonProxyHosts" };
		String[] values = { "127.0.0.1", "" + port, "" };
		for (int i = 0; i < keys.length; i++) {
			if (port == 0) {
				System.clearProperty(keys[i]);
			} else {
				System.setProperty(keys[i], values[i]);
			}
		}
	}

	@Test
	public void loadingDialogNetworkErrorAndBadText() throws Exception {
		TestServer.start();
		ServerSocket s = new ServerSocket(0);
		int closed = s.getLocalPort();
		s.close();
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", ex -> {
			byte[] page = "<html><body>网关超时</body></html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		gateway.start();
		try {
			via(closed);
			LoginActivity a = AccountTest.typeLogin("13101010010", "secret1");
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			assertEquals("正在登录，请稍候", ((TextView) d.findViewById(R.id.loading_text)).getText().toString());
			AccountTest.toast("登录失败，请检查网络");
			assertTrue(!d.isShowing());

			via(gateway.getAddress().getPort());
			a.findViewById(R.id.login).performClick();
			AccountTest.toast("登录失败,请输入账号密码");
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		} finally {
			via(0);
			gateway.stop(0);
		}
	}
}
