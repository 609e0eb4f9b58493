/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.tormemex.activity;

public final class Manifest {
    public static final class permission {
		public static final String JPUSH_MESSAGE = "com.tormemex.activity.permission.JPUSH_MESSAGE";
    }
}
