/*
 * Logs at error level under one fixed tag; appending "" makes a null message log as the text null.
 */
package com.dorrolor.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
	private static final String TAG = "gznews";

	public static void e(String msg) {
		Log.e(TAG, msg + "");
	}
}
