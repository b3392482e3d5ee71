/*
 * Shows one friend's profile. onCreate reads a userId extra, shows a progress dialog and posts a
 * signed request. GetFriendDetailListener parses the JSON reply into a User, keeps its UserInfo in
 * info, and fills the nickname, real name and head picture. It also highlights one of two sex
 * labels in colours chosen by the day/night theme. The send button opens ChatActivity only after a
 * successful reply has set info.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.User;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.chat.ChatActivity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.AppToast;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.L;
import com.dorrolor.utils.ThemeUtil;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

public class FriendDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "---FriendDetailActivity---";
	private long userId;
	private ImageView iv_head;
	private TextView tv_nickname, tv_name, tv_nan, tv_nv;
	private CustomProgressDialog customProgressDialog;
	private TopBar topBar;
	private UserInfo info;
	private RelativeLayout send_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		initViews();
		addListeners();
		// Defaults to -1 when the extra is absent, and that value is still sent as userid.
		userId = getIntent().getLongExtra("userId", -1);
		// The dialog must exist before getFriendDetail runs, because the reply listener dismisses
		// it.
		customProgressDialog = new CustomProgressDialog(this);
		customProgressDialog.show();
		getFriendDetail();
	}

	/**
	 * 获取我的好友信息
	 */
	public void getFriendDetail() {
		try {

			RequestParams params = new RequestParams();
			Long times = System.currentTimeMillis();
			params.put("userid", this.userId);
			params.put("times", times);
			params.put("platform", "2");
			// The sign is the MD5 of userId, times and a fixed suffix joined by "$". For example,
			// userId 42 and times 1000 hash "42$1000$123456". The same times value is both sent
			// and hashed, so both must come from this one reading.
			params.put("sign", HttpHelper.md5(new StringBuilder().append(userId)
					.append("$").append(times).append("$").append("123456")
					.toString()));

			HttpHelper.post(this, R.string.get_friend_detail, params,
					new GetFriendDetailListener());

		} catch (Exception e) {
			// Errors while building or posting the request are logged and shown as a centred toast
			// for 1500 ms.
			Log.e(TAG, "doMessageSystemFriendAdd_Error:" + e.toString());
			AppToast.toastMsgCenter(
					FriendDetailActivity.this,
					getResources().getString(R.string.DATA_PARSE_ERROR), 1500)
					.show();

		}
	}

	public void initViews() {
		topBar = (TopBar) findViewById(R.id.topbar);
		nickname = findViewById(R.id.nickname);
		sex = findViewById(R.id.sex);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		name = findViewById(R.id.name);
		tv_nv = (TextView) findViewById(R.id.tv_nv);
		tv_nan = (TextView) findViewById(R.id.tv_nan);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_name = (TextView) findViewById(R.id.tv_name);
		send_btn = (RelativeLayout) findViewById(R.id.send_btn);

	}

	private View nickname, sex, name;

	public void addListeners() {
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {
			}

			@Override
			public void leftListener() {
				FriendDetailActivity.this.finish();
			}
		});

		// Only send_btn is routed to onClick. The top bar has its own listener, whose left action
		// closes this screen.
		send_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			// info stays null until a successful reply arrives, so taps before then do nothing.
			if (info != null) {
				// One Intent is reused across taps, and each tap overwrites its "userInfo" extra
				// with the current info.
				if (chatIntent == null) {
					chatIntent = new Intent(this, ChatActivity.class);

				}

				chatIntent.putExtra("userInfo", info);
				startActivity(chatIntent);
			}
			break;
		default:
			break;
		}
	}

	private Intent chatIntent;

	@Override
	protected void onResume() {
		super.onResume();
	}

	class GetFriendDetailListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {

			try {
				Gson gson = new Gson();
				User user = gson.fromJson(result, User.class);
				Log.i("wuli", "user.isBreturn()" + user.isBreturn());
				// A false breturn means the server reported failure, and its errorinfo text is
				// toasted instead.
				if (user.isBreturn()) {
					info = user.getObject();
					String nickName = info.getNickname();
					// A null or empty name both end up as empty text, for the nickname here and
					// the real name below.
					if (nickName != null && !"".equals(nickName)) {
						tv_nickname.setText(info.getNickname());

					} else {
						tv_nickname.setText("");

					}

					String realName = info.getRealname();
					if (realName != null && !"".equals(realName)) {
						tv_name.setText(info.getRealname());
					} else {
						tv_name.setText("");

					}
					String headPic = info.getExt_headpic();

					// The placeholder drawable shows while headPic loads or if it cannot be
					// loaded.
					Glide.with(getApplication()).load(headPic)

					.placeholder(R.drawable.morentouxiang).into(iv_head);
					// When sex is null, both labels keep their layout backgrounds.
					if (info.getSex() != null) {

						// The highlighted label gets grey and the other gets the theme's base
						// colour: #d6d6d6 against white by day, #545454 against black at night.
						// Any non-null value other than 男 highlights tv_nv.
						if (info.getSex().equals("男")) {
							if (isDayMode()) {

								tv_nv.setBackgroundColor(Color.WHITE);
								tv_nan.setBackgroundColor(Color
										.parseColor("#d6d6d6"));
							} else {

								tv_nv.setBackgroundColor(Color.BLACK);
								tv_nan.setBackgroundColor(Color
										.parseColor("#545454"));
							}

						} else {
							if (isDayMode()) {
								tv_nan.setBackgroundColor(Color.WHITE);
								tv_nv.setBackgroundColor(Color
										.parseColor("#d6d6d6"));
							} else {
								tv_nan.setBackgroundColor(Color.BLACK);
								tv_nv.setBackgroundColor(Color
										.parseColor("#545454"));
							}
						}
					}

				} else {
					Toast.makeText(getApplicationContext(),
							user.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// Parse errors, such as malformed JSON or a null User, are only logged.
				L.e(e.toString());
			} finally {
				// Runs on both success and failure, so the dialog opened in onCreate always closes
				// once a reply is handled.
				customProgressDialog.dismiss();
			}
		}
	}

	/**
	 * A theme id of -1 or R.style.Day counts as day mode, and any other id counts as night.
	 */
	public boolean isDayMode() {
		int theme_id = ThemeUtil.BackTheme();
		return theme_id == -1 || theme_id == R.style.Day;
	}

}
