/*
 * Helpers for news lists: a network check, two date formats, the read mode, and getNewstype, which
 * opens the page for a clicked list item. getNewstype tests the special flag before the news type.
 * For types 9 and 10 it reads the stored users; when there are none, it stores the item id in
 * newsid and opens LoginActivity.
 */
package com.dorrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.DirectSeedingActivity;
import com.dorrolor.gznews.LoginActivity;
import com.dorrolor.gznews.MainActivity;
import com.dorrolor.gznews.NewDetailActivity;
import com.dorrolor.gznews.NewsDetailActivity;
import com.dorrolor.gznews.SpecialActivity;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.NetWorkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新闻列表公用方法：按新闻类型打开页面、日期格式、网络、读图模式
 */
public class PublishHelper {

	/** 登录（或微信授权）后要打开的新闻Id，LoginActivity读取 */
	public static String newsid;

	public static boolean isNetworkAvailable(Context context) {
		return NetWorkHelper.isNetworkAvailable(context);
	}

	public static String getDateToString(long time) {
		// Formats epoch milliseconds in the device time zone, with a new formatter on each call;
		// getDateToString2 adds the year.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	public static String getDateToString2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** 读图模式：1-仅wifi读图 2-不读图 3-都读图（默认） */
	public static int getReadMode(Context context) {
		return ReadModeConstant.getReadMode(context);
	}

	/**
	 * 点击新闻列表（XListView，position含表头）打开对应页面：
	 * isspecial为1-专题 SpecialActivity；newstype 5-直播 DirectSeedingActivity；
	 * 2-组图 NewDetailActivity；9-活动、10-红包 未登录先登录，红包还需绑定微信；
	 * 其余（1-文本、3-视频、4-链接）NewsDetailActivity
	 */
	public static void getNewstype(List<NewsEntity> list, int position, Activity ctx, PlatformActionListener listener) {
		// position counts the list header, so item i sits at position i + 1; out-of-range
		// positions, including the header's 0, do nothing.
		if (list == null || position < 1 || position > list.size()) {
			return;
		}
		NewsEntity item = list.get(position - 1);
		// A null type becomes empty and falls through to NewsDetailActivity.
		String type = item.getNewstype() == null ? "" : item.getNewstype();
		Intent intent = new Intent();
		intent.putExtra("newsid", item.getId());
		if (item.getIsspecial() != null && item.getIsspecial() == 1) {
			intent.setClass(ctx, SpecialActivity.class);
		} else if (type.equals("5")) {
			intent.setClass(ctx, DirectSeedingActivity.class);
		} else if (type.equals("2")) {
			intent.setClass(ctx, NewDetailActivity.class);
		} else if (type.equals("9") || type.equals("10")) {
			// Set for types 9 and 10 before the user check, so it holds this item even when login
			// or authorization comes first.
			newsid = item.getId();
			List<UserInfo> users = UserInfoDBHelper.getInstance(ctx).getUserInfoList();
			if (users.size() == 0) {
				MainActivity.Go = type.equals("9") ? "活动" : "红包";
				intent.setClass(ctx, LoginActivity.class);
			} else if (type.equals("10") && !"webchat".equals(users.get(0).getPlat())) {
				if (ctx instanceof BaseActivity) {
					((BaseActivity) ctx).authorize(new Wechat(ctx), ctx, listener);
				}
				return;
			} else {
				intent.setClass(ctx, NewsDetailActivity.class);
			}
		} else {
			intent.setClass(ctx, NewsDetailActivity.class);
		}
		ctx.startActivity(intent);
	}
}
