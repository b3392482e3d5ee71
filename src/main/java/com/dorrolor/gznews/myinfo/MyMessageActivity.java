/*
 * Shows the user's messages in two switchable lists: system messages fetched from the server, and
 * friend messages built from each friend's latest received chat message. onCreate reads the user
 * id from the local user database and then calls requestNet, which posts the system-message
 * request and chains getFriendList. Their listeners refill datas and friendMessages and bind fresh
 * adapters. Tapping iv_title swaps which list is visible, tracked by the state flag.
 * Pull-to-refresh and load-more on either list only stop that list's indicator after two seconds;
 * they fetch nothing. uid must be set before requestNet runs, because both request signatures are
 * built from it.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.FriendMessageAdapter;
import com.dorrolor.gznews.adapter.SystemMessageAdapter;
import com.dorrolor.gznews.bean.FriendInfo;
import com.dorrolor.gznews.bean.FriendMessage;
import com.dorrolor.gznews.bean.FriendMessageEntity;
import com.dorrolor.gznews.bean.FriendsEntity;
import com.dorrolor.gznews.bean.SystemMessageEntity;
import com.dorrolor.gznews.chat.ChatActivity;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.L;
import com.dorrolor.utils.T;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements
		View.OnClickListener {
	private XListView systemListView;
	private XListView friendListView;
	private SystemMessageAdapter adapter;
	/**
	 * Backing list handed to SystemMessageAdapter; ResultListener clears and refills it on every
	 * system-message response.
	 */
	private List<SystemMessageEntity.SystemMessage> datas = new ArrayList<SystemMessageEntity.SystemMessage>();
	private Handler mHandler;
	private ImageView iv_back;
	private Long uid;
	View iv_title;
	TextView tv_mess;
	TextView tv_friend;
	private CustomProgressDialog customProgressDialog;
	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;
	public int current_action = ACTION_REFRESH;
	/**
	 * requestNet sends this as the page parameter, with pageCount as the page size.
	 */
	public int pageIndex = 1;
	public static final int pageCount = 20;
	/**
	 * False while the system list is showing and true while the friend list is showing; onClick
	 * flips it after each swap.
	 */
	private boolean state = false;
	private FriendMessageAdapter friendMessageAdapter;
	/**
	 * Holds one row per friend whose chat has a received message; row i appears at list position i
	 * + 1 because position 0 is the header.
	 */
	private List<FriendMessage> friendMessages = new ArrayList<FriendMessage>();
	private TopBar topBar;
	List<EMMessage> messages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		customProgressDialog = new CustomProgressDialog(this);
		customProgressDialog.show();
		initViews();
		addListeners();
		// Takes the first stored user row, so at least one row must exist; get(0) on an empty list
		// throws.
		uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		requestNet();

	}

	/**
	 * Creates a new adapter on each response instead of notifying the old one, and its ChangList
	 * callback reruns requestNet, which reloads both lists.
	 */
	public void data() {

		adapter = new SystemMessageAdapter(this, datas,
				R.layout.message_system_item);
		adapter.setChangList(new SystemMessageAdapter.ChangeCall() {

			@Override
			public void ChangList() {
				requestNet();
			}
		});
		systemListView.setAdapter(adapter);

	}

	/**
	 * Besides rebinding the friend list, this resets the chat SDK's unread counts for all
	 * conversations each time the list is rebuilt.
	 */
	public void friendData() {

		friendMessageAdapter = new FriendMessageAdapter(this, friendMessages,
				R.layout.message_friend_item);
		friendListView.setAdapter(friendMessageAdapter);
		EMChatManager.getInstance().resetAllUnreadMsgCount();

	}

	public void initViews() {

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_title = findViewById(R.id.iv_title);
		systemListView = (XListView) findViewById(R.id.system_message);
		friendListView = (XListView) findViewById(R.id.friend_message);
		tv_mess = (TextView) findViewById(R.id.tv_mess);
		tv_friend = (TextView) findViewById(R.id.tv_friend);
		mHandler = new Handler();
		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position 0 is the list header
				if (position != 0 && friendMessages != null) {
					Intent intent = new Intent(MyMessageActivity.this,
							ChatActivity.class);
					// The friend id is turned into text, e.g. uid 42 becomes "42", for
					// ChatActivity to read as userId.
					intent.putExtra("userId",
							friendMessages.get(position - 1).getUid() + "");
					startActivity(intent);
				}

			}

		});
	}

	public void addListeners() {
		iv_back.setOnClickListener(this);
		iv_title.setOnClickListener(this);
		systemListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Waits 2000 ms and then only stops the refresh indicator; the data is not
				// requested again.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						onSystemLoad();
					}

				}, 2000);

			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						onSystemLoad();
					}

				}, 2000);

			}
		});

		friendListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						onFriendLoad();
					}

				}, 2000);

			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						onFriendLoad();
					}

				}, 2000);

			}
		});

	}

	/**
	 * Signs the request as md5 of uid, time and a fixed suffix joined by "$", e.g. uid 7 at time
	 * 1000 hashes "7$1000$123456". The server presumably checks it against the same times value,
	 * so both are sent together.
	 */
	public void requestNet() {

		RequestParams params = HttpHelper.getRequestParams();
		long times = System.currentTimeMillis();
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("platform", "2");
		params.put("times", times);
		String sign = HttpHelper.md5(uid + "$" + times + "$" + "123456");
		params.put("sign", sign);
		HttpHelper.post(this, R.string.get_message_system_list, params,
				new ResultListener());

		// Chained here so that every system-list reload also reloads the friend list.
		getFriendList();

	}

	/**
	 * Uses a plain RequestParams, not HttpHelper.getRequestParams, but signs the same way; the int
	 * 123456 concatenates to the same text as the string form.
	 */
	public void getFriendList() {
		try {

			Long times = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("times", times);
			params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + 123456));
			HttpHelper.post(this, R.string.friendList, params,
					new HttpResultListener());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing for a null or empty list, so after HttpResultListener has cleared
	 * friendMessages the old adapter stays bound.
	 */
	public void getFriendChats(ArrayList<FriendInfo> list) {
		if (list != null && list.size() > 0) {
			messages = new ArrayList<EMMessage>();

			for (FriendInfo info : list) {
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation("gzck" + info.getId());
				List<EMMessage> msgs = conversation.getAllMessages();
				int size = msgs.size();

				// take the most recent message received from this friend
				for (int i = size - 1; i > -1; i--) {
					EMMessage message = msgs.get(i);
					if (message.direct == EMMessage.Direct.RECEIVE) {
						FriendMessage friendMessage = new FriendMessage();
						friendMessage.setUid(info.getId());
						friendMessage.setNickname(info.getNickname());
						friendMessage.setExt_headpic(info.getHeadpic());
						friendMessage.setMsgtime(message.getMsgTime());
						TextMessageBody body = (TextMessageBody) message
								.getBody();
						friendMessage.setMessage(body.getMessage());
						friendMessages.add(friendMessage);
						break;
					}
				}
			}
			friendData();
		}
	}

	/**
	 * These carry the arguments of FriendrequestNet over to FriendResultListener; a second call
	 * before the first reply overwrites them.
	 */
	long messagetime;
	String friendmessage;

	public void FriendrequestNet(String userid, long msgTime, String message) {
		messagetime = msgTime;
		friendmessage = message;
		RequestParams params = HttpHelper.getRequestParams();
		long times = System.currentTimeMillis();
		params.put("userid", userid);
		params.put("platform", 2);
		params.put("times", times);
		String sign = HttpHelper.md5(userid + "$" + times + "$" + "123456");
		params.put("sign", sign);
		HttpHelper.post(this, R.string.get_friend_detail, params,
				new FriendResultListener());
	}

	/**
	 * Parses the friend detail, stamps it with the stored time and text, appends it, and rebinds
	 * the list even when the server reports an error.
	 */
	class FriendResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String message) {
			try {
				Log.i("wuli", message);
				Gson gson = new Gson();
				FriendMessageEntity friendMessageEntity = gson.fromJson(message,
						FriendMessageEntity.class);
				if (friendMessageEntity.isBreturn()) {
					FriendMessage friendMessage = friendMessageEntity.getObject();
					friendMessage.setMsgtime(messagetime);
					friendMessage.setMessage(friendmessage);
					friendMessages.add(friendMessage);
				} else {
					T.showShort(MyMessageActivity.this.getApplicationContext(),
							friendMessageEntity.getErrorinfo());
				}
				friendData();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	class HttpResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String message) {
			try {
				Log.i("wuli", "result:" + message);
				Gson gson = new Gson();
				FriendsEntity groups = gson.fromJson(message,
						FriendsEntity.class);
				if (groups.isBreturn()) {
					// Cleared before rebuilding so repeated refreshes don't duplicate rows; parse
					// failures are only logged and leave the list unchanged.
					friendMessages.clear();
					getFriendChats(groups.getObject());
				}
			} catch (Exception e) {
				L.e(e.toString());

			}

		}

	}

	/**
	 * Handles the system-message reply: it hides the progress dialog shown in onCreate and empties
	 * datas before parsing. On a server error the list is rebound empty and the error text is
	 * toasted.
	 */
	class ResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String message) {
			try {
				customProgressDialog.dismiss();
				customProgressDialog.dismiss();
				datas.clear();

				Gson gson = new Gson();
				SystemMessageEntity groups = gson.fromJson(message,
						SystemMessageEntity.class);
				if (groups.isBreturn()) {
					SystemMessageEntity.SystemMessageList list = groups
							.getObject();
					datas.addAll(list.getList());
				} else {
					T.showShort(MyMessageActivity.this.getApplicationContext(),
							groups.getErrorinfo());
				}
				data();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_title:
			// True means the friend list is showing, so this branch switches back to system
			// messages and swaps the tab colours.
			if (state) {
				iv_title.setBackgroundResource(R.drawable.mess_bg2);
				friendListView.setVisibility(View.GONE);
				systemListView.setVisibility(View.VISIBLE);
				tv_mess.setTextColor(getResources().getColor(R.color.white));
				tv_friend.setTextColor(getResources().getColor(
						R.color.default_color));
			} else {
				iv_title.setBackgroundResource(R.drawable.mess_bg);
				friendListView.setVisibility(View.VISIBLE);
				systemListView.setVisibility(View.GONE);
				tv_mess.setTextColor(getResources().getColor(
						R.color.default_color));
				tv_friend.setTextColor(getResources().getColor(R.color.white));
			}
			state = !state;
			break;
		default:
			break;

		}
	}

	/**
	 * Only closes the header and footer and labels the refresh time; the list contents are
	 * untouched.
	 */
	private void onSystemLoad() {
		systemListView.stopRefresh();
		systemListView.stopLoadMore();
		systemListView.setRefreshTime("刚刚");

	}

	private void onFriendLoad() {
		friendListView.stopRefresh();
		friendListView.stopLoadMore();
		friendListView.setRefreshTime("刚刚");

	}

}
