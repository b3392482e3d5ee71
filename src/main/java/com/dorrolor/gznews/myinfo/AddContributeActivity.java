/*
 * Collects a title and content, rejects either when blank after trimming, and posts them with a
 * timestamp and signature. On a true breturn it returns to MyContributeActivity, reusing an
 * existing instance and clearing what sits above it, then finishes; otherwise the server's
 * errorinfo is shown.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class AddContributeActivity extends BaseActivity implements View.OnClickListener {
	private TopBar topBar;
	private EditText et_title;
	private EditText et_content;
	private View commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contribute);
		topBar = (TopBar) findViewById(R.id.topbar);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		commit = findViewById(R.id.commit);
		commit.setOnClickListener(this);
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {

			}

			@Override
			public void leftListener() {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			String title = et_title.getText().toString().trim();
			String content = et_content.getText().toString().trim();
			// Title is checked first, so with both blank only the title prompt appears.
			if (TextUtils.isEmpty(title)) {
				Toast("请输入标题");
			} else if (TextUtils.isEmpty(content)) {
				Toast("请输入内容");
			} else {
				requestNet(title, content);
			}
			break;
		default:
			break;
		}
	}

	private void requestNet(String title, String content) {
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		// The first stored user must exist; its id enters only the sign.
		long uid = UserInfoDBHelper.getInstance(this).getUserInfoList().get(0).getId();
		params.put("title", title);
		params.put("content", content);
		params.put("times", times);
		params.put("platform", "2");
		// The sign joins uid, times and a fixed suffix with "$" before HttpHelper.md5, so times
		// must be the same value sent in the times field.
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + "123456"));
		HttpHelper.post(this, R.string.add_contribute, params, new HttpResultListener());
	}

	class HttpResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.optBoolean("breturn")) {
					Toast("投稿成功");
					Intent intent = new Intent(AddContributeActivity.this, MyContributeActivity.class);
					// CLEAR_TOP with SINGLE_TOP brings back a running MyContributeActivity instead
					// of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				} else {
					Toast(obj.optString("errorinfo"));
				}
			} catch (Exception e) {
				// Malformed responses are only logged; the user gets no message.
				L.e(e.toString());
			}
		}
	}
}
