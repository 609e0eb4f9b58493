/*
 * Spinner adapter whose items are Strings, adding nothing beyond passing the Context to its
 * parent.
 */
package com.tormemex.widget;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
