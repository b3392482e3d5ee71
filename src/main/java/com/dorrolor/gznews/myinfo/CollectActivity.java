/*
 * Shows the signed-in user's collected news in a pull-to-refresh XListView. requestNet posts a
 * signed request for one page. ResultListener parses the CollectEntity and, depending on
 * current_action, replaces or extends datas, then data() rebuilds the adapter over it. A pull-down
 * refresh waits two seconds on mHandler, resets datas and requests again. Tapping an item hands
 * datas and the position to PublishHelper.getNewstype.
 */
package com.dorrolor.gznews.myinfo;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.NewsEntityAdapter;
import com.dorrolor.gznews.bean.CollectEntity;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;
	
	/**
	 * ACTION_REFRESH makes a response replace datas; ACTION_LOADMORE makes it append.
	 */
	public int current_action = ACTION_REFRESH;
	/**
	 * Sent as "page" and "pagesize", so each request asks for at most 20 items of page pageIndex.
	 */
	public int pageIndex = 1;
	public final static int pageCount = 20;
	
	UserInfoDBHelper userInfoDBHelper;
	
	private List<NewsEntity> datas;
	private XListView mListView;
	private Handler mHandler;
	private TopBar topBar;
	private NewsEntityAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		userInfoDBHelper=UserInfoDBHelper.getInstance(activity);
		initViews();
		addListeners();
		// datas has to exist before a response arrives, since ResultListener clears it and adds to
		// it.
		datas = new ArrayList<NewsEntity>();
		
		requestNet();
		initViews();
	}
	
	/**
	 * Stops both the refresh and load-more indicators and stamps the refresh label "刚刚".
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	public void initViews(){
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.news_listview);
		mListView.setPullLoadEnable(true);
		
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// mHandler is created in initViews on the UI thread, so this runs there after 2000
				// ms.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// A fresh list is made before the new request; onLoad follows right after
						// requestNet returns, not when ResultListener runs.
						datas = new ArrayList<NewsEntity>();
						requestNet();
						onLoad();
					}
				}, 2000);
				
			}
			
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
	 * 加载数据
	 */
	public void data() {
		
		// Each response builds a new adapter over datas, so the list always shows datas' current
		// contents.
		adapter = new NewsEntityAdapter(this, datas, R.layout.item_content_layout);
		mListView.setAdapter(adapter);
		
	}

	public void addListeners(){
		mListView.setOnItemClickListener(this);	
	}
	
	public void requestNet(){
		RequestParams params = HttpHelper.getRequestParams();
		long times = System.currentTimeMillis();
		// Assumes at least one stored user record; the first one is taken as the current user.
		UserInfo userInfo = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0);
		Long uid = userInfo.getId();
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("platform", "2");
		params.put("times", times);
		// The uid goes only into the MD5 sign: uid 7 at times 1000 hashes "7$1000$" followed by
		// the fixed suffix.
		String sign = HttpHelper.md5(uid + "$" +times + "$" + "123456");
		params.put("sign", sign);
		HttpHelper.post(this,
				R.string.get_user_collection,params , new ResultListener());
	}
	
	class ResultListener extends HttpRequestResultListener{

		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", result);
				Gson gson = new Gson();
				CollectEntity collectEntity = gson.fromJson(result, CollectEntity.class);
				if(collectEntity.isBreturn()){
					CollectEntity.Collect collect = collectEntity.getObject();
					switch (current_action) {
					case ACTION_REFRESH:
						datas.clear();
						// A null object on refresh still clears datas, so the list ends up empty.
						if (collect != null) {
							datas.addAll(collect.getList());
						}
						break;
					case ACTION_LOADMORE:
						if (collect != null) {
							datas.addAll(collect.getList());
						}
						break;

					default:
						break;
					}
					data();
				}
			
			} catch (Exception e) {
				// Parse failures are only logged; datas and the adapter stay as they were.
				L.e(e.toString());
			}
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes datas directly, the same list the current adapter shows.
		PublishHelper.getNewstype(datas, position, this,platformActionListener);
	}
}
