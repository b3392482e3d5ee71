/*
 * Reports whether Wi-Fi is connected and reads the saved picture-loading mode, which is WIFI, NONE
 * or ALL, so callers can decide whether to load pictures.
 */
package com.dorrolor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ReadModeConstant {
	/** 读取相关配置 */
	public static final String READ_MODE_NAME = "readobserve";

	/** 读图模式 */
	public static final String READ_MODE = "read_mode";

	// 仅在wifi环境读图
	public static final int WIFI = 1;
	// 所有环境都不读图
	public static final int NONE =2;
	// 所有环境读图
	public static final int ALL = 3;
	
	private static SharedPreferences sharedPreferences;

	/**
	 * 判断是否为wifi链接
	 * @param context
	 * @return 链接状态
	 */
	public static boolean isWifiConnected(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null for the Wi-Fi type, and that case counts as not
		// connected.
		return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
	}

	/**
	 * 获得读图模式配置
	 * @param context
	 * @return 读图模式
	 */
	public static int getReadMode(Context context){
		
		// READ_MODE is used as both the preferences file name and the key; with no saved value the
		// mode is ALL. The static field is reassigned on every call.
		sharedPreferences = context.getSharedPreferences(
				ReadModeConstant.READ_MODE,
				Context.MODE_PRIVATE);
		return sharedPreferences.getInt(ReadModeConstant.READ_MODE,
				ReadModeConstant.ALL);
	}
	
	
}
