package com.tormemex.volley;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.tormemex.activity.R;

/**
 * 网络请求：表单 POST，返回的字符串在主线程交给 RequestListener。
 * 请求以传入的 Context 为标记。结果按请求的先后交回。
 */
public class IRequest {
	private static RequestQueue queue;

	private static RequestQueue getQueue(Context context) {
		// 一个应用一个队列，只用一个网络线程：后发的请求后得到结果（POST 不缓存，不用缓存）
		if (queue == null) {
			queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
			queue.start();
		}
		return queue;
	}

	public static void post(Context context, String url, RequestParams params,
			RequestListener l) {
		send(context, url, params, null, l);
	}

	/**
	 * 带加载框的请求，加载框一直显示到有结果
	 */
	public static void post(Context context, String url, RequestParams params,
			String loadingMsg, RequestListener l) {
		Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
		dialog.setContentView(R.layout.fragment_loading);
		((TextView) dialog.findViewById(R.id.loading_text)).setText(loadingMsg);
		dialog.show();
		send(context, url, params, dialog, l);
	}

	/**
	 * 取消带这个标记的请求（请求以 post 传入的 Context 为标记）
	 */
	public static void cancelAll(Object tag) {
		if (queue != null && tag != null) {
			queue.cancelAll(tag);
		}
	}

	private static void send(Context context, String url,
			final RequestParams params, final Dialog dialog,
			final RequestListener l) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismiss(dialog);
						l.requestSuccess(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismiss(dialog);
						l.requestError(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				return Response.success(new String(response.data, StandardCharsets.UTF_8),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setTag(context);
		// POST 的结果不缓存
		request.setShouldCache(false);
		getQueue(context).add(request);
	}

	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
