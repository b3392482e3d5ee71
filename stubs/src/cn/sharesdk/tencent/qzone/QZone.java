// Stands in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone.QZone, QQ sign-in and QQ space): a local stand-in platform.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
