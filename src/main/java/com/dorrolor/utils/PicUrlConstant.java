/*
 * Holds the preference names and picture URL strings used for the app's images as static
 * constants.
 */
package com.dorrolor.utils;

/**
 * 项目中所有图片资源的地址
 */
public class PicUrlConstant {

	public static final String SIZE_FILE_NAME = "picurl";

	public static final String FONT_NAME = "picurl_temp";

	public static final String topPicUrl = "";

	public static final String listPicUrl = "";

	public static final String detailPicUrl = "";

}
