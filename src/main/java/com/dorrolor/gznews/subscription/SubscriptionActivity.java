/*
 * Keeps channels in two local tables, subscribed and unsubscribed, and shows each in its own grid.
 * A tap moves the channel to the other table, marks the page changed and reloads both lists from
 * the tables. On leaving through the back key or the top bar, a change sets the MainActivity flag,
 * and for a logged-in user the new order is also posted to the server before the page closes.
 */
package com.dorrolor.gznews.subscription;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.MainActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.CommonAdapter;
import com.dorrolor.gznews.adapter.ViewHolder;
import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.UnChannelItemDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目订阅：点击已订阅的栏目取消订阅，点击未订阅的栏目订阅
 */
public class SubscriptionActivity extends BaseActivity {
	private TopBar topBar;
	private GridView gv_order;
	private GridView gv_unorder;
	private List<ChannelItem> orderList = new ArrayList<ChannelItem>();
	private List<ChannelItem> unorderList = new ArrayList<ChannelItem>();
	ChannelItemDBHelper channelItemDBHelper;
	UnChannelItemDBHelper unChannelItemDBHelper;
	/**
	 * Set by any move and never reset, so even moving a channel back counts as a change.
	 */
	private boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription);
		channelItemDBHelper = ChannelItemDBHelper.getInstance(activity);
		unChannelItemDBHelper = UnChannelItemDBHelper.getInstance(activity);
		initViews();
		data();
	}

	public void initViews() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {
			}

			@Override
			public void leftListener() {
				back();
			}
		});
		gv_order = (GridView) findViewById(R.id.gv_order);
		gv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 取消订阅
				ChannelItem item = orderList.get(position);
				channelItemDBHelper.deleteChannelItem(item.getId());
				// The key from the subscribed table is cleared so the item is saved into the other
				// table without it.
				item.setKeyId(null);
				unChannelItemDBHelper.saveChannelItem(item);
				changed = true;
				data();
			}
		});
		gv_unorder = (GridView) findViewById(R.id.gv_unorder);
		gv_unorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 订阅
				ChannelItem item = unorderList.get(position);
				unChannelItemDBHelper.deleteChannelItem(item.getId());
				// Mirror of the unsubscribe handler, moving the item from the unsubscribed table
				// to the subscribed one.
				item.setKeyId(null);
				channelItemDBHelper.saveChannelItem(item);
				changed = true;
				data();
			}
		});
	}

	public void data() {
		// Both list fields are replaced, so the click handlers index the lists behind the adapters
		// just set.
		orderList = channelItemDBHelper.getChannelItemList();
		unorderList = unChannelItemDBHelper.getChannelItemList();
		gv_order.setAdapter(new ChannelAdapter(this, orderList, R.layout.item_subscription));
		gv_unorder.setAdapter(new ChannelAdapter(this, unorderList, R.layout.item_subscription));
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * 离开时如有改动，让MainActivity重建页面，登录用户保存订阅顺序
	 */
	private void back() {
		if (changed) {
			// Static flag on MainActivity, set only when something moved.
			MainActivity.state = true;
			if (UserInfoDBHelper.getInstance(activity).IsUserInfo()) {
				saveSectionOrder();
			}
		}
		// Finishes without waiting for the save response, whose toast may arrive after the page is
		// gone.
		finish();
	}

	private void saveSectionOrder() {
		for (int i = 0; i < orderList.size(); i++) {
			// Order numbers start at 1 and follow the list order, e.g. three channels get 1, 2 and
			// 3.
			orderList.get(i).setIorder(i + 1);
		}
		JSONArray jsonarray = new JSONArray();
		try {
			for (int i = 0; i < orderList.size(); i++) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("iorder", orderList.get(i).getIorder());
				jsonObj.put("sectionid", orderList.get(i).getId());
				jsonarray.put(jsonObj);
			}
		} catch (JSONException e) {
			// On a JSON error the array may be partial and the request is still sent.
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		params.put("uid", uid);
		params.put("orderlist", jsonarray.toString());
		params.put("times", times);
		// Sign is uid, times and a fixed suffix joined by "$" and passed to HttpHelper.md5.
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$YOUR_SIGN_KEY"));
		HttpHelper.post(this, R.string.get_save_section, params, new SaveListener());
	}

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

	public class ChannelAdapter extends CommonAdapter<ChannelItem> {

		public ChannelAdapter(Context context, List<ChannelItem> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, List<ChannelItem> items, int position) {
			// Each cell shows only the channel's name.
			helper.setText(R.id.tv_channel_name, items.get(position).getName());
		}
	}
}
