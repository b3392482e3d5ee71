/*
 * Loads the user's friend list on create, sorts it by first letter and shows it in a swipe list;
 * tapping opens FriendDetailActivity with that friend's id, and deleteFriend posts a removal and
 * drops the friend locally once the server agrees. friendList is the same ArrayList handed to the
 * adapter, so every update changes it in place and then notifies the adapter.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.swipe.library.SwipeListView;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.FriendListAdapter;
import com.dorrolor.gznews.bean.FriendInfo;
import com.dorrolor.gznews.bean.FriendsEntity;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class MyFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TopBar topBar;
	private SwipeListView listView;
	private FriendListAdapter adapter;
	private ArrayList<FriendInfo> friendList = new ArrayList<FriendInfo>();
	/**
	 * Id of the first stored user, read once in onCreate and used in both request signatures.
	 */
	private Long uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friend);
		uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		topBar = (TopBar) findViewById(R.id.topbar);
		listView = (SwipeListView) findViewById(R.id.friend_list);
		adapter = new FriendListAdapter(this, friendList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {

			}

			@Override
			public void leftListener() {
				finish();
			}
		});
		requestNet();
	}

	public void requestNet() {
		Long times = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("times", times);
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + "123456"));
		HttpHelper.post(this, R.string.friendList, params, new HttpResultListener());
	}

	/**
	 * 删除好友（侧滑后的删除按钮）
	 */
	public void deleteFriend(int location) {
		// location indexes friendList as currently shown and must be in range.
		FriendInfo friend = friendList.get(location);
		Long times = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.put("friendid", friend.getId() + "");
		params.put("times", times);
		params.put("platform", "2");
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + "123456"));
		// The listener keeps the FriendInfo object, so the later removal is by object, not by this
		// index.
		HttpHelper.post(this, R.string.delete_friend, params, new DeleteResultListener(friend));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long userId = friendList.get(position).getId();
		Intent intent = new Intent(this, FriendDetailActivity.class);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	class HttpResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", "friendList:" + result);
				// A false isBreturn leaves the current list untouched and shows errorinfo.
				FriendsEntity groups = new Gson().fromJson(result, FriendsEntity.class);
				if (groups.isBreturn()) {
					// Cleared and refilled rather than replaced, since the adapter holds this list
					// reference.
					friendList.clear();
					if (groups.getObject() != null) {
						friendList.addAll(groups.getObject());
					}
					// 按首字母排序，同一字母的好友排在一起
					Collections.sort(friendList, new Comparator<FriendInfo>() {
						@Override
						public int compare(FriendInfo a, FriendInfo b) {
							// Each letter is turned into a string before comparing;
							// Collections.sort is stable, so friends sharing a letter keep the
							// server's order, and a null letter compares as "null".
							return (a.getFirstletter() + "").compareTo(b.getFirstletter() + "");
						}
					});
					adapter.notifyDataSetChanged();
				} else {
					Toast(groups.getErrorinfo());
				}
			} catch (Exception e) {
				L.e(e.toString());
			}
		}
	}

	class DeleteResultListener extends HttpRequestResultListener {
		private FriendInfo friend;

		public DeleteResultListener(FriendInfo friend) {
			this.friend = friend;
		}

		@Override
		public void doTask(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.optBoolean("breturn")) {
					// remove(Object) returns quietly when no matching entry is left in the list.
					friendList.remove(friend);
					adapter.notifyDataSetChanged();
					Toast("删除成功");
				} else {
					Toast(obj.optString("errorinfo"));
				}
			} catch (Exception e) {
				L.e(e.toString());
			}
		}
	}
}
