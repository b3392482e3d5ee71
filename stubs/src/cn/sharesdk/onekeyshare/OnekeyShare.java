// Stands in for ShareSDK's onekeyshare module (cn.sharesdk.onekeyshare.OnekeyShare): show() opens
// a plain list of the share choices (the platforms and the custom tiles set with setCustomerLogo).
// Choosing a custom tile runs its listener; choosing a platform hands it to the customize callback
// and reports the share as done, since there is no service to post to.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

	private static final String[] PLATFORMS = { Wechat.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME, Email.NAME };
	private static final String[] PLATFORM_LABELS = { "微信", "新浪微博", "QQ", "QQ空间", "邮件" };

	private String text, title, titleUrl, imagePath, imageUrl, url, site, siteUrl;
	private boolean silent;
	private String platform;
	private ShareContentCustomizeCallback customizeCallback;
	private final ArrayList<String> customLabels = new ArrayList<String>();
	private final ArrayList<View.OnClickListener> customListeners = new ArrayList<View.OnClickListener>();

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	/** Shares straight to this platform instead of offering the list. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/**
	 * The two logos are dropped and only the label and listener are kept, so custom tiles are text
	 * rows, unlike ShareSDK, which draws the logo.
	 */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener ocListener) {
		customLabels.add(label);
		customListeners.add(ocListener);
	}

	public void show(final Context context) {
		if (platform != null) {
			share(context, platform);
			return;
		}
		final String[] labels = new String[PLATFORMS.length + customLabels.size()];
		System.arraycopy(PLATFORM_LABELS, 0, labels, 0, PLATFORMS.length);
		for (int i = 0; i < customLabels.size(); i++)
			labels[PLATFORMS.length + i] = customLabels.get(i);
		new AlertDialog.Builder(context).setTitle("分享").setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < PLATFORMS.length) {
					share(context, PLATFORMS[which]);
				} else {
					View.OnClickListener listener = customListeners.get(which - PLATFORMS.length);
					if (listener != null)
						listener.onClick(((AlertDialog) dialog).getListView());
				}
			}
		}).show();
	}

	/**
	 * Nothing is sent to the platform here and success is always reported, whereas ShareSDK posts
	 * the content and can report an error or a cancel.
	 */
	private void share(Context context, String name) {
		Platform plat = ShareSDK.getPlatform(context, name);
		if (customizeCallback != null)
			customizeCallback.onShare(plat, new Platform.ShareParams());
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}
}
