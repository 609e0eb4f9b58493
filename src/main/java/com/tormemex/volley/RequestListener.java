/*
 * Callback pair for a request whose result arrives as a String or fails with a VolleyError.
 */
package com.tormemex.volley;

import com.android.volley.VolleyError;

public interface RequestListener {
	void requestSuccess(String data);
	
	void requestError(VolleyError e);
}
