/*
 * Relative endpoint paths, appended directly to HttpHelper.BASE_URL by getAbsoluteUrl.
 */
package com.dorrolor.https;

public class HttpUrl {

	public static String ColumnList = "/section/list";

}
