/*
 * Implements a login screen that signs in either with a phone number and password or through Sina
 * Weibo, QZone or WeChat authorization, posting the credentials to the server. Both paths send
 * their reply to ResultListener with type 0, which parses the user, saves the head picture to a
 * file, clears the stored user info and calls loginEMChat. The chat login callbacks then save the
 * user and its WeChat binding, seed the contact list and, on success, open the next screen chosen
 * by MainActivity.Go. The field info links these steps: it is set from the server reply before
 * loginEMChat reads it.
 */
package com.dorrolor.gznews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.dorrolor.gznews.application.MyApplication;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.bean.UserInfoList;
import com.dorrolor.gznews.chat.db.UserDao;
import com.dorrolor.gznews.chat.domain.User;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.myinfo.AddContributeActivity;
import com.dorrolor.gznews.myinfo.MyInfoActivity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.view.TopBar;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	private RelativeLayout callback;
	private View regist;
	/**
	 * User record from the last successful login reply; loginEMChat and both of its callbacks
	 * dereference it, so they may only run after ResultListener has set it.
	 */
	private UserInfo info;
	private View changepwd;
	private TextView meet_questions;
	private ImageView logo_weibo, logo_qq, logo_wechat;
	UserInfoDBHelper userInfoDBHelper;
	/**
	 * Platform code sent as vtype with a third-party login; the logo click sets it just before
	 * authorizing, so Login's delayed request carries the matching value.
	 */
	private String vtype = "";
	private View login_btn;
	private EditText login_username;
	private EditText login_password;
	private String userName;
	private String passWord;
	/**
	 * Message codes for handleMessage; each shows a toast, and the cancel and error codes also
	 * dismiss the progress dialog.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	/**
	 * Created in onCreate; Login uses it to post its request 100 ms later.
	 */
	private Handler handler;
	private List<UserInfoList> usList;
	/**
	 * Set true when a third-party login starts and false when the chat login fails; only written
	 * in this class.
	 */
	private boolean Otherlogin = false;
	private TopBar topBar;
    CustomProgressDialog customProgressDialog;

	String newsid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// getStringExtra returns null when the caller passed no extra, replacing the empty
		// default.
		newsid = getIntent().getStringExtra("newsid");

		userInfoDBHelper = UserInfoDBHelper.getInstance(this);
		handler = new Handler();

		// initViews must run first, because addListeners and init dereference the views it looks
		// up.
		initViews();
		addListeners();
		init();
	}

	public void initViews() {
		regist = findViewById(R.id.btn_login_regist);
		changepwd = findViewById(R.id.btn_login_changepwd);
		login_btn = findViewById(R.id.login_btn);
		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		meet_questions = (TextView) findViewById(R.id.meet_questions);
		login_btn = findViewById(R.id.login_btn);

		logo_weibo = (ImageView) findViewById(R.id.logo_weibo);
		logo_qq = (ImageView) findViewById(R.id.logo_qq);
		logo_wechat = (ImageView) findViewById(R.id.logo_wechat);
		topBar = (TopBar) findViewById(R.id.topbar);

		// One dialog is shared by every login path: shown when a request or authorization starts,
		// dismissed on a server error or a cancelled or failed authorization.
		customProgressDialog= new CustomProgressDialog(LoginActivity.this, "正在登录中。。。请稍后");
		meet_questions.setOnClickListener(this);
		logo_weibo.setOnClickListener(this);
		logo_qq.setOnClickListener(this);
		logo_wechat.setOnClickListener(this);

	}

	public void addListeners() {
		login_btn.setOnClickListener(this);

	}

	public void init() {
		// Underlining the paint and wrapping the text in an anchor makes the label look like a
		// link.
		meet_questions.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		meet_questions
				.setText(Html.fromHtml("<a>" + "遇到问题?" + "</a>"));
		regist.setOnClickListener(this);
		changepwd.setOnClickListener(this);
		login_btn.setOnClickListener(this);

		// The left top-bar button closes the screen; the right one does nothing.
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
	 * Sign input is the typed username, the timestamp and a fixed suffix joined by "$"; for user
	 * abc and times 42 it is "abc$42$" plus the suffix, hashed with MD5.
	 */
	public void requestNet() {
		customProgressDialog.show();
		// The same value goes into both the times parameter and the sign.
		Long times = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.put("mobile", userName);
		params.put("password", passWord);
		params.put("platform", "2");
		params.put("clientid",
				PushManager.getInstance().getClientid(getApplicationContext()));
		params.put("times", times);
		// The field is read again without trimming, so leading or trailing spaces enter the sign
		// but not the mobile parameter.
		params.put("sign", HttpHelper.md5(login_username.getText().toString()
				+ "$" + times + "$" + "123456"));
		HttpHelper.post(this, R.string.login, params, new ResultListener(0));
	}

	/**
	 * Type 0 handles the login reply for both the password and the third-party paths; type 1 only
	 * logs a true breturn. Any exception, such as from JSON parsing, is caught and logged.
	 */
	class ResultListener extends HttpRequestResultListener {
		int type;

		public ResultListener(int type) {
			this.type = type;
		}

		@Override
		public void doTask(String result) {
			try {
				switch (type) {
				case 0:
					Log.i("wuli", "login" + result);
					Gson gson = new Gson();
					// Gson maps the reply onto the bean User; when breturn is false its error text
					// is shown and the dialog dismissed.
					com.dorrolor.gznews.bean.User user = gson.fromJson(result, com.dorrolor.gznews.bean.User.class);
					if (user.isBreturn()) {
						info = user.getObject();
						File file = new File("/sdcard/gzckhead.png");
						if (file.exists())
							file.delete();

						// Glide loads the head picture URL as a 100x100 bitmap in the background
						// and saveMyBitmap writes it when ready, independent of the chat login
						// that follows.
						Glide.with(getApplicationContext()).load(info.getExt_headpic()).asBitmap().into(new SimpleTarget<Bitmap>(100,100) {
							@Override
							public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
								saveMyBitmap(bitmap);
							}
						});

						// Stored user info is cleared before the chat login; either chat callback
						// saves info again.
						userInfoDBHelper.clearUserInfo();
						loginEMChat();
					} else {
						Toast(user.getErrorinfo());
						customProgressDialog.dismiss();
					}
					break;

				case 1:
					JSONObject json = new JSONObject(result);
					boolean success = json.optBoolean("breturn");
					if (success) {
						Log.i("wuli", "openidListener");
					}
					break;

				}
			} catch (Exception e) {
				L.e(e.toString());

			}
		}
	}

	/**
	 * 登录环信聊天账号
	 */
	public void loginEMChat() {
		// The chat user name is "gzck" followed by the server id, e.g. id 57 gives gzck57.
		Log.e("***-----------", "gzck" + info.getId());
		EMChatManager.getInstance().login(
				"gzck" + info.getId(),// 当前登录用户名
				"123456",// 当前登录用户的密码
				new EMCallBack() {

					@Override
					public void onSuccess() {

						Log.i("wuli", "onSuccess");

						userInfoDBHelper.saveUserInfo(info);
						// 登录成功，保存环信账号
						MyApplication.getInstance().setUserName("gzck" + info.getId());
						// 保存环信密码
						MyApplication.getInstance().setPassword("123456");

						// If loading conversations or contacts throws, the app logs out, a failure
						// toast is shown on the UI thread, and the return skips finish, so the
						// user stays on this screen.
						try {
							// 加载所有本地群和会话
							EMChatManager.getInstance().loadAllConversations();
							// 初始化联系人
							initializeContacts();
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，不让进入主页面
							runOnUiThread(new Runnable() {
								public void run() {
									MyApplication.getInstance().logout(null);
									Toast.makeText(
											getApplicationContext(),
											R.string.login_failure_failed, Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										MyApplication.currentUserNick.trim());
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						// Each linked account whose platform is "webchat" has its openid and
						// platform copied into info and saved; with several matches the last one
						// stays.
						usList = info.getList();
						for (int i = 0; i < usList.size(); i++) {
							if (usList.get(i).getPantform().equals("webchat")) {
								
								Log.i("wuli",
										usList.get(0).getOpenid() + "//"
												+ usList.get(i).getPantform());
								info.setOpenid(usList.get(i).getOpenid() + "");
								info.setPlat(usList.get(i).getPantform() + "");
								userInfoDBHelper.updateUserInfo(info);
							}
						}

						// After signalling RESULT_OK, MainActivity.Go picks the follow-up screen,
						// then Go is reset and this screen closes.
						MainActivity.state = true;
						setResult(RESULT_OK);
						if (MainActivity.Go.equals("个人信息")) {
							startActivity(new Intent(LoginActivity.this,
									MyInfoActivity.class));
						} else if (MainActivity.Go.equals("投稿")) {
							startActivity(new Intent(LoginActivity.this,
									AddContributeActivity.class));
						} else if (MainActivity.Go.equals("发表评论")) {
							MainActivity.WriteComment = true;
						} else if (MainActivity.Go.equals("红包")) {
							// With no linked accounts WeChat authorization starts; otherwise the
							// first "webchat" entry opens the news detail. For [qq, webchat], i=0
							// is neither a match nor last, i=1 matches; for [qq] alone, i=0 is
							// last and WeChat authorization starts.
							usList = info.getList();
							if (usList.size() == 0) {
								authorize(new Wechat(activity), activity,
										platformActionListener);
							} else {
								for (int i = 0; i < usList.size(); i++) {
									if (usList.get(i).getPantform()
											.equals("webchat")) {
										Intent intent = new Intent();
										intent.putExtra("newsid",
												PublishHelper.newsid);
										intent.setClass(getApplicationContext(),
												NewsDetailActivity.class);
										startActivity(intent);
										break;
									} else if (i == usList.size() - 1) {
										authorize(new Wechat(activity),
												activity, platformActionListener);
									}
								}
							}
						} else if (MainActivity.Go.equals("活动")) {
							Intent intent = new Intent();
							intent.putExtra("newsid", PublishHelper.newsid);
							intent.setClass(getApplicationContext(),
									NewsDetailActivity.class);
							startActivity(intent);
						}
						MainActivity.Go = "";
						finish();

					}

					@Override
					public void onProgress(int progress, String status) {

					}

					// A failed chat login still saves info and its WeChat binding, then closes
					// without setting a result or resetting MainActivity.Go.
					@Override
					public void onError(int code, String message) {
						Log.i("wuli", "onError");
						Otherlogin = false;
						userInfoDBHelper.saveUserInfo(info);
						usList = info.getList();

						for (int i = 0; i < usList.size(); i++) {
							if (usList.get(i).getPantform().equals("webchat")) {
								info.setOpenid(usList.get(i).getOpenid() + "");
								info.setPlat(usList.get(i).getPantform() + "");
								userInfoDBHelper.updateUserInfo(info);
							}
						}
						finish();
					}

				});
	}

	/**
	 * 初始化联系人列表数据
	 */
	private void initializeContacts() {
		// Seeds two fixed pseudo-contacts keyed by user name, then stores the map in MyApplication
		// and the same users through UserDao.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		MyApplication.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		List<User> users = new ArrayList<>(userlist.values());
		dao.saveContactList(users);
	}

	/**
	 * All exceptions from the handlers below are caught and printed.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.login_btn:
				// Both fields are trimmed; an empty user name is reported before the password is
				// checked, and requestNet runs only when both are non-empty.
				userName = login_username.getText().toString().trim();
				passWord = login_password.getText().toString().trim();
				if (TextUtils.isEmpty(userName)) {
					Toast(getResources().getString(
							R.string.log_in_username_null));
				} else if (TextUtils.isEmpty(passWord)) {
					Toast(getResources().getString(
							R.string.log_in_password_null));
				} else
					requestNet();
				break;
			case R.id.meet_questions:
				Intent intent = new Intent(this, MeetQuestionsActivity.class);
				startActivity(intent);
				break;
			case R.id.logo_weibo:
				// vtype must be set before authorize, since Login reads it when the platform
				// returns the user.
				vtype = "sina";
				authorize(new SinaWeibo(this));
				break;
			case R.id.logo_qq:
				vtype = "qq";
				authorize(new QZone(this));
				break;
			case R.id.logo_wechat:
				vtype = "webchat";
				authorize(new Wechat(this));
				break;

			case R.id.btn_login_regist:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.btn_login_changepwd:
				startActivity(new Intent(this, ChangePassWordActivity.class));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the third-party login 100 ms later through handler; unlike requestNet its sign covers
	 * only the timestamp and the fixed suffix. The reply goes to the same ResultListener(0), so
	 * success follows the same path as password login.
	 */
	public void Login(final String openid, final String sex,
			final String nickname, final String picurl) {
		customProgressDialog.show();
		Otherlogin = true;
		Log.i("wuli", openid + "/" + sex + "/" + nickname + "/" + picurl);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Long times = System.currentTimeMillis();
				RequestParams params = new RequestParams();
				params.put("openid", openid);
				params.put("vtype", vtype);
				params.put("sex", sex);
				params.put("nickname", nickname);
				params.put("picurl", picurl);
				params.put("clientid", PushManager.getInstance().getClientid(
						getApplicationContext()));
				params.put("ostype", "2");
				params.put("times", times);
				params.put("sign", HttpHelper.md5(times + "$" + "123456"));
				HttpHelper.post(LoginActivity.this, R.string.get_user_login,
						params, new ResultListener(0));
			}
		}, 100);
	}

	// 执行授权,获取用户信息
	private void authorize(Platform plat) {
        // If the platform is already valid and has a stored user id, only toasts are queued and no
        // server request is made; otherwise showUser(null) fetches the profile and reports to
        // onComplete, onError or onCancel.
        customProgressDialog.show();
		Log.i("tag", "authorize");
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
            customProgressDialog.show();
			Log.i("tag", "userId = " + userId);
			if (!TextUtils.isEmpty(userId)) {
				Log.i("tag", "isEmpty" + userId);
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);
	}

	// 执行登录流程
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		// Sends MSG_LOGIN through UIHandler to handleMessage, carrying the platform name in obj.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast("用户信息已存在，正在跳转登录操作…");
		}
			break;
		case MSG_LOGIN: {
			Toast("帐号登录中");
		}
			break;
		case MSG_AUTH_CANCEL: {
            customProgressDialog.dismiss();
			Toast("授权操作已取消");
		}
			break;
		case MSG_AUTH_ERROR: {
            customProgressDialog.dismiss();
			Toast("授权操作遇到错误，请阅读Logcat输出");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast("授权成功，正在跳转登录操作…");
		}
			break;
		}
		// handleMessage returns false for every message code.
		return false;
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Log.i("wuli", "onComplete");
		// Only the user-info action starts a login: the platform user id, a fixed sex value, user
		// name and icon are passed to Login.
		if (action == Platform.ACTION_USER_INFOR) {
			Otherlogin = true;
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			PlatformDb platDB = platform.getDb();// 获取数平台数据DB
			// 通过DB获取各种数据
			Login(platDB.getUserId(), "男",
					new String(platDB.getUserName()),
					platDB.getUserIcon());
		}
		// Runs for every action, not only the user-info one.
		platform.removeAccount();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.i("wuli", "onComplete");
		// Only a failed user-info action shows the error toast and dismisses the dialog; the stack
		// trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i("wuli", "onComplete");
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	/**
	 * Replaces the file each time: delete, create, then write the bitmap as PNG; a quality of 100
	 * has no effect on PNG, which is lossless.
	 */
	public void saveMyBitmap(Bitmap mBitmap) {
		File f = new File("/sdcard/gzckhead.png");
		if (f.exists())
			f.delete();

		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 文件无法打开时不写入
		if (fOut == null)
			return;
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
