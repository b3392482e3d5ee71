package com.dorrolor.utils;

/**
 *
 *	字号设置的常量
 *	
 */
public class FontSizeConstant {
	
	/**
	 *	字号大小
	 */
	// 小号
	public static final int SMALL_SIZE = 1;
	// 标准
	public static final int NORMAL_SIZE = 2;
	// 大号
	public static final int LARGE_SIZE = 3;
	// 超大号
	public static final int VERY_LARGE_SIZE = 4;
	
	/**
	 *	字体key 
	 */
	public static final String FONT_NAME = "font_size";
	/**
	 *	存储字号的文件名	
	 */
	public static final String SIZE_FILE_NAME = "observe";
}
