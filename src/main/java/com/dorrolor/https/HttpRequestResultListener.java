/*
 * Base response handler that logs the status code on failure and, on success, decodes the body
 * with the platform default charset and passes the text to the subclass's doTask.
 */
package com.dorrolor.https;

import com.dorrolor.gznews.bean.RootEntity;
import com.dorrolor.utils.L;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class HttpRequestResultListener<T extends RootEntity> extends
		AsyncHttpResponseHandler {

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		L.e("http state = " + statusCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String content = new String(responseBody);
		doTask(content);
	}

	public abstract void doTask(String content);
}
