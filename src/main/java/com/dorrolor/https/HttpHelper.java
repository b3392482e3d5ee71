/*
 * Wraps one static asynchronous HTTP client so screens can send GET, POST and file-upload requests
 * to paths under a fixed base address. Each request method first calls checkNetwork, which shows a
 * toast and returns false when offline; in that case nothing is sent and the response handler is
 * never called. Otherwise the method resets the client timeout, prunes expired pooled connections
 * and sends to the URL built by getAbsoluteUrl. Because the client is shared, timeout, pooled
 * connections and cancellation through stopRequest or stopAllRequest apply across all callers. An
 * MD5 helper turns strings into lowercase hex digests.
 */
package com.dorrolor.https;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.utils.L;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class HttpHelper {

	/**
	 * Prefix joined directly to every relative path by getAbsoluteUrl. No slash is inserted, so
	 * relative paths such as HttpUrl.ColumnList carry their own leading slash.
	 */
	public static final String BASE_URL = "http://services.newsapp.example";

	public static final String KEY = "YOUR_API_KEY";

	/**
	 * Timeout in milliseconds (60 s), applied to the shared client before every request.
	 */
	public static final int TIME_OUT = 60000;

	/**
	 * A single instance serves every helper below, so a timeout set by one call and a cancellation
	 * by stopAllRequest affect requests from all screens.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient() { // 实例化对象
		// Requests run at once; in one shared context a request's interceptors could read another's
		// connection after its release ("Adapter is detached"), so each gets its own over the shared one.
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext built with a parent reads through to the shared context's
			// attributes but keeps its own writes local to this request.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	/** get请求 */
	public static void get(Context context, String urlString,
			RequestParams params, AsyncHttpResponseHandler res) {
		if (checkNetwork(context)) {
			client.setTimeout(TIME_OUT);
			// Expired keep-alive connections are closed before each send, so a socket the server
			// has already dropped is not picked from the pool.
			client.getHttpClient().getConnectionManager()
					.closeExpiredConnections();
			Log.e("url=====", getAbsoluteUrl(urlString) + "");
			client.get(getAbsoluteUrl(urlString), params, res);
		}

	}

	/** post请求 */
	public static void post(Context context, String urlString,
			RequestParams params, AsyncHttpResponseHandler res) {
		// Same flow as get, except the parameters are sent as a POST body and are also logged with
		// the URL.
		if (checkNetwork(context)) {
			client.setTimeout(TIME_OUT);
			client.getHttpClient().getConnectionManager()
					.closeExpiredConnections();
			L.e("url = " + getAbsoluteUrl(urlString) + params.toString());
			client.post(getAbsoluteUrl(urlString), params, res);
		}
	}

	/** post请求，地址取自资源并附带当前用户的uid */
	public static void post(Context context, int url_id, RequestParams params,
			AsyncHttpResponseHandler res) {
		if (checkNetwork(context)) {
			client.setTimeout(TIME_OUT);
			client.getHttpClient().getConnectionManager()
					.closeExpiredConnections();
			// Requests without a stored user send uid 0; otherwise the id of the first stored user
			// record is sent.
			String uid = "0";
			if (UserInfoDBHelper
					.getInstance(context)
					.IsUserInfo()) {
				uid = UserInfoDBHelper.getInstance(context)
						.getUserInfoList().get(0).getId() + "";
			}
			// The path comes from a string resource with the uid query appended; for example, a
			// resource "/x" and uid 12 give "/x?uid=12&" before the base address is prefixed.
			String urlString = context.getResources().getString(url_id)+"?uid="+uid+"&";
			L.e("url = " + getAbsoluteUrl(urlString) + params.toString());
			client.post(getAbsoluteUrl(urlString), params, res);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @throws IOException
	 */
	public static void upLoadFile(Context context, int url_id, String path,
			RequestParams params, AsyncHttpResponseHandler res)
			throws IOException {
		File f = new File(path);
		// A missing or zero-length file is skipped silently: no request is sent, no toast is shown
		// and no callback runs.
		if (f.exists() && f.length() > 0) {
			// The file is added as the part "picture" before the network check, so params is
			// changed even when no request follows.
			params.put("picture", f);
			if (checkNetwork(context)) {
				client.setTimeout(TIME_OUT);
				client.getHttpClient().getConnectionManager()
						.closeExpiredConnections();
				String urlString = context.getResources().getString(url_id);
				L.e("url = " + getAbsoluteUrl(urlString) + params.toString());
				// This overload tags the request with the context. Among these helpers, it is the
				// only one a later stopRequest(context) can cancel.
				client.post(context, getAbsoluteUrl(urlString), params, res);
			}
		}
	}

	public static RequestParams getRequestParams() {
		return new RequestParams();
	}

	public static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	/** 检测网络 */
	public static boolean checkNetwork(Context context) {
		boolean flag = false;
		if (NetWorkHelper.isNetworkAvailable(context)) {
			flag = true;
		} else {
			// Callers need not report the offline state themselves, because the toast is shown
			// here.
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/** 根据上下文关闭请求 */
	public static void stopRequest(Context mContext) {
		// The argument true lets requests already running be interrupted as well as those still
		// queued.
		client.cancelRequests(mContext, true);
	}

	/** 关闭所有请求 */
	public static void stopAllRequest() {
		client.cancelAllRequests(true);
	}

	/**
	 * 计算字符串的MD5值（小写十六进制）
	 */
	public static String md5(String sourceStr) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			md.update(sourceStr.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			// Each byte is made unsigned (-1 becomes 255) and padded to two hex digits (10 becomes
			// "0a"), so the 16 digest bytes always give 32 characters.
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			result = buf.toString();
		} catch (Exception e) {
		}
		// Stays empty if getting or running the digest throws.
		return result;
	}

}
