package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Mob SMSSDK (短信验证码). getVerificationCode makes a random 4-digit code for the phone
 * and "sends" it: it is written to the file &lt;cacheDir&gt;/smssdk/&lt;phone&gt; of the context given to
 * initSDK and logged (Log.i tag "SMSSDK"). submitVerificationCode checks a code against the last one
 * made for that phone (valid until a new one is asked for). Each request's result goes to every
 * registered EventHandler on a new thread: RESULT_COMPLETE, or RESULT_ERROR with a Throwable as data.
 */
public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final String TAG = "SMSSDK";
	private static Context context;
	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	public static void initSDK(Context ctx, String appkey, String appSecret) {
		context = ctx.getApplicationContext();
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	/** 生成验证码并"发送"到 cache/smssdk/手机号 */
	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		File dir = new File(context.getCacheDir(), "smssdk");
		dir.mkdirs();
		try {
			FileWriter w = new FileWriter(new File(dir, phone));
			w.write(code);
			w.close();
		} catch (IOException e) {
			afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, e);
			return;
		}
		Log.i(TAG, "+" + country + " " + phone + " 验证码: " + code);
		// false = 不是智能验证，需要用户输入验证码
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
	}

	/** 校验验证码 */
	public static void submitVerificationCode(String country, String phone, String code) {
		if (code.equals(codes.get(phone))) {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("验证码错误: " + phone));
		}
	}

	private static void afterEvent(final int event, final int result, final Object data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (EventHandler h : handlers) {
					h.afterEvent(event, result, data);
				}
			}
		}).start();
	}
}
