/*
 * Builds Universal Image Loader options that cache in memory and on disk and decode to RGB_565,
 * which uses two bytes per pixel with no alpha.
 */
package com.dorrolor.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader 显示配置
 */
public class Options {

	/** 图片加载：内存和磁盘缓存 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
