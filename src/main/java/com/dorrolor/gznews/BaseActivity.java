/*
 * Base activity that runs ThemeUtil.Custom before the activity is created, keeps a reference to
 * itself and offers a short toast helper. authorize registers a listener, turns on SSO and asks
 * the platform for the current user's profile. The shared platformActionListener is also borrowed
 * by BaseFragment. It acts only on the user-info result: it writes the platform user id into the
 * first locally stored user and then opens the news detail for PublishHelper.newsid.
 */
package com.dorrolor.gznews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.utils.ThemeUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Activity基类：日夜间主题、Toast、微信授权
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Set to this in onCreate, so it is null until the activity has been created.
	 */
	public Activity activity;

	/** 红包需绑定微信：授权成功后记下openid并打开PublishHelper.newsid */
	public PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// Other actions, such as a bare authorize, return here, so nothing is saved and no
			// screen is opened for them.
			if (action != Platform.ACTION_USER_INFOR) {
				return;
			}
			UserInfoDBHelper helper = UserInfoDBHelper.getInstance(getApplicationContext());
			List<UserInfo> users = helper.getUserInfoList();
			// With no stored user the id is not saved, but the detail screen still opens.
			if (users.size() > 0) {
				UserInfo info = users.get(0);
				info.setOpenid(platform.getDb().getUserId());
				info.setPlat("webchat");
				helper.updateUserInfo(info);
			}
			Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
			intent.putExtra("newsid", PublishHelper.newsid);
			// Required because the intent is started from the application context rather than from
			// an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			L.e("authorize error " + t);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			L.e("authorize cancel");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeUtil.Custom(this);
		super.onCreate(savedInstanceState);
		activity = this;
	}

	public void Toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 授权并获取用户资料，结果交给listener */
	public void authorize(Platform plat, Activity activity, PlatformActionListener listener) {
		plat.setPlatformActionListener(listener);
		plat.SSOSetting(true);
		// A null account asks for the current user's profile; the result arrives as
		// ACTION_USER_INFOR in the listener set above.
		plat.showUser(null);
	}
}
