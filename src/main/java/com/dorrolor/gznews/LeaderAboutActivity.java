/*
 * Shows the news list for one leader. The leader id arrives as the string extra "leaderid", and a
 * signed request asks for page pageIndex with pageCount items. The JSON reply is parsed into
 * SearchContextEntity and appended to datas. onCreate shows a progress dialog, wires views and
 * listeners, then sends the first request; ResultListener dismisses the dialog and rebuilds the
 * adapter through data(). Pull-to-refresh resends the same request after a two-second delay, and
 * tapping a row opens NewsDetailActivity with that entry's id.
 */
package com.dorrolor.gznews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrolor.gznews.adapter.LeaderAboutAdapter;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.bean.SearchContextEntity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.L;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class LeaderAboutActivity extends BaseActivity implements AdapterView.OnItemClickListener  {

    /**
     * 首次加载
     */
    public static final int ACTION_REFRESH = 0;
    /**
     * 加载更多
     */
    public static final int ACTION_LOADMORE = 1;
    /**
     * 每页条数
     */
    public static final int pageCount = 20;

    /**
     * 1-based page number sent as "page"; nothing in this class changes it, so every request asks
     * for the same page.
     */
    public int pageIndex = 1;
    private String keyword;
    private List<NewsEntity> datas;
    public int current_action = ACTION_REFRESH;
    /**
     * Created on the main thread in onCreate, so the runnables posted to it run on that thread and
     * may touch the list view.
     */
    private Handler mHandler;
    private XListView mListView;
    private LeaderAboutAdapter adapter;
    private TopBar topBar;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_content);
        // Null when the extra is absent; the value is sent as is and also joined into the sign
        // string.
        keyword = getIntent().getStringExtra("leaderid");
        mHandler = new Handler();
        datas = new ArrayList<NewsEntity>();
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        initViews();
        addListeners();
        requestNet();
    }

    public void initViews(){
        topBar = (TopBar) findViewById(R.id.topbar);
        mListView = (XListView) findViewById(R.id.search_content);
        mListView.setOnItemClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay the list is requested again; onLoad runs right after the
                // request is sent, so the header stops before the reply arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestNet();
                        onLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                // Load-more only stops the footer after 2000 ms; no further page is requested.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoad();
                    }
                }, 2000);
            }
        });
        topBar.setTitle("相关新闻");

    }

    /**
     * Shared by both delayed runnables so that neither the header nor the footer indicator keeps
     * running; the label is set to the literal 刚刚.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Called after each reply. An empty datas shows the no-results message through the inherited
     * Toast helper, and a fresh adapter over the current datas replaces the old one, so the list
     * shows exactly what datas holds now.
     */
    public void data() {
        if (datas.size() == 0) {
            Toast("暂无搜索结果");
        }
        adapter = new LeaderAboutAdapter(LeaderAboutActivity.this, datas,
                R.layout.item_content_layout);
        mListView.setAdapter(adapter);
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

    public void requestNet(){
        // A new empty list is made before each request, so the reply's addAll starts from zero
        // instead of adding to the previous result.
        datas = new ArrayList<NewsEntity>();
        RequestParams params = new RequestParams();
        long times = System.currentTimeMillis();
        params.put("leaderid", keyword);
        params.put("page", pageIndex);
        params.put("pagesize", pageCount);
        params.put("platform", 2);
        params.put("times", times);
        // The signature input is keyword, the request time and a fixed literal joined by $, e.g.
        // keyword "7" at times 1000 gives "7$1000$123456"; the same times value is also sent as a
        // parameter.
        String sign = HttpHelper.md5(keyword + "$"+times+"$"+"123456");
        params.put("sign", sign);
        HttpHelper.post(this, R.string.get_leader_news_list,params, new ResultListener());
    }

    class ResultListener extends HttpRequestResultListener{
        @Override
        public void doTask(String result) {
            try {
                Log.i("wuli", result);
                // The dialog is dismissed before parsing, so a parse failure caught below still
                // closes it. A false breturn shows the server's errorinfo but still calls data(),
                // which then reports no results on an empty list.
                progressDialog.dismiss();
            	Gson gson = new Gson();
				SearchContextEntity fromJson = gson.fromJson(result, SearchContextEntity.class);
				if (fromJson.isBreturn()) {
					SearchContextEntity.SearchContextList contextList = fromJson.getObject();
					datas.addAll(contextList.getList());
				} else {
					Toast.makeText(getApplicationContext(), fromJson.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
                data();
            } catch (Exception e) {
                // Any exception, such as malformed JSON or a null object, is only logged, and
                // data() is not reached.
                L.e(e.toString());
            }
        }

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, and position n maps to datas entry n-1; the id is passed as the
        // string extra "newsid".
        if (position != 0){
            Intent intent = new Intent();
            intent.putExtra("newsid", datas.get(position-1).getId()+"");
            intent.setClass(this,NewsDetailActivity.class);
            startActivity(intent);
        }
    }
}
