// Stands in for EaseMob's EMLog (com.easemob.util, a chat service): writes to the Android log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
