/*
 * Lists news items that match a keyword passed in the "keyword" extra. onCreate shows a progress
 * dialog and sends one request for page 1 with 20 items per page. ResultListener appends the
 * reply's list to datas, and data() then binds a SearchContentAdapter that also receives the
 * keyword. A tap hands the list and position to PublishHelper.
 */
package com.dorrolor.gznews;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrolor.gznews.adapter.SearchContentAdapter;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.bean.SearchContextEntity;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索详情
 */
public class SearchContentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;
	/**
	 * Page number and size are sent with the request. pageIndex stays 1 in this code, so only the
	 * first 20 results are requested.
	 */
	public int pageIndex = 1;
	public static final int pageCount = 20;
	private XListView mListView;
	private List<NewsEntity> datas;
	private SearchContentAdapter adapter;
	private TopBar topBar;
	private CustomProgressDialog progressDialog;
	private Handler mHandler;
	private String keyword;
	public int current_action = ACTION_REFRESH;
	UserInfoDBHelper userInfoDBHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_content);
		keyword = getIntent().getStringExtra("keyword");
		userInfoDBHelper = UserInfoDBHelper.getInstance(activity);
		mHandler = new Handler();
		datas = new ArrayList<NewsEntity>();
		progressDialog = new CustomProgressDialog(this);
		// The dialog is shown before the request and dismissed by ResultListener. requestNet runs
		// before initViews, so data() needs mListView to be set by the time the reply is handled.
		progressDialog.show();
		requestNet();
		initViews();
		addListeners();
	}

	public void initViews() {
		topBar = (TopBar) findViewById(R.id.topbar);
		mListView = (XListView) findViewById(R.id.search_content);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			// Neither pull action sends a request. Each only ends the list's indicator after 2000
			// ms through onLoad.
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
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
		topBar.setTitle(keyword);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	public void data() {
		// Toast here is the inherited helper method, not the imported android.widget.Toast class
		// used in ResultListener. A new adapter is built on each call.
		if (datas.size() == 0) {
			Toast("暂无搜索结果");
		}
		adapter = new SearchContentAdapter(this, datas,
				R.layout.item_content_layout,keyword);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	public void addListeners() {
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

	public void requestNet() {
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		params.put("keyword", keyword);
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("platform", "2");
		params.put("times", times);
		// Signed like the hot-word request, as the MD5 of time and the fixed key joined by "$".
		// Keyword and paging values are not part of the signed text.
		params.put("sign", HttpHelper.md5(times+"$"+ "123456"));
		HttpHelper.post(this, R.string.get_new_search, params,
				new ResultListener());
	}

	class ResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			try {
				Log.i("appdebug", result);
				// Dismissed first so the dialog closes even when the parsing below throws and the
				// catch only logs.
				progressDialog.dismiss();
				Gson gson = new Gson();
				SearchContextEntity fromJson = gson.fromJson(result,
						SearchContextEntity.class);
				if (fromJson.isBreturn()) {
					SearchContextEntity.SearchContextList contextList = fromJson.getObject();
					datas.addAll(contextList.getList());
				} else {
					Toast.makeText(getApplicationContext(), fromJson.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
				data();
			} catch (Exception e) {
				L.e(e.toString());
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the whole datas list, the tapped position and the inherited
		// platformActionListener to PublishHelper, which decides what opens.
		PublishHelper.getNewstype(datas, position, this,platformActionListener);
	}

}
