/*
 * Callback pair for a request that delivers a typed result or a VolleyError.
 */
package com.tormemex.volley;

import com.android.volley.VolleyError;

public interface RequestJsonListener<T> {
	void requestSuccess(T data);
	
	void requestError(VolleyError e);
}
