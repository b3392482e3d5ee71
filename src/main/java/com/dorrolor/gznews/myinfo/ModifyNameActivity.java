/*
 * Edits the user's real name, which arrives prefilled in the "name" extra. The right top-bar
 * button refuses text that is blank after trimming; otherwise save posts the untrimmed text with a
 * timestamp, platform and signature. On a successful reply the listener writes the name into the
 * first user record and finishes, so the calling screen shows the new value in its onResume.
 */
package com.dorrolor.gznews.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ModifyNameActivity extends BaseActivity {
	String name;
	private EditText editText;
	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		name =getIntent().getStringExtra("name");
		editText = (EditText) findViewById(R.id.editText1);
		editText.setText(name);
		
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {
			@Override
			public void rightListener() {
				// Only blank input is refused; surrounding spaces are kept in what is sent and
				// stored.
				if(TextUtils.isEmpty(editText.getText().toString().trim())){
					
					Toast("昵称不能为空");
				
				}else{
					
					save();
				}
				
			}
			
			@Override
			public void leftListener() {
				
				ModifyNameActivity.this.finish();
				
			}
		});
	
		
	}
	
	private void save(){
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		// Precondition: at least one stored user record, since get(0) throws on an empty list.
		Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		params.put("realname", editText.getText().toString());
		params.put("times", times);
		params.put("platform", "2");
		// Signed as MD5 of user id, timestamp and a fixed salt joined by "$"; for uid 7 and times
		// 500 the hashed text starts "7$500$".
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + "YOUR_SIGN_SALT"));
		HttpHelper.post(this, R.string.get_updata_user, params, new httpResultListener());
	
	}
	
	class httpResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optBoolean("breturn")) {
					Toast("保存成功");
					UserInfo info = UserInfoDBHelper.getInstance(getApplicationContext())
							.getUserInfoList().get(0);
					// The text is read again from the field here, so edits made while the request
					// was pending would be stored.
					info.setRealname(editText.getText().toString());
					UserInfoDBHelper.getInstance(getApplicationContext()).updateUserInfo(info);
					// The screen closes only on success; on failure it stays open with the
					// server's errorinfo shown.
					finish();
				} else {
					Toast("" + jsonObject.optString("errorinfo"));
				}
			} catch (Exception e) {
				L.e(e.toString());
			}

		}
	}

}
