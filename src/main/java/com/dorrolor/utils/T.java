/*
 * Short-duration toast helpers; the int overload takes a string resource id, not a number to
 * display.
 */
package com.dorrolor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class T {

	public static void showShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
