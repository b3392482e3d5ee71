/*
 * Shows a day's leader activity list for section 52. The opening intent supplies a title and a
 * date string; the date is shown in tv_rili and sent in a signed request. Each reply is parsed
 * into LeaderNewsEntity and replaces both datas and the adapter, so the list shows only the latest
 * response. The calendar icon opens a date picker whose callback, like pull-to-refresh, requests
 * the list for the date in DateTimePickDialogUtil.nowdateTime. Tapping a row opens
 * NewsDetailActivity with that entry's newsid.
 */
package com.dorrolor.gznews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrolor.gznews.adapter.LeaderAdapter;
import com.dorrolor.gznews.bean.LeaderNewsEntity;
import com.dorrolor.gznews.db.NewsEntityDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.DateTimePickDialogUtil;
import com.dorrolor.utils.L;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class LeaderColumnActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;
	public static final int pageCount = 20;
	/**
	 * Sent as "page"; nothing here changes it, so each request asks for page 1.
	 */
	public int pageIndex = 1;
	Activity activity;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Replaced wholesale by each successful reply; onItemClick reads from it, so it must stay the
	 * list the current adapter was built on.
	 */
	private List<LeaderNewsEntity.LeaderInfo> datas = new ArrayList<LeaderNewsEntity.LeaderInfo>();
	private LeaderAdapter adapter;
	public int current_action = ACTION_REFRESH;

	String date;
	NewsEntityDBHelper newsEntityDBHelper;
	private ImageView iv_left;
	TextView tv_title;
	TextView tv_rili;
	ImageView iv_rili;
	public CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_leader);
		progressDialog = new CustomProgressDialog(this);
		initViews();
		addListeners();
	}

	public void initViews() {
		// The intent must carry extras: "title" goes in the header, and "data" is both the first
		// requested date and the text of tv_rili.
		Bundle args = getIntent().getExtras();
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.news_listview);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(args.getString("title"));
		requestNet(args.getString("data"));
		tv_rili = (TextView) findViewById(R.id.tv_rili);
		iv_rili = (ImageView) findViewById(R.id.iv_rili);
		iv_rili.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						LeaderColumnActivity.this, "");
				// The picker is handed tv_rili to display into; the listener set after it reloads
				// with the date held in the static nowdateTime.
				dateTimePicKDialog.dateTimePicKDialog(tv_rili);
				dateTimePicKDialog
						.setOnclickListener(new DateTimePickDialogUtil.OnclickListener() {
							@Override
							public void Listener() {
								requestNet(DateTimePickDialogUtil.nowdateTime);
							}
						});
			}
		});
		tv_rili.setText(args.getString("data"));
		// 返回
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void addListeners() {
		mListView.setOnItemClickListener(this);
	}

	public void requestNet(String data) {
		RequestParams params = HttpHelper.getRequestParams();
		long times = System.currentTimeMillis();
		// The section id is fixed at 52, and the sign's first field is the same 52 as text, e.g.
		// times 1000 signs "52$1000$123456"; change both together.
		params.put("sectionid", 52);
		params.put("date", data);
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("platform", 2);
		params.put("times", times);
		// 签名
		String sign = HttpHelper.md5("52" + "$" + times + "$" + "123456");
		params.put("sign", sign);
		HttpHelper.post(this, R.string.get_leader_list, params,
				new ResultListener());
	}

	class ResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			Log.i("wuli", "领导去哪" + result);
			try {
				Gson gson = new Gson();
				LeaderNewsEntity fromJson = gson.fromJson(result,
						LeaderNewsEntity.class);
				// On success the reply list is copied into a new ArrayList and a new adapter is
				// set, dropping earlier rows. On failure the server's errorinfo is toasted and the
				// old list stays.
				if (fromJson.isBreturn()) {
					LeaderNewsEntity.LeaderNewsList object = fromJson.getObject();
					datas = new ArrayList<LeaderNewsEntity.LeaderInfo>(object.getList());
					adapter = new LeaderAdapter(LeaderColumnActivity.this,
							datas, R.layout.item_leader);
					mListView.setAdapter(adapter);
				} else {
					Toast.makeText(LeaderColumnActivity.this,
							fromJson.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Parse errors or a null object are only logged, and the list view keeps its
				// previous adapter.
				L.e(e.toString());
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not an entry; position n reads datas entry n-1 and passes its newsid as a
		// string.
		if (position != 0) {
			Intent intent = new Intent();
			intent.putExtra("newsid", datas.get(position - 1).getNewsid() + "");
			intent.setClass(this, NewsDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// After 2000 ms this reloads the date in DateTimePickDialogUtil.nowdateTime, not the date
		// from the intent. It then stops the indicators straight away, without waiting for the
		// reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestNet(DateTimePickDialogUtil.nowdateTime);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Only ends the footer animation after 2000 ms; no next page is fetched.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
}
