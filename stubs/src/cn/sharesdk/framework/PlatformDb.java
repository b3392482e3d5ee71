// Stands in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in identity of one
// platform. Here it is a local identity: an id made once per platform and install, kept in
// SharedPreferences, and reported only while the platform is authorised.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {

	private final SharedPreferences prefs;
	private final String platform;

	PlatformDb(Context context, String platform) {
		this.prefs = context.getApplicationContext().getSharedPreferences("sharesdk_stub", Context.MODE_PRIVATE);
		this.platform = platform;
	}

	String localId() {
		String id = prefs.getString(platform + "_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(platform + "_id", id).commit();
		}
		return id;
	}

	boolean isAuthorized() {
		return prefs.getBoolean(platform + "_valid", false);
	}

	void setAuthorized(boolean valid) {
		prefs.edit().putBoolean(platform + "_valid", valid).commit();
	}

	public String getUserId() {
		return isAuthorized() ? localId() : "";
	}

	public String getUserName() {
		return isAuthorized() ? platform + "用户" + localId().substring(0, 6) : "";
	}

	public String getUserIcon() {
		return "";
	}
}
