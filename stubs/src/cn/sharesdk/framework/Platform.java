// Stands in for ShareSDK's Platform (cn.sharesdk.framework): one share and sign-in platform.
// showUser authorises the platform with its local identity (see PlatformDb) and answers the
// listener with onComplete; removeAccount withdraws the authorisation.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	public static class ShareParams {
	}

	private final PlatformDb db;
	private PlatformActionListener listener;

	public Platform(Context context) {
		db = new PlatformDb(context, getName());
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.isAuthorized();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		db.localId();
		db.setAuthorized(true);
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	public void removeAccount() {
		db.setAuthorized(false);
	}
}
