/*
 * Shows a paged news list for one channel, whose id and title come from the launching intent, and
 * lets the user subscribe to that channel. onCreate reads the extras and calls requestNet, which
 * posts a signed request; ResultListener parses the reply with Gson, fills the shared datas list
 * according to current_action, then calls data() to bind a fresh adapter. The subscribe button
 * moves the channel from the unsubscribed table to the subscribed table and, when a user record
 * exists, getSection posts the whole ordered subscription list to the server. The pull-to-refresh
 * and load-more callbacks only close the list's indicators after a delay.
 */
package com.dorrolor.gznews;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrolor.gznews.adapter.NewsEntityAdapter;
import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.CityThingsEntity;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.UnChannelItemDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.fragment.HomeFragment;
import com.dorrolor.gznews.fragment.NewsFragment;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;
	/**
	 * Page size, sent as "pagesize" with every news request.
	 */
	public static final int pageCount = 20;
	/**
	 * Read by ResultListener: ACTION_REFRESH replaces the list contents and ACTION_LOADMORE
	 * appends; starting as refresh means the first reply replaces.
	 */
	public int current_action = ACTION_REFRESH;
	/**
	 * One-based page number, sent as "page".
	 */
	public int pageIndex = 1;

	private ImageView iv_left;
	private TextView tv_title;
	private ImageView tv_add;// 订阅

	private Handler mHandler;
	private XListView mListView;
	private List<NewsEntity> datas;
	private NewsEntityAdapter adapter;
	private String title;
	private int channel_id;
	UserInfoDBHelper userInfoDBHelper;
	ChannelItemDBHelper channelItemDBHelper;
	UnChannelItemDBHelper unChannelItemDBHelper;
	HomeFragment homeFragment;
	NewsFragment newfragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column);
		userInfoDBHelper = UserInfoDBHelper.getInstance(activity);
		channelItemDBHelper = ChannelItemDBHelper.getInstance(activity);
		unChannelItemDBHelper = UnChannelItemDBHelper.getInstance(activity);
		initViews();
		Bundle extras = getIntent().getExtras();
		// Without extras the channel id falls back to 0 and the title to null.
		channel_id = null != extras ? extras.getInt("id", 0) : 0;
		tv_title.setText(null != extras ? extras.getString("title") : null);
		// The list is created before requestNet so it already exists when a reply arrives; every
		// adapter built in data() wraps this same object.
		datas = new ArrayList<NewsEntity>();

		requestNet();
	}

	public void initViews() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_add = (ImageView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The item is looked up in the unsubscribed table by channel id before that row is
				// deleted further down.
				ChannelItem channelItem = unChannelItemDBHelper.getChannelItem(channel_id);
				MainActivity.state = true;
				// Server sync runs only when a user record exists; the local move between the two
				// tables below happens either way.
				if (UserInfoDBHelper.getInstance(activity).IsUserInfo()) {
					getSection(channelItem);
				}
				channelItem.setKeyId(null);
				channelItemDBHelper.saveChannelItem(channelItem);
				unChannelItemDBHelper.deleteChannelItem(channel_id);
				// Once subscribed, the button is hidden so a second tap cannot repeat the move.
				tv_add.setVisibility(View.GONE);
				Toast("订阅栏目成功");

			}
		});
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.news_listview);
		mListView.setOnItemClickListener(this);
		// Enables the footer that triggers onLoadMore.
		mListView.setPullLoadEnable(true);

		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Both callbacks only call onLoad after 2000 ms to stop the header and footer
				// animations; no new request is posted and pageIndex stays as it is.
				mHandler.postDelayed(new Runnable() {

					public void run() {
						onLoad();

					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					public void run() {
						onLoad();

					}
				}, 2000);
			}
		});
	}

	/**
	 * A new adapter is built over datas on each handled reply instead of notifying an existing
	 * one; because the list object is shared, it shows the current contents.
	 */
	public void data() {
		adapter = new NewsEntityAdapter(this, datas, R.layout.item_content_layout);
		mListView.setAdapter(adapter);
	}

	public void requestNet() {
		RequestParams params = HttpHelper.getRequestParams();
		// The same timestamp goes into "times" and into the signature, so both must come from this
		// one value.
		long millis = System.currentTimeMillis();

		params.put("sectionid", channel_id);
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("platform", "2");
		params.put("times", millis);
		// MD5 of channel id, timestamp and the fixed key joined by "$"; for channel 5 at 1000 ms
		// the hashed text starts "5$1000$" followed by the key.
		String sign = HttpHelper.md5(channel_id + "$" + millis + "$YOUR_SIGN_KEY");
		params.put("sign", sign);
		HttpHelper.post(this, R.string.get_newsById, params, new ResultListener());
	}

	/**
	 * Closes both the refresh and load-more indicators and labels the last refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the whole list, the tapped position and the platformActionListener field to
		// PublishHelper.
		PublishHelper.getNewstype(datas, position, this, platformActionListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Requires at least one stored user, since every profile field is read from element 0 of the
	 * user list.
	 */
	public void BindOpenid(String openid) {
		UserInfoDBHelper userInfoDBHelper = UserInfoDBHelper.getInstance(this);
		Long times = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.put("openid", openid);
		params.put("vtype", "webchat");
		params.put("nickname", userInfoDBHelper.getUserInfoList().get(0).getNickname());
		params.put("sex", userInfoDBHelper.getUserInfoList().get(0).getSex());
		params.put("picurl", userInfoDBHelper.getUserInfoList().get(0).getExt_headpic());
		params.put("uid", userInfoDBHelper.getUserInfoList().get(0).getId());
		params.put("ostype", "2");
		params.put("times", times);
		// Unlike the other requests, this signature covers only the timestamp and the fixed key.
		params.put("sign", HttpHelper.md5(times + "$YOUR_SIGN_KEY"));
		HttpHelper.post(this, R.string.get_user_openid, params, new openidListener());
	}

	/**
	 * Linear scan of the subscribed table; returns true on the first id match and false for an
	 * empty table.
	 */
	public boolean isChannelItem(int id) {
		List<ChannelItem> list = ChannelItemDBHelper.getInstance(activity).getChannelItemList();
		boolean state = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == id) {
				state = true;
				break;
			}
		}
		return state;
	}

	/**
	 * Same scan over a copy of the unsubscribed items; returns the first match or null when none
	 * matches.
	 */
	public ChannelItem unChannel(int id) {
		ChannelItem item = null;
		List<ChannelItem> data = new ArrayList<ChannelItem>();
		data.addAll(UnChannelItemDBHelper.getInstance(getApplicationContext()).getChannelItems());
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId() == id) {
				item = data.get(i);
				break;
			}
		}

		return item;
	}

	class ResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			Log.i("tester", "栏目详情" + result);

			try {
				Gson gson = new Gson();
				CityThingsEntity entity = gson.fromJson(result, CityThingsEntity.class);
				// A false breturn shows the server's errorinfo as a toast and leaves the list
				// untouched.
				if (entity.isBreturn()) {
					CityThingsEntity.CityThings data = entity.getObject();
					List<NewsEntity> list = data.getNewsList();
					switch (current_action) {
					case ACTION_REFRESH:
						datas.clear();
						// A null news list empties datas on refresh and leaves it unchanged on
						// load-more.
						if (list != null)
							datas.addAll(list);
						break;
					case ACTION_LOADMORE:
						if (list != null)
							datas.addAll(list);
						break;
					}
					data();
				} else {
					Toast.makeText(getApplicationContext(), entity.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any parse failure, including a missing object field, is logged and the list
				// stays as it was.
				L.e(e.toString());
			}
		}
	}

	/**
	 * Called before the new item is saved locally, so the item is appended to the list read here;
	 * iorder is then renumbered from 1, e.g. two subscribed channels plus the new one give orders
	 * 1, 2, 3 with the new one last.
	 */
	private void getSection(ChannelItem channelItem) {
		List<ChannelItem> channelItems = ChannelItemDBHelper.getInstance(activity).getChannelItemList();
		if (channelItem != null) {
			channelItems.add(channelItem);
		}
		for (int i = 0; i < channelItems.size(); i++) {
			channelItems.get(i).setIorder(i + 1);
		}
		JSONArray jsonarray = new JSONArray();
		try {
			for (int i = 0; i < channelItems.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("iorder", channelItems.get(i).getIorder());
				jsonObj.put("sectionid", channelItems.get(i).getId());
				jsonarray.put(jsonObj);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		// The user id comes from the first stored user and is included in the signature with the
		// timestamp.
		Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		params.put("uid", uid);
		params.put("orderlist", jsonarray.toString());
		params.put("times", times);
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$YOUR_SIGN_KEY"));
		HttpHelper.post(this, R.string.get_save_section, params, new SaveListener());
	}

	/**
	 * Toasts a success message when breturn is true, otherwise the server's errorinfo.
	 */
	class SaveListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.optBoolean("breturn")) {
					Toast("保存成功");
				} else {
					Toast("" + obj.optString("errorinfo"));
				}
			} catch (Exception e) {
				L.e(e.toString());
			}
		}
	}

	/**
	 * Logs the bind reply and parses it; parse failures are swallowed.
	 */
	public static class openidListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			Log.i("tester", "openidListener" + result);
			try {
				JSONObject obj = new JSONObject(result);
				obj.optBoolean("breturn");
			} catch (Exception e) {
			}
		}
	}
}
