/*
 * Thin wrappers that pass a tag and message to android.util.Log at info and error level.
 */
package com.brabebex.android.util;

import android.util.Log;

public class Lg {
	public static void i(String TAG, String msg) {
		Log.i(TAG, msg);
		
	}
	public static void e(String TAG, String msg) {
		Log.e(TAG, msg);
	}

}
