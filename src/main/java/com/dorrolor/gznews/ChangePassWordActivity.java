/*
 * Resets a password with an SMS check code. The user first asks for a code for a phone number,
 * then submits the number, the code and the new password twice. onClick routes the two buttons:
 * the code button calls doSendSMS, and the confirm button validates the fields before calling
 * doUserUpdatePassword. Both requests are signed and posted through HttpHelper, and their replies
 * arrive in SMSResultListener and ResultListener. A successful SMS reply starts the runnable
 * countdown on the handler, which locks the code button for 120 seconds. Every toast goes through
 * the handler's message codes.
 */
package com.dorrolor.gznews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.ResponseHandlerConstant;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {
	 /**
	  * Seconds left before another code may be requested; runnable counts it down and sets it back
	  * to 120 on reaching zero, so the next countdown starts fresh.
	  */
	 private int count = 120;
	 CustomProgressDialog customProgressDialog;
	 /**
	  * Bound to the thread that creates the activity, so both the toasts for each message code and
	  * the countdown ticks posted with postDelayed run there.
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
	 //验证码重新获取倒计时
	 Runnable runnable = new Runnable() {  
	        // The first tick comes one second after a successful SMS reply, shows 119 seconds and
	        // disables the button. Each tick then reposts itself one second later. The 120th tick
	        // brings count to 0, which restores the label, makes the button clickable and stops
	        // the reposting.
	        public void run() {
	        	count --;
	        	if(count == 0){
	        		count  = 120;
					get_identified_code_layout.setClickable(true);
					get_identified_code_text.setText("获取验证码");

	        	}else {
					get_identified_code_text.setText("再次获取(" + count + "秒)");
					get_identified_code_layout.setClickable(false);
                    //使用Handler.postDelayed()来实现一个简单的计时器
                    handler.postDelayed(this, 1000);
				}
	        }  
	    };
	 private TopBar topBar;
	 private View get_identified_code_layout;
	 private TextView get_identified_code_text;
	 private View update_pwd_comfirmed_btn;
	 private EditText telphone_num;//电话号码
	 private EditText check_code;//验证码
	 private EditText new_pwd, comfirmed_pwd ;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Built before any click can reach doUserUpdatePassword, which shows it, or
		// ResultListener, which dismisses it.
		customProgressDialog = new CustomProgressDialog(ChangePassWordActivity.this);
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
		get_identified_code_layout.setOnClickListener(this);
		update_pwd_comfirmed_btn.setOnClickListener(this);
	}

	public void initViews() {

		get_identified_code_layout = findViewById(R.id.get_identified_code_layout);
		get_identified_code_text = (TextView) findViewById(R.id.get_identified_code_text);
		update_pwd_comfirmed_btn = findViewById(R.id.update_pwd_comfirmed_btn);
		telphone_num = (EditText) findViewById(R.id.telphone_num);
		check_code = (EditText) findViewById(R.id.check_code);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		comfirmed_pwd = (EditText) findViewById(R.id.comfirmed_pwd);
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
		// The whole string must be a 1, then one of 3, 4, 5 or 8, then nine digits: 13812345678
		// passes, 1381234567 fails on length.
		Pattern p = Pattern.compile("^([1][3458]\\d{9})");
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_identified_code_layout://获取验证码
			// Asking for a code needs only a non-empty number; the number's format is checked only
			// on the reset path.
			if(telphone_num.getEditableText().toString() == null || "".equals(telphone_num.getEditableText().toString())) {
				sendMessageHandler(ResponseHandlerConstant.NO_TEL_NUM);
			}else {
				doSendSMS();

			}
			break;
		//重置密码
		case R.id.update_pwd_comfirmed_btn:
            // Only the first failing check is shown, in this order: empty phone, bad phone format,
            // empty code, empty new password, empty confirmation, then a mismatch.
            if(telphone_num.getEditableText().toString() == null || "".equals(telphone_num.getEditableText().toString())) {
                 sendMessageHandler(ResponseHandlerConstant.NO_TEL_NUM);
            }else if(!isMobileNO(telphone_num.getText().toString())){
                 sendMessageHandler(ResponseHandlerConstant.NO_CORRECT_TEL_NUM);
            }else if(check_code.getEditableText().toString() == null || "".equals(check_code.getEditableText().toString())) {
                 sendMessageHandler(ResponseHandlerConstant.NO_CHECK_CODE);
            }else if(new_pwd.getEditableText().toString() == null || "".equals(new_pwd.getEditableText().toString())) {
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
	//发送短信
	void doSendSMS() {
		try{
			String tel_num = telphone_num.getText().toString();
			Long times = System.currentTimeMillis();
			getResources().getString(R.string.send_sms ); 
			RequestParams params = new RequestParams();
			params.put("mobile", tel_num);
			params.put("stype", "2");
			params.put("platform", "2");
			params.put("times", times);
			// The sign is the MD5 of the phone number, the timestamp and a fixed string joined by
			// '$'; the same timestamp is sent as times.
			params.put("sign", HttpHelper.md5(tel_num+"$"+times+"$"+"SIGN_SECRET" ));
			HttpHelper.post(ChangePassWordActivity.this, R.string.send_sms, params, new SMSResultListener());
		}catch (Exception e){
			sendMessageHandler(ResponseHandlerConstant.DATA_PARSE_ERROR);
		}
   } 
	/**
	 * 短信发送回调
	 */

	class SMSResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			Log.i("wuli", "sms:"+result);
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					Log.i("wuli", "sms:"+obj.optBoolean("breturn"));
					if (obj.optBoolean("breturn")) {
					    // The countdown starts only once the server reports success; a failed
					    // reply leaves the button as it was.
					    handler.postDelayed(runnable, 1000);
						sendMessageHandler(ResponseHandlerConstant.SEND_SMS_SUCCESS_INFO);
					} else {
					    // optString gives an empty string for a missing errorinfo, so the toast is
					    // then blank.
					    Toast(obj.optString("errorinfo")+"");
					}
				} catch (Exception e) {
					sendMessageHandler(ResponseHandlerConstant.SEND_SMS_ERROR);
				}
			} else {
				sendMessageHandler(ResponseHandlerConstant.SEND_SMS_ERROR);
			}
		}
	}
 
	/**
	 * 重置密码
	 */
	 public void doUserUpdatePassword() {
		try{
			// Shown before the fields are read; ResultListener dismisses it when the reply
			// arrives.
			customProgressDialog.show();
			String tel_num = telphone_num.getText().toString();
			String code = check_code.getText().toString();
			String pwd = new_pwd.getText().toString();
			Long times = System.currentTimeMillis();
			Log.i("wuli", "changge");
			RequestParams params = new RequestParams();
			params.put("mobile", tel_num);//手机号
			params.put("password", pwd);//密码
			params.put("times", times);
			params.put("code", code);//验证码
			// The sign follows the same number, times and fixed-string pattern as the SMS request,
			// and the check code travels separately as the code parameter.
			params.put("sign", HttpHelper.md5(tel_num+"$"+times+"$"+"SIGN_SECRET" ));
			HttpHelper.post(ChangePassWordActivity.this, R.string.get_reset_password, params, new ResultListener());
		}catch (Exception e){
			sendMessageHandler(ResponseHandlerConstant.DATA_PARSE_ERROR);
		}
	 } 
	/**
	 * 重置密码回调
	 */
	
	class ResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optBoolean("breturn")) {
					    Toast("修改密码成功！");
						finish();
					} else {
					    Toast(obj.optString("errorinfo")+"");
					}
				} catch (Exception e) {
					sendMessageHandler(116);
				}
			} else {
				sendMessageHandler(ResponseHandlerConstant.SEND_SMS_ERROR);
			}
			// Runs after every branch above, including after finish() on success, so the dialog is
			// closed whatever the reply.
			customProgressDialog.dismiss();
		}
	}
 
}
