/*
 * Shows two lists for the logged-in user, one of replies and one of the user's own comments, and
 * switches between them with a toggle image. onCreate builds the views, attaches listeners and
 * calls requestReplayList. That method stores the first local user's id in uid, posts the reply
 * request and then calls requestNet for the comments request, which reads that uid. Each response
 * handler appends to its own list field and then sets a new adapter. Item taps open the news
 * detail screen for the tapped entry, and pull-to-refresh on either list only ends the indicator
 * after two seconds.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.NewsDetailActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.MyCommentAdapter;
import com.dorrolor.gznews.adapter.ReplayCommentAdapter;
import com.dorrolor.gznews.bean.CommentEntity;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.utils.T;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ArrayList<CommentEntity.CommentInfo> datas;
	private MyCommentAdapter adapter;
	private XListView my_comment;
	private XListView reply_comment;
	private Handler mHandler;
	private ReplayCommentAdapter replayCommentAdapter;
	private ImageView iv_back;
	private View imageView;
	TextView tv_mess, tv_friend;
	/**
	 * Toggle flag: while false, the next tap shows the own-comments list, and while true it shows
	 * the replies list.
	 */
	private boolean state;
	private ArrayList<CommentEntity.CommentInfo> replayList;
	private Long uid;
	private CommentEntity.Comment comment;
	/**
	 * Page size sent as pagesize in both requests, together with pageIndex as the page number.
	 */
	public static final int pageCount = 20;
	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;

	/**
	 * 类型0刷新，1加载
	 */
	public int current_action = ACTION_REFRESH;

	/**
	 * 评论当前页
	 */
	public int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		initViews();
		addListeners();
		addListeners();
		requestReplayList();
	}

	public void initViews() {
		datas = new ArrayList<CommentEntity.CommentInfo>();
		mHandler = new Handler();
		my_comment = (XListView) findViewById(R.id.my_comment);
		reply_comment = (XListView) findViewById(R.id.reply_comment);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		imageView = findViewById(R.id.imageView1);
		tv_mess = (TextView) findViewById(R.id.tv_mess);
		tv_friend = (TextView) findViewById(R.id.tv_friend);
	}

	public void addListeners() {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// True shows replies and turns tv_mess white; false shows own comments and turns
				// tv_friend white, with the other label in the default color.
				if (state) {
					imageView.setBackgroundResource(R.drawable.mess_bg2);
					reply_comment.setVisibility(View.VISIBLE);
					my_comment.setVisibility(View.GONE);
					tv_mess.setTextColor(getApplication().getResources().getColor(R.color.white));
					tv_friend.setTextColor(getApplication().getResources().getColor(R.color.default_color));
				} else {
					imageView.setBackgroundResource(R.drawable.mess_bg);
					reply_comment.setVisibility(View.GONE);
					my_comment.setVisibility(View.VISIBLE);
					tv_mess.setTextColor(getApplication().getResources().getColor(R.color.default_color));
					tv_friend.setTextColor(getApplication().getResources().getColor(R.color.white));
				}
				// Flipping the flag after the switch makes the next tap show the other list.
				state = state ? false : true;
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_comment.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// After 2000 ms onMyCommentLoad ends the pull indicator; no request is sent.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onMyCommentLoad();
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
			}
		});
		my_comment.setOnItemClickListener(this);
		reply_comment.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onReplyLoad();
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
			}
		});
		reply_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 does nothing, and every other position maps to replayList index
				// position - 1, so position 3 opens the news of entry 2.
				if (position == 0) {
				} else {
					Intent intent = new Intent();
					// Concatenating with "" turns the news id into the String extra that
					// NewsDetailActivity receives.
					intent.putExtra("newsid", replayList.get(position - 1).getReplay().getNewsid() + "");
					intent.setClass(activity, NewsDetailActivity.class);
					activity.startActivity(intent);
				}
			}
		});
	}

	public void requestReplayList() {
		// uid must be set before requestNet below, because that request reads the field for both
		// its uid parameter and its signature.
		uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		// The list is created once and afterwards only appended to, so the adapter built in
		// replaydata keeps every earlier page.
		if (replayList == null) {
			replayList = new ArrayList<CommentEntity.CommentInfo>();
		}
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		params.put("uid", uid);
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("times", times);
		params.put("platform", "2");
		// The signature is the MD5 of uid, timestamp and a fixed suffix joined by "$".
		params.put("sign", HttpHelper.md5(uid + "$" + times + "$123456"));
		params.put("uid", uid);
		HttpHelper.post(this, R.string.get_replay_list, params, new Replayistener());
		requestNet();
	}

	private void replaydata() {
		// A new adapter over the full replayList is set on each successful response, so the view
		// shows every item appended so far.
		replayCommentAdapter = new ReplayCommentAdapter(this, replayList, R.layout.replay_comment_list_item);
		reply_comment.setAdapter(replayCommentAdapter);
	}

	public void requestNet() {
		// Unlike the reply request, this one starts from HttpHelper.getRequestParams() and puts no
		// platform field.
		RequestParams params = HttpHelper.getRequestParams();
		long times = System.currentTimeMillis();
		params.put("uid", uid);
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("times", times);
		String sign = HttpHelper.md5(uid + "$" + times + "$123456");
		params.put("sign", sign);
		HttpHelper.post(this, R.string.get_my_comment, params, new ResultListener());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
		} else {
			Intent intent = new Intent();
			// Same offset as the reply list: position 2 opens the news of datas entry 1.
			intent.putExtra("newsid", datas.get(position - 1).getReplay().getNewsid() + "");
			intent.setClass(activity, NewsDetailActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * 请求回复列表的回调
	 */
	class Replayistener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", result);
				Gson gson = new Gson();
				CommentEntity commentEntity = gson.fromJson(result, CommentEntity.class);
				Log.i("wuli", "commentEntity.isBreturn()" + commentEntity.isBreturn());
				if (commentEntity.isBreturn()) {
					List<CommentEntity.CommentInfo> replayLists = commentEntity.getObject().getList();
					// A null or empty list adds nothing and leaves the current adapter in place.
					if (replayLists != null && replayLists.size() > 0) {
						for (CommentEntity.CommentInfo comment : replayLists) {
							ArrayList<CommentEntity.Comment> items = comment.getList();
							// Floor numbers are assigned in list order starting at 1, so a comment
							// with three nested items gives them floors 1, 2 and 3.
							if (items != null && items.size() > 0) {
								int count = items.size();
								for (int i = 0; i < count; i++) {
									items.get(i).setFloorNum(i + 1);
								}
							}
						}
						replayList.addAll(replayLists);
						replaydata();
					}
				} else {
					// On failure the server's errorinfo text is shown, and replayList is left
					// unchanged.
					Toast.makeText(getApplicationContext(), commentEntity.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Parse errors or a missing object field end here and are only logged.
				L.e(e.toString());
			}
		}
	}

	/** 请求评论表 **/
	class ResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", "评论：" + result);
				Gson gson = new Gson();
				CommentEntity commentEntity = gson.fromJson(result, CommentEntity.class);
				CommentEntity.Commentlist commentlist;
				if (commentEntity.isBreturn()) {
					commentlist = commentEntity.getObject();
					// A null list makes ArrayList.addAll throw; the catch below logs it and data()
					// is skipped.
					datas.addAll(commentlist.getList());
				} else {
					T.showShort(getApplicationContext(), commentEntity.getErrorinfo());
				}
				// data() also runs after a failed response, so the adapter is reset over whatever
				// datas already holds.
				data();
			} catch (Exception e) {
				L.e(e.toString());
			}
		}

		private void data() {
			adapter = new MyCommentAdapter(MyCommentActivity.this, datas, R.layout.replay_comment_list_item);
			my_comment.setAdapter(adapter);
		}
	}

	private void onMyCommentLoad() {
		// Both stop calls run, so the indicator ends whichever pull gesture started it, and the
		// header time label is set to "just now".
		my_comment.stopRefresh();
		my_comment.stopLoadMore();
		my_comment.setRefreshTime("刚刚");
	}

	private void onReplyLoad() {
		reply_comment.stopRefresh();
		reply_comment.stopLoadMore();
		reply_comment.setRefreshTime("刚刚");
	}
}
