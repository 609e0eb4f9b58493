package com.tormemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import com.tormemex.application.Configuration;

/** Starts the server stand-in once per test JVM and drives the main looper while the app waits for it. */
public final class TestServer {
	private TestServer() {
	}

	/** Starts stubs/server/GasServer.java on the port of Configuration.SERVER unless it already answers. */
	public static synchronized void start() throws Exception {
		if (System.getProperty("tormemex.test.server") != null) {
			return;
		}
		String port = Configuration.SERVER.substring(Configuration.SERVER.lastIndexOf(':') + 1);
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/server/GasServer.java", port).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
		String line;
		while ((line = out.readLine()) != null && !line.contains("listening")) {
			System.out.println(line);
		}
		if (line == null) {
			throw new IllegalStateException("server stand-in did not start");
		}
		// the server logs every request: keep its pipe drained
		Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
		drain.setDaemon(true);
		drain.start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		System.setProperty("tormemex.test.server", port);
	}

	/** A detector's report, sent the way the hardware would. time may be null (now). */
	public static void report(String mac, String code, String type, int co, int ch4, int temp, String time)
			throws Exception {
		post("/report", "mac", mac, "code", code, "type", type, "co", "" + co, "ch4", "" + ch4, "temp", "" + temp,
				"time", time == null ? "" : time);
	}

	/** A form POST to the server stand-in; answers the body. */
	public static String post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		}
		HttpURLConnection c = (HttpURLConnection) new URL(Configuration.SERVER + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Idles the main looper until the condition holds (Volley answers arrive on it), for at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, true);
	}

	/** Waits until the condition holds, for at most 10 s, idling the main looper between tries when idle is set. */
	public static void waitFor(Callable<Boolean> condition, boolean idle) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			if (idle) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
