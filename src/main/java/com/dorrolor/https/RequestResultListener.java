/*
 * Response handler built with a context. On failure it logs the status code; on success it decodes
 * the body as text and passes it to doTask.
 */
package com.dorrolor.https;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.dorrolor.utils.L;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class RequestResultListener extends
		AsyncHttpResponseHandler {
	private Dialog loadingDialog;
	private Context context;

	public RequestResultListener(Context context) {
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		L.e("http state = " + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			new Gson();
		} catch (Exception e) {
			L.e(e.toString());
		}
		// Decoding uses the platform default charset.
		String content = new String(responseBody);
		doTask(content);
	}

	/**
	 * The argument is always the decoded body String, typed as Object, so subclasses must cast it
	 * before use.
	 */
	public abstract void doTask(Object jsonString);
}
