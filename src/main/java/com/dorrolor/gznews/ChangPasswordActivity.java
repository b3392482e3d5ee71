/*
 * Lets a signed-in user change their password by posting the old and new passwords to a server. A
 * click on the confirm button runs onClick, which checks the new and confirmation fields and then
 * does one of two things. On a failed check it posts a message code to the handler, which shows
 * the matching toast. Otherwise it calls doUserUpdatePassword, which takes the first stored user,
 * builds a signed request and posts it. ResultListener receives the reply, shows the outcome and
 * closes the screen on success.
 */
package com.dorrolor.gznews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.ResponseHandlerConstant;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangPasswordActivity extends BaseActivity implements View.OnClickListener {
	 /**
	  * Created on the thread that builds the activity, so every toast raised through
	  * sendMessageHandler is shown on that thread, whichever thread sent the code; codes with no
	  * case show nothing.
	  */
	 private Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
				switch (msg.what) {
				case ResponseHandlerConstant.DATA_PARSE_ERROR://数据解析异常
					Toast("数据解析异常!");
					break;
				case 102://服务响应异常
					Toast("服务响应异常!");
					break;
				case ResponseHandlerConstant.NO_TEL_NUM://手机号码
					Toast("请填写手机号码!");
					break;
				case ResponseHandlerConstant.NO_CHECK_CODE://验证码
					Toast("请填写验证码!");
					break;
				case ResponseHandlerConstant.NO_NEW_PASSWORD://密码
					Toast("请填写新密码!");
					break;
				case ResponseHandlerConstant.NO_COMFIRMED_PWD:
					Toast("请确认新密码!");
					break;
				case ResponseHandlerConstant.NO_CORRECT_TEL_NUM:
					Toast("请填写正确的手机号码!");
					break;
				case ResponseHandlerConstant.SEND_SMS_ERROR:
					Toast("服务异常,发送短信失败!");
					break;
				case ResponseHandlerConstant.SEND_SMS_SUCCESS_INFO:
					Toast("短信已发送到您的手机!");
					break;
				case ResponseHandlerConstant.PWD_NO_COMPARED:
					Toast("两次输入密码不一致!");
				default:
					break;
				} 
		 } 
	 };
	 
	 private TopBar topBar;
	 private View update_pwd_comfirmed_btn;
	 private EditText old_pwd, new_pwd, comfirmed_pwd ;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changpassword);
		// initViews must run before init, because init attaches the click listener to the button
		// that initViews looks up.
		initViews();
		addListeners();
		init();
	}

	private void init() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {
			@Override
			public void rightListener() {

			}

			@Override
			public void leftListener() {
				finish();
			}
		});
		update_pwd_comfirmed_btn.setOnClickListener(this);
	}

	public void initViews() {
		update_pwd_comfirmed_btn = findViewById(R.id.update_pwd_comfirmed_btn);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        comfirmed_pwd = (EditText) findViewById(R.id.comfirmed_pwd);
        old_pwd = (EditText) findViewById(R.id.old_pwd);
	}

	public void addListeners() {
	}
	
	/**
	 * 
	 * @param messageCode
	 *            Handler的消息码.
	 */
	public void sendMessageHandler(int messageCode) { 
		Message msg = new Message(); 
		msg.what = messageCode; 
		handler.sendMessage(msg);
	}
	/**
	 * 验证手机号码
	 * @param mobiles
	 * @return 是否为合法手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit: a 1, then one of 3, 4, 5 or 8, then nine
		// digits, 11 in all; 13812345678 passes, 12812345678 fails on its second digit.
		Pattern p = Pattern.compile("^([1][3458]\\d{9})");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//修改密码
		case R.id.update_pwd_comfirmed_btn:

            // Only the first failing check is reported, in this order: empty new password, empty
            // confirmation, then a mismatch between the two.
            if(new_pwd.getEditableText().toString() == null || "".equals(new_pwd.getEditableText().toString())) {
                sendMessageHandler(ResponseHandlerConstant.NO_NEW_PASSWORD);
            }else if(comfirmed_pwd.getEditableText().toString() == null || "".equals(comfirmed_pwd.getEditableText().toString())) {
                sendMessageHandler(ResponseHandlerConstant.NO_COMFIRMED_PWD);
            }else if(!new_pwd.getEditableText().toString().equals(comfirmed_pwd.getEditableText().toString())) {
                sendMessageHandler(ResponseHandlerConstant.PWD_NO_COMPARED);
            }else {
                doUserUpdatePassword();
            }

			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	 public void doUserUpdatePassword() {
		try{
			String pwd = new_pwd.getText().toString();
			Long times = System.currentTimeMillis();
            // The first record in the local user store is taken as the current user; if reading it
            // throws, the catch below posts DATA_PARSE_ERROR instead of letting the click fail.
            UserInfo userInfo = (UserInfo) UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0);
            Long uid = userInfo.getId();
			RequestParams params = new RequestParams();
			params.put("oldpassword", old_pwd.getText().toString());
			params.put("newpassword", pwd);
			params.put("platform", "2");
            params.put("times", times);
            // The sign is the MD5 of the user id, the timestamp and a fixed string joined by '$',
            // such as "42$" + times + "$" + that string for uid 42; its times is the same value
            // sent as the times parameter.
            params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + "SIGN_SECRET"));
			HttpHelper.post(ChangPasswordActivity.this, R.string.get_update_password, params, new ResultListener());
		}catch (Exception e){
			sendMessageHandler(ResponseHandlerConstant.DATA_PARSE_ERROR);
		}
	 } 
	/**
	 * 修改密码回调
	 */
	
	class ResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			Log.i("wuli", result);
			// A null result reuses the SEND_SMS_ERROR code, so the user sees the service-error
			// text.
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					// optBoolean yields false when breturn is missing, so such replies take the
					// failure branch.
					if (obj.optBoolean("breturn")) {
						Toast("修改成功");
						finish();
					} else {
					    // opt returns null for a missing errorinfo, and null + "" gives the text
					    // "null", which the toast then shows.
					    Toast(obj.opt("errorinfo")+"");
					}
				} catch (Exception e) {
					sendMessageHandler(116);
				}
			} else {
				sendMessageHandler(ResponseHandlerConstant.SEND_SMS_ERROR);
			}
		}
	}
 
}
