/*
 * Lets a signed-in user bind a membership card by typing its password. Tapping commit trims the
 * input and, if it is not empty, bindMember posts it with a timestamp and an MD5 sign built from
 * the stored user id. HttpResultListener shows the outcome, and on success calls requestNet, which
 * logs in again with the stored mobile and password. ResultListener then replaces the local user
 * record with the server's copy and closes the screen. The underlined text opens BuyVIPActivity.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.LoginActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.RootEntity;
import com.dorrolor.gznews.bean.User;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.AppToast;
import com.dorrolor.utils.L;
import com.dorrolor.utils.MessageDialogUtil;
import com.dorrolor.utils.T;
import com.dorrolor.view.TopBar;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;

public class BecomeVIPActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "BindMemberActivity--:";

	private TopBar topBar;
	
	private View commit;
	private EditText memeberPwd;
	private TextView buyMemberCard;
	
	private String memeberPwdStr;
	
	private UserInfo userInfo;
	
	private MessageDialogUtil messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_become_vip);
		initViews();
		addListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.commit:
			// Trimming makes input of only spaces count as empty, so no request is sent for it.
			memeberPwdStr = memeberPwd.getEditableText().toString().trim();
			if (memeberPwdStr == null || "".equals(memeberPwdStr)) {
				AppToast.toastMsgCenter(this, this.getResources()
						.getString(R.string.NO_MEMBER_PWD), 1500).show();
				return;
			}
			
			bindMember();
			break;

		default:
			break;
		}
	}


	/**
	 * 绑定会员卡
	 * 
	 */
	public void bindMember() {
		try {

			// The first stored UserInfo is taken as the current user; an empty list throws here
			// and lands in the catch below as a DATA_PARSE_ERROR toast.
			userInfo = UserInfoDBHelper.getInstance(this.getApplicationContext()).getUserInfoList().get(0);
			long userid = userInfo.getId();
			// An id of 0 opens the login screen and returns without sending anything.
			if (userid == 0) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				return;
			}

			// One timestamp is captured so the "times" parameter and the hashed string carry the
			// same value.
			Long times = System.currentTimeMillis();
			this.getResources().getString(R.string.bind_member);

			RequestParams params = new RequestParams();
			params.put("times", times);
			params.put("cardpass", memeberPwdStr);
			params.put("platform", "2");
			// The user id goes only into the sign, not into the parameters: user 42 at times 1000
			// hashes "42$1000$" followed by the fixed suffix.
			String sign = HttpHelper.md5(userid + "$" + times + "$" + "123456");
			params.put("sign", sign);
			Log.i(TAG, "parma: times=" + times);
			HttpHelper.post(this, R.string.bind_member, params, new HttpResultListener());


		} catch (Exception e) {
			Log.e(TAG, "bindMember_Error:" + e.toString());
			AppToast.toastMsgCenter(this,
					this.getResources().getString(R.string.DATA_PARSE_ERROR),
					1500).show();
		}
	}

	
	/**
	 * 获取用户信息
	 * 
	 */
	public void requestNet(){
		// Called only from inside HttpResultListener's try block, so an empty user list here
		// surfaces as that block's "绑定失败" toast.
		userInfo = UserInfoDBHelper.getInstance(this.getApplicationContext()).getUserInfoList().get(0);
		Long times = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.put("mobile", userInfo.getMobile());
		params.put("password", userInfo.getPassword());
		// The push client id from PushManager is sent with the login so the refreshed record is
		// tied to this device.
		params.put("clientid", PushManager.getInstance().getClientid(getApplicationContext()));
		params.put("times", times);
		// Unlike bindMember, this sign starts with the mobile number rather than the user id.
		String sign = HttpHelper.md5(userInfo.getMobile() + "$" + times + "$" + "123456");
		params.put("sign", sign);
		HttpHelper.post(this, R.string.login, params, new ResultListener());
	}
	
	/**
	 * Handles the login response that follows a successful bind; parse errors are only logged,
	 * leaving the screen open.
	 */
	class ResultListener extends HttpRequestResultListener{

		@Override
		public void doTask(String result) {
			try{
				Gson gson = new Gson();
				User u = gson.fromJson(result, User.class);
				if(u.isBreturn()){
					UserInfo info = u.getObject();
					// Clearing before saving leaves the fresh record as the only one, so later
					// get(0) calls read it.
					UserInfoDBHelper.getInstance(BecomeVIPActivity.this.getApplicationContext()).clearUserInfo();
					UserInfoDBHelper.getInstance(BecomeVIPActivity.this.getApplicationContext()).saveUserInfo(info);
					BecomeVIPActivity.this.finish();
				}else{
					Toast(u.getErrorinfo());
				}
			}catch(Exception e){
				L.e(e.toString());
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		messageDialog = new MessageDialogUtil(this);
	}

	/**
	 * 绑定会员卡
	 * 
	 */
	class HttpResultListener extends HttpRequestResultListener{

		@Override
		public void doTask(String result) {
			try{
				Gson gson = new Gson();
				RootEntity r = gson.fromJson(new String(result), RootEntity.class);

				if(r.isBreturn()){
					T.showShort(BecomeVIPActivity.this, "绑定成功!");
					requestNet();
				}else{
					T.showShort(BecomeVIPActivity.this, r.getErrorinfo());
				}
			}catch(Exception e){
				L.e(e.toString());
				T.showShort(BecomeVIPActivity.this, "绑定失败!");
			}
		}

		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initViews() {

		topBar = (TopBar) findViewById(R.id.topbar);
		commit = findViewById(R.id.commit);
		
		memeberPwd = (EditText) findViewById(R.id.et_login_username);
		
		buyMemberCard = (TextView) findViewById(R.id.buy_vip_text);
		// The underline flag and the anchor markup make the text look like a link; its click
		// listener below opens BuyVIPActivity.
		buyMemberCard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		buyMemberCard.setText(Html.fromHtml("<a>"
				+ "还没有会员卡？请点此购买" + "</a>"));
		
		messageDialog = new MessageDialogUtil(this);
		
		buyMemberCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BecomeVIPActivity.this, BuyVIPActivity.class);
				BecomeVIPActivity.this.startActivity(intent);
			}
		});
		
	}

	public void addListeners() {
		// Only the left top-bar button acts, closing the screen; the right one does nothing.
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {

			}

			@Override
			public void leftListener() {
				finish();
			}
		});
		commit.setOnClickListener(this);
		
	}

}
