/*
 * Lists the current user's contributions, fetching them from the server in requestNet and again on
 * every onResume. Each response is parsed with Gson in HttpResultListener, which replaces or
 * extends list according to current_action and then sets a fresh adapter on listView. The top
 * bar's right button opens AddContributeActivity with a slide transition, so returning from it
 * triggers onResume and a new request. Pull-to-refresh and load-more on the list only end their
 * indicators after two seconds.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.ContributeAdapter;
import com.dorrolor.gznews.bean.Contribute;
import com.dorrolor.gznews.bean.ContributeEntiy;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyContributeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private XListView listView;
	private TopBar topBar;
	/**
	 * Sent as the page parameter and not changed in this class.
	 */
	public int pageIndex = 1;
	private List<Contribute> list;
	private ContributeAdapter adapter;
	private Handler mHandler;
	public static final int pageCount = 20;
	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;

	/**
	 * 类型0刷新，1加载
	 */
	public int current_action = ACTION_REFRESH;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_contribute);
		list = new ArrayList<Contribute>();
		requestNet();
		init();
		initListener();
	}

	private void initListener() {
		topBar.setOnclickListener(new TopBar.OnclickListener() {
			
			@Override
			public void rightListener() {
				startActivity(new Intent(MyContributeActivity.this,AddContributeActivity.class));
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			
			@Override
			public void leftListener() {
				finish();
			}
		});
		listView.setOnItemClickListener(this);
	}

	/**
	 * Ends whichever indicator is running, refresh or load-more, and sets the header time label to
	 * "just now".
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	private void init() {
		topBar = (TopBar) findViewById(R.id.topbar);
		mHandler = new Handler();
		listView = (XListView) findViewById(R.id.listView1);
		// Enables the load-more footer, whose handler below only ends the indicator.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			// 刷新功能
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onLoad();
					}
				}, 2000);
			}

			// 加载更多
			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onLoad();
					}
				}, 2000);
			}
		});
	}

	public void adapter() {
		// The adapter is built with the application context and recreated on every response.
		adapter = new ContributeAdapter(getApplicationContext(), list, R.layout.item_my_contribute);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_contribute, menu);
		return true;
	}

	private void requestNet() {
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		// The id of the first stored user record is used only in the signature; an empty user list
		// makes get(0) throw here.
		long uid = UserInfoDBHelper.getInstance(this).getUserInfoList().get(0).getId();
		params.put("times", times);
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("platform", "2");
		// The signature is the MD5 of uid, timestamp and the fixed suffix joined by "$".
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + "123456"));
		Log.i("wuli", "44");
		HttpHelper.post(this, R.string.get_post_list, params, new HttpResultListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestNet();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	class HttpResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", "投稿列表" + result);
				Gson gson = new Gson();
				ContributeEntiy contributeEntiy = gson.fromJson(result, ContributeEntiy.class);
				if (contributeEntiy.breturn) {
					ContributeEntiy.ContributeList contributeList = contributeEntiy.getObject();
					// With current_action at its initial ACTION_REFRESH, each response clears list
					// before adding, so repeated onResume requests don't duplicate rows;
					// ACTION_LOADMORE appends instead.
					switch (current_action) {
					case ACTION_REFRESH:
						list.clear();
						// A null object leaves list empty after the clear, so the rebuilt adapter
						// shows no rows.
						if (contributeList != null) {
							list.addAll(contributeList.getList());
						}
						break;
					case ACTION_LOADMORE:
						if (contributeList != null) {
							list.addAll(contributeList.getList());
						}
						break;
					default:
						break;
					}
				} else {
					// On failure the server's errorinfo is toasted, and list keeps its previous
					// contents.
					Toast(contributeEntiy.getErrorinfo());
				}
				// The adapter is reset even after a failed response, redrawing whatever list
				// currently holds.
				adapter();
			} catch (Exception e) {
			}
		}
	}
}
