// Stands in for Getui's PushManager (com.igexin.sdk, a push service): no pushes arrive; the client
// id is made once per install and kept in SharedPreferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null)
			instance = new PushManager();
		return instance;
	}

	public void initialize(Context context) {
		getClientid(context);
	}

	public String getClientid(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
		String id = prefs.getString("clientid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", id).commit();
		}
		return id;
	}
}
