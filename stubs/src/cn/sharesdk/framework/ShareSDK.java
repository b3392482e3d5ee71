// Stands in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK, a share and sign-in
// service): hands out the local stand-in platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name))
			return new SinaWeibo(context);
		if (QQ.NAME.equals(name))
			return new QQ(context);
		if (QZone.NAME.equals(name))
			return new QZone(context);
		if (Wechat.NAME.equals(name))
			return new Wechat(context);
		if (Email.NAME.equals(name))
			return new Email(context);
		return null;
	}
}
