/*
 * Sends a help text the user typed to the server. Tapping the post label checks that the field is
 * not empty, then requestNet posts the text with a timestamp and a signature. HttpResultListener
 * toasts the outcome and closes the screen on success. The back image simply finishes the
 * activity.
 */
package com.dorrolor.gznews.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class HelpActivity extends BaseActivity {

	private EditText editText1;
	private TextView tv_post;
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		initViews();
		addListeners();
		addListeners();
	}

	public void initViews() {
		editText1 = (EditText) findViewById(R.id.editText1);
		tv_post = (TextView) findViewById(R.id.tv_post);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	public void requestNet() {
		try {
			RequestParams params = new RequestParams();
			long times = System.currentTimeMillis();

			// Requires at least one stored user, because only the first entry's id is used. An
			// empty list makes get(0) throw, and only UnsupportedEncodingException is caught here.
			long uid = UserInfoDBHelper.getInstance(getApplicationContext())
					.getUserInfoList().get(0).getId();
			params.put("times", times);
			// Encodes the text with the platform default charset and decodes it as UTF-8. On
			// Android the default is UTF-8, so the text is unchanged.
			params.put("detail", new String(editText1.getText().toString()
					.getBytes(), "UTF-8"));
			params.put("clent", 2);
			params.put("platform", "2");
			// Uses the same scheme as the friend-detail request: MD5 of "uid$times$" plus a fixed
			// suffix. uid feeds only the hash and is not sent as its own parameter.
			params.put(
					"sign",
					HttpHelper.md5(new StringBuilder().append(uid).append("$")
							.append(times).append("$").append("123456")
							.toString()));
			HttpHelper
					.post(this, R.string.get_help, params, new HttpResultListener());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void addListeners() {

		tv_post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text never reaches requestNet, so no request is sent without content.
				if (TextUtils.isEmpty(editText1.getText().toString())) {

					Toast("请输入内容");
				} else {
					requestNet();
				}

			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class HttpResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				// A true breturn toasts success and closes the screen. Otherwise the server's
				// errorinfo is toasted and the text stays for editing.
				if (obj.optBoolean("breturn")) {
					Toast("提交成功");
					finish();
				} else {
					Toast(obj.optString("errorinfo") + "");
				}
			} catch (Exception e) {
			}
		}
	}

}
