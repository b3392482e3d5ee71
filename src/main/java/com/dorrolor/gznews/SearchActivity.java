/*
 * Shows a grid of hot search words from the server and opens SearchContentActivity with the chosen
 * word in the "keyword" extra. onCreate creates hots and sets up views and listeners before
 * requestNet. Its HttpResultListener then fills hots and only after that builds the grid's
 * adapter. A search can start from the keyboard's search action, the search icon or a tap on a
 * grid cell.
 */
package com.dorrolor.gznews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorrolor.gznews.adapter.CommonAdapter;
import com.dorrolor.gznews.adapter.ViewHolder;
import com.dorrolor.gznews.bean.SearchEntity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 *
 */
public class SearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private EditText edit_search;
	private GridviewAdapter adapter;
	private GridView gridView;
	private List<SearchEntity.SearchHot> hots;
	private TopBar topBar;
	private ImageView iv_sousuo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		hots = new ArrayList<SearchEntity.SearchHot>();
		initViews();
		addListeners();
		requestNet();
	}

	public void initViews() {
		edit_search = (EditText) findViewById(R.id.edit_search);
		topBar = (TopBar) findViewById(R.id.topbar);
		
		//点击搜索，执行搜索
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Only IME_ACTION_SEARCH is consumed and opens results, and unlike the icon path
				// it sends the text even when empty. Returning false for other actions leaves them
				// to default handling.
				boolean handled = false;   
			        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			        	Intent intent = new Intent();
						intent.putExtra("keyword", edit_search.getText().toString());
						intent.setClass(SearchActivity.this, SearchContentActivity.class);
						startActivity(intent);
			            handled = true;   
			        }   
			        return handled;   
			    }   
		});
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(this);
		
		iv_sousuo=(ImageView) findViewById(R.id.iv_sousuo);
		iv_sousuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(edit_search.getText().toString())){
					Intent intent = new Intent();
					intent.putExtra("keyword", edit_search.getText().toString());
					intent.setClass(SearchActivity.this, SearchContentActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Runs after a parsed reply, even one with a false breturn, so the grid then shows whatever
	 * hots holds, possibly nothing. The adapter is given hots itself, so grid positions index that
	 * list.
	 */
	public void getGridviewAdapter() {
		adapter = new GridviewAdapter(this, hots, R.layout.item_search_gridview);
		gridView.setAdapter(adapter);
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
		RequestParams params=new RequestParams();
		long times = System.currentTimeMillis(); 
		params.put("times", times);
		params.put("platform", "2");
		// The sign is the MD5 of the time in milliseconds and the fixed key joined by "$". For
		// example, time 1000 hashes "1000$" followed by the key.
		params.put("sign",HttpHelper.md5(times +"$"+"123456"));
		HttpHelper.post(this, R.string.get_hot_word, 
				params , new HttpResultListener());
	}

	public class GridviewAdapter extends CommonAdapter<SearchEntity.SearchHot> {
		public GridviewAdapter(Context context,
				List<SearchEntity.SearchHot> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper,
				List<SearchEntity.SearchHot> items, int position) {
			// Each cell shows only the keyword of the entry at its position.
			SearchEntity.SearchHot item = items.get(position);
			TextView titleView = helper.getView(R.id.title_tv);
			titleView.setText(item.getKeyword());
		}

	}
	class HttpResultListener extends HttpRequestResultListener {

		/**
		 * A parse failure or missing field lands in the catch, which only logs, and leaves the
		 * grid without an adapter. A false breturn shows errorinfo and still builds the grid from
		 * hots.
		 */
		public void doTask(String result) {
			try {
				Gson gson = new Gson();
				SearchEntity fromJson = gson.fromJson(result,SearchEntity.class);
				if (fromJson.isBreturn()) {
					hots.addAll(fromJson.getObject());
				} else {
					Toast(fromJson.getErrorinfo());
				}
				getGridviewAdapter();
			} catch (Exception e) {
				L.e(e.toString());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Reads the keyword from hots, the list behind the adapter, at the tapped position.
		intent.putExtra("keyword", hots.get(position).getKeyword());
		intent.setClass(this, SearchContentActivity.class);
		startActivity(intent);
		
	}
}
