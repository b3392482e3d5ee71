/*
 * Object exposed to WebView JavaScript. Its annotated method, which Android 4.2 and later require
 * for calls from page script, shows a long toast with a fixed message.
 */
package com.dorrolor.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JsCall {

	private Context context;

	public JsCall(Context context) {
		this.context = context;

	}

	@JavascriptInterface
	public void javacallHtml() {
		Toast.makeText(context, "地对地导弹", Toast.LENGTH_LONG).show();
	}

}
