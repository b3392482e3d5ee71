/*
 * Shows a dated list of leader news entries fetched from the server, along with a date picker, a
 * side-menu toggle and a row of page-indicator dots. onCreate reads the title and position
 * arguments and sets the date to today; onCreateView inflates the layout, and initViews wires the
 * views and sends the first request. requestNet posts a signed query, and ResultListener parses
 * the reply with Gson and swaps in a new list and adapter. Picking a date or pulling to refresh
 * requests the list again, and tapping a row opens the detail activity for that row's news id.
 */
package com.dorrolor.gznews.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrolor.gznews.BaseFragment;
import com.dorrolor.gznews.MainActivity;
import com.dorrolor.gznews.NewsDetailActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.LeaderAdapter;
import com.dorrolor.gznews.bean.LeaderNewsEntity;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.NewsEntityDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.DateTimePickDialogUtil;
import com.dorrolor.utils.L;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeaderFragment extends BaseFragment implements XListView.IXListViewListener {
	ChannelItemDBHelper channelItemDBHelper;
	private ImageView iv_right;
	NewsEntityDBHelper newsEntityDBHelper;
	Activity activity;
	private LeaderAdapter adapter;
	private ImageView iv_left;
	TextView tv_title;
	TextView tv_rili;
	ImageView iv_rili;
	public View mView;
	private String title;
	/**
	 * Position of this page among the channel pages; the indicator dot at index + 1 is the one
	 * highlighted.
	 */
	int index;
	int size;
	private XListView mListView;
	private Handler mHandler;
	String date;
	private int channel_id;
	public int pageIndex = 1;
	/**
	 * Rows the adapter shows and onItemClick reads from; each successful reply replaces it.
	 */
	private List<LeaderNewsEntity.LeaderInfo> datas = new ArrayList<LeaderNewsEntity.LeaderInfo>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		channelItemDBHelper = ChannelItemDBHelper.getInstance(getActivity());
		// Without arguments, title is "" and id, index and size default to 0.
		title = bundle != null ? bundle.getString("title") : "";
		channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
		index = bundle != null ? bundle.getInt("index", 0) : 0;
		size = bundle != null ? bundle.getInt("size", 0) : 0;
		progressDialog = new CustomProgressDialog(getActivity());
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date in yyyy-MM-dd form, used for the first request and shown in tv_rili.
		date = sDateFormat.format(new Date());
	};

	SimpleDateFormat sDateFormat;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.leader_fragment, null);
		initViews();
		addListeners();
		return mView;
	}

	public void initViews() {
		mHandler = new Handler();
		mListView = (XListView) mView.findViewById(R.id.news_listview);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		requestNet(date);
		iv_left = (ImageView) mView.findViewById(R.id.iv_left);
		iv_right = (ImageView) mView.findViewById(R.id.iv_right);
		tv_title = (TextView) mView.findViewById(R.id.tv_title);
		tv_rili = (TextView) mView.findViewById(R.id.tv_rili);
		iv_rili = (ImageView) mView.findViewById(R.id.iv_rili);
		iv_rili.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), "");
				dateTimePicKDialog.dateTimePicKDialog(tv_rili);
				dateTimePicKDialog.setOnclickListener(new DateTimePickDialogUtil.OnclickListener() {
					
					@Override
					public void Listener() {
						// When the dialog reports a choice, reload the list for the date the
						// picker stored in its static nowdateTime.
						requestNet(DateTimePickDialogUtil.nowdateTime);
					}
				});
			}
		});
		tv_title.setText(title);
		tv_rili.setText(date);
		iv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right icon switches the main pager to its first page.
				MainActivity.m_vp.setCurrentItem(0);
			}
		});
		menu = MainActivity.getmenu();
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menu.toggle();

			}
		});
		group = (ViewGroup) mView.findViewById(R.id.viewGroup);
		// Adds one dot per channel row plus one, and focuses the dot at index + 1. With 3 channels
		// and index 0, four dots are added and the second is focused.
		for (int i = 0; i < channelItemDBHelper.getChannelItemList().size() + 1; i++) {
			imageView = new ImageView(getActivity());
			imageView.setPadding(dip2px(3), dip2px(5), dip2px(3), dip2px(5));
			if (i == index + 1) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView);
		}
	}

	public int dip2px(float dpValue) {
		// Converts dp to pixels by screen density, adding 0.5 before truncation to round to
		// nearest. At density 1.5, 5 dp gives 7.5 + 0.5 = 8 px; at density 2, 3 dp gives 6.5,
		// truncated to 6.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void addListeners() {
		mListView.setOnItemClickListener(this);
	}

	public void requestNet(String data) {
		Log.i("wuli", "data:" + data);
		RequestParams params = HttpHelper.getRequestParams();
		long times = System.currentTimeMillis();
		params.put("sectionid", 52);
		params.put("page", pageIndex);
		params.put("pagesize", 20);
		params.put("platform", 2);
		params.put("date", data);
		params.put("times", times);
		// sign is the MD5 of "52$<times>$" followed by a constant string, so the 52 must match
		// sectionid and times must be the same value sent as the times parameter.
		String sign = HttpHelper.md5("52$" + times + "$" + "YOUR_SIGN_SECRET");
		params.put("sign", sign);
		HttpHelper.post(getActivity(), R.string.get_leader_list, params,
				new ResultListener());

	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
    

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not a data row, so position p maps to datas[p - 1]; tapping position 3
		// opens the news id of datas[2].
		if (position!=0) {
			Intent intent = new Intent();
			intent.putExtra("newsid", new StringBuilder().append(datas.get(position-1).getNewsid()).toString());
			intent.setClass(getActivity(), NewsDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// After a 2-second delay, requests the list for the picker's date and closes the refresh
		// indicator right away, without waiting for the reply.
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
		// Loading more fetches nothing; after 2 seconds it only closes the indicators.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	/** Stops the refresh and load-more indicators of the list. */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	class ResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String response) {
			Log.i("wuli", "领导去哪" + response);
			try {
				Gson gson = new Gson();
				// A malformed reply or a missing object throws inside the try and is only logged,
				// which leaves the current list in place.
				LeaderNewsEntity leaderNewsEntity = gson.fromJson(response,LeaderNewsEntity.class);
				if (leaderNewsEntity.isBreturn()) {
					LeaderNewsEntity.LeaderNewsList leaderNewsList = leaderNewsEntity.getObject();
					// a new list with the new adapter: until then clicks read the rows shown
					datas = new ArrayList<LeaderNewsEntity.LeaderInfo>(leaderNewsList.getList());
					adapter = new LeaderAdapter(getActivity(), datas,R.layout.item_leader);
					mListView.setAdapter(adapter);

				} else {
					// When the server reports failure, the error text from the reply is shown and
					// the list is left as it is.
					Toast.makeText(getActivity(),
							leaderNewsEntity.getErrorinfo(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				L.e(e.toString());
			}

		}
	}

}
