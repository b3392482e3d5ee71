/*
 * Edits the user's nickname, which arrives prefilled in the "nickname" extra. The right top-bar
 * button rejects text that is blank after trimming; otherwise save posts it with a timestamp,
 * platform and signature to the nickname endpoint. A successful reply updates the first user
 * record in the database and closes the screen, and the calling screen's onResume then shows the
 * new nickname.
 */
package com.dorrolor.gznews.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class ModifyNicknameActivity extends BaseActivity {
	String nickname;
	private EditText editText;
	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
		nickname =getIntent().getStringExtra("nickname");
		editText = (EditText) findViewById(R.id.editText1);
		editText.setText(nickname);
		
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {
			
			@Override
			public void rightListener() {
				// Blank or whitespace-only input is refused, but the text sent and stored is the
				// untrimmed field content.
				if(TextUtils.isEmpty(editText.getText().toString().trim())){
					
					Toast("昵称不能为空");
				
				}else{
					
					save();
				}
				
			}
			
			@Override
			public void leftListener() {
				
				ModifyNicknameActivity.this.finish();
				
			}
		});
	
		
	}
	
	private void save(){
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		// Requires at least one stored user record; get(0) throws on an empty list.
		Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		params.put("nickname", editText.getText().toString());
		params.put("times", times);
		params.put("platform", "2");
		// The signature hashes user id, timestamp and a fixed salt joined by "$"; for uid 7 and
		// times 500 the input starts "7$500$".
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + "YOUR_SIGN_SALT"));
		HttpHelper.post(this, R.string.get_modify_niackname, params, new httpResultListener());
	
	}
	
	class httpResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", result);
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.optBoolean("breturn")) {
					Toast("保存成功");
					UserInfo info=UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0);
					// The nickname stored is re-read from the field at reply time, not the value
					// that was sent.
					info.setNickname(editText.getText().toString());
					UserInfoDBHelper.getInstance(getApplicationContext()).updateUserInfo(info);
					// Closing happens only on success; a failed reply shows errorinfo and keeps
					// the editor open.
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
