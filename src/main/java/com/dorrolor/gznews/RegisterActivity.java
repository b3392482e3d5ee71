/*
 * Runs the sign-up screen, where a user enters a phone number, SMS code, password twice, nickname
 * and member card number, asks for a code, then submits. onClick routes taps to doSendSMS, the
 * agreement screen or doUserRegisterFunction. The last of these validates the input and posts
 * signed RequestParams through HttpHelper. Each of the two HttpRequestResultListener subclasses
 * reads the JSON reply's breturn flag and errorinfo text. Prompts by code go through
 * sendMessageHandler into the shared handler, which shows a toast, and a successful SMS reply also
 * starts runnable, a countdown that uses count and locks the code button.
 */
package com.dorrolor.gznews;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.ResponseHandlerConstant;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private CheckBox checkBox;
	private DialogFragment fragment;
	private TextView get_identified_code_text;
	private EditText telphone_num;// 手机号
	private EditText check_code;// 验证码
	private EditText new_pwd;// 新密码
	private EditText comfirmed_pwd;// 确认密码
	private EditText nick_name;// 昵称
	private EditText member_invite_code;// 会员邀请码/会员卡号
	private TopBar topBar;
	private RelativeLayout get_identified_code_layout, callback;
	private View next;// 下一步
	private static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private TextView user_deal;// 用户服务协议

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		init();
	}

	public void initViews() {
		checkBox = (CheckBox) findViewById(R.id.checkBox1);
		get_identified_code_layout = (RelativeLayout) findViewById(R.id.get_identified_code_layout);
		get_identified_code_text = ((TextView) findViewById(R.id.get_identified_code_text));
		user_deal=(TextView) findViewById(R.id.deal_text);
		next = findViewById(R.id.btn_regist_next);
		telphone_num = (EditText) findViewById(R.id.telphone_num);
		check_code = (EditText) findViewById(R.id.check_code);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		comfirmed_pwd = (EditText) findViewById(R.id.comfirmed_pwd);
		nick_name = (EditText) findViewById(R.id.nick_name);
		member_invite_code = (EditText) findViewById(R.id.member_invite_code);
	}

	public void init() {
		// Starts checked, so the agreement test in doUserRegisterFunction passes unless the user
		// unticks the box.
		checkBox.setChecked(true);
		user_deal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		user_deal.setText(Html.fromHtml("<a>已阅读并同意《广州参考》用户使用协议</a>"));
		user_deal.setOnClickListener(this);
		get_identified_code_layout.setOnClickListener(this);
		next.setOnClickListener(this);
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

	}

	/**
	 * Reads the phone field as it is, with no format check, because onClick has already done the
	 * empty check. The sign is the MD5 of phone, time in milliseconds and a fixed key joined by
	 * "$". For example, phone 13800000000 at time 1000 hashes "13800000000$1000$" followed by the
	 * key. The same times value is both sent and signed, so it is read only once. Any exception is
	 * caught and dropped without a message.
	 */
	void doSendSMS() {
		try {
			String tel_num = this.telphone_num.getText().toString();
			Long times = System.currentTimeMillis();
			String key = "123456";
			RequestParams params = new RequestParams();
			params.put("mobile", tel_num);
			params.put("stype", "1");
			params.put("platform", "2");
			params.put("times", times);
			params.put("sign",
					HttpHelper.md5(tel_num + "$" + times + "$"
							+ key));
			HttpHelper.post(this, R.string.send_sms, params,
					new SMSResultListener());
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_identified_code_layout:
			if (telphone_num.getEditableText().toString() == null
					|| "".equals(telphone_num.getEditableText().toString())) {
				sendMessageHandler(ResponseHandlerConstant.NO_TEL_NUM);
				return;
			} else {
				// The success toast is shown before the request is sent, and SMSResultListener
				// shows it again when the server confirms.
				sendMessageHandler(ResponseHandlerConstant.SEND_SMS_SUCCESS_INFO);
				doSendSMS();
			}
			break;
		case R.id.deal_text:
			Intent i =new Intent(getApplicationContext(), AgreementActivity.class);
			startActivity(i);
			break;
		case R.id.btn_regist_next:// 开始注册，控制跳转
			doUserRegisterFunction();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否为手机号码（13、14、15、18开头的11位数字）
	 */
	public static boolean isMobileNO(String mobiles) {

		// The whole input must match: "1", then one of 3, 4, 5 or 8, then exactly nine digits,
		// eleven characters in all. "13912345678" matches, "12912345678" fails on its second
		// digit, and "1391234567" fails with only ten digits.
		Pattern pattern = Pattern
				.compile("^([1][3458]\\d{9})");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	/**
	 * 将消息码发送给handler，显示对应的提示
	 */
	public void sendMessageHandler(int messageCode) {
		// The what field carries the code, and handleMessage picks the toast for it. A code with
		// no case there shows nothing.
		Message msg = new Message();
		msg.what = messageCode;
		handler.sendMessage(msg);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so each toast names one problem:
	 * phone, code, new password, agreement box, then whether both passwords are equal. Nickname
	 * and card number are sent as typed, even when empty, and the phone format is not checked
	 * here.
	 */
	public void doUserRegisterFunction() {

		if (telphone_num.getEditableText().toString() == null
				|| "".equals(telphone_num.getEditableText().toString())) {
			sendMessageHandler(ResponseHandlerConstant.NO_TEL_NUM);
			return;
		} else if (check_code.getEditableText().toString() == null
				|| "".equals(check_code.getEditableText().toString())) {
			sendMessageHandler(ResponseHandlerConstant.NO_CHECK_CODE);
			return;
		} else if (new_pwd.getEditableText().toString() == null
				|| "".equals(new_pwd.getEditableText().toString())) {
			sendMessageHandler(ResponseHandlerConstant.NO_NEW_PASSWORD);
			return;
		} else if (!checkBox.isChecked()) {
			sendMessageHandler(ResponseHandlerConstant.NO_AGREEMENT);
			return;
		} else if (!new_pwd.getText().toString()
				.equals(comfirmed_pwd.getText().toString())) {
			sendMessageHandler(ResponseHandlerConstant.PWD_NO_COMPARED);
			return;
		} else {
			UserInfo registerInfo = new UserInfo();
			registerInfo.setTelephone(telphone_num.getText().toString());
			registerInfo.setNickname(nick_name.getText().toString());
			registerInfo.setPassword(new_pwd.getText().toString());
			registerInfo.setCode(check_code.getText().toString());
			registerInfo.setCardnum(member_invite_code.getText().toString());

			// The sign covers phone, code, time and the fixed key joined by "$", while password,
			// nickname and card number are sent outside it. For phone 13800000000, code 1234 and
			// time 1000, the hashed text is "13800000000$1234$1000$" followed by the key.
			String key = "123456";
			Long times = System.currentTimeMillis();
			String url = getResources().getString(R.string.register);
			RequestParams params = new RequestParams();
			params.put("mobile", telphone_num.getText().toString());
			params.put("password", registerInfo.getPassword());
			params.put("times", times);
			params.put("code", check_code.getText().toString());
			params.put("platform", "2");
			params.put("nickname", nick_name.getText().toString());
			params.put("cardnum", registerInfo.getCardnum());
			params.put(
					"sign",
					HttpHelper.md5(telphone_num
							.getText().toString()
							+ "$"
							+ check_code.getText().toString()
							+ "$"
							+ times
							+ "$"
							+ key));							
			HttpHelper.post(this, R.string.get_register, params,
					new ResultListener());
		}
	}

	/**
	 * Confirming opens LoginActivity and leaves this screen on the back stack. Cancelling only
	 * closes the dialog.
	 */
	private void showAlert() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("注册成功,去登陆?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Handles the register reply. A null result reports the SMS-error code, unparsable JSON sends
	 * REGISTER_FAIL, and a false breturn shows the server's errorinfo text.
	 */
	class ResultListener extends HttpRequestResultListener {

		public void doTask(String result) {
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optBoolean("breturn")) {
						// handleMessage has no case for REGISTER_SUCCESSFULLY, so the dialog from
						// showAlert is what the user sees.
						sendMessageHandler(ResponseHandlerConstant.REGISTER_SUCCESSFULLY);
						showAlert();
					} else {
						Toast(obj.optString("errorinfo"));
					}
				} catch (Exception e) {
					sendMessageHandler(ResponseHandlerConstant.REGISTER_FAIL);
				}
			} else {
				sendMessageHandler(ResponseHandlerConstant.SEND_SMS_ERROR);
			}
		}

	}

	/**
	 * Built as a field while the activity is constructed, so it is tied to that thread's looper,
	 * and every toast from sendMessageHandler and every countdown step runs there. Each case shows
	 * the string resource with the same name as its constant.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResponseHandlerConstant.NO_TEL_NUM:
				Toast(getResources().getString(R.string.NO_TEL_NUM));
				break;
			case ResponseHandlerConstant.SEND_SMS_SUCCESS_INFO:
				Toast(getResources().getString(R.string.SEND_SMS_SUCCESS_INFO));
				break;
			case ResponseHandlerConstant.NO_CHECK_CODE:
				Toast(getResources().getString(R.string.NO_CHECK_CODE));
				break;
			case ResponseHandlerConstant.NO_NEW_PASSWORD:
				Toast(getResources().getString(R.string.NO_NEW_PASSWORD));
				break;
			case ResponseHandlerConstant.NO_COMFIRMED_PWD:
				Toast(getResources().getString(R.string.NO_COMFIRMED_PWD));
				break;
			case ResponseHandlerConstant.NO_NICK_NAME:
				Toast(getResources().getString(R.string.NO_NICK_NAME));
				break;
			case ResponseHandlerConstant.NO_CORRECT_TEL_NUM:
				Toast(getResources().getString(R.string.NO_CORRECT_TEL_NUM));
				break;
			case ResponseHandlerConstant.SEND_SMS_ERROR:
				Toast(getResources().getString(R.string.SEND_SMS_ERROR));
				break;
			case ResponseHandlerConstant.INTENET_ERROR:
				Toast(getResources().getString(R.string.INTENET_ERROR));
				break;
			case ResponseHandlerConstant.PWD_NO_COMPARED:
				Toast(getResources().getString(R.string.PWD_NO_COMPARED));
				break;
			case ResponseHandlerConstant.NO_AGREEMENT:
				Toast(getResources().getString(R.string.NO_AGREEMENT));
				break;
			case ResponseHandlerConstant.DATA_PARSE_ERROR:
				Toast(getResources().getString(R.string.DATA_PARSE_ERROR));
				break;
			case ResponseHandlerConstant.NO_NEGOTIATION_CHECK:
				Toast(getResources().getString(
						R.string.NO_NEGOTIATION_CHECK));
				break;
				default:break;
			}
		};
	};

	/**
	 * Seconds left in the countdown. runnable decrements it and sets it back to 120 when it
	 * reaches zero.
	 */
	private int count = 120;
	// 验证码倒计时，每秒更新一次按钮文字
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Pre-decrement means the first run, one second after a successful send, shows 119
			// seconds. The run that takes count from 1 to 0 resets it and unlocks the button about
			// 120 seconds after the send. Until that first run the button can still be clicked.
			if (--count == 0) {
				count = 120;
				get_identified_code_layout.setClickable(true);
				get_identified_code_text.setText("获取验证码");
			} else {
				get_identified_code_text.setText("再次获取(" + count + "秒)");
				get_identified_code_layout.setClickable(false);
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Logs the raw reply and starts the countdown only when breturn is true. A null or unparsable
	 * reply gives SEND_SMS_ERROR, and a false breturn shows errorinfo.
	 */
	class SMSResultListener extends HttpRequestResultListener {

		public void doTask(String result) {
			Log.i("appdebug", "sms:" + result);
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.optBoolean("breturn")) {
						handler.postDelayed(runnable, 1000);
						sendMessageHandler(ResponseHandlerConstant.SEND_SMS_SUCCESS_INFO);
					} else {
						Toast(obj.optString("errorinfo"));
					}
				} catch (Exception e) {
					sendMessageHandler(ResponseHandlerConstant.SEND_SMS_ERROR);
				}
			} else {
				sendMessageHandler(ResponseHandlerConstant.SEND_SMS_ERROR);
			}
		}

	}

}
