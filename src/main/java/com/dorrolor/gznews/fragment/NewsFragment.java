/*
 * Shows one news channel as a pull-to-refresh list: cached rows for the channel are loaded from
 * the local news table first, then a page is requested from the server when the network is
 * available. Pull-down and pull-up callbacks from the XListView each wait 2 seconds and then set
 * pageIndex and current_action before calling requestNet. ResultListener reads those same fields
 * when the reply arrives, to decide whether to replace or extend the datas list that the adapter
 * displays. Each request also stamps the channel's stored refresh time, which sets the "last
 * refreshed" label. The header wires the menu toggle, a jump back to the first pager page, and a
 * row of page-indicator dots.
 */
package com.dorrolor.gznews.fragment;

import android.app.Activity;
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
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.NewsEntityAdapter;
import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.CityThingsEntity;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.NewsEntityDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView mListView;
    private NewsEntityAdapter adapter;
    private Handler mHandler;
    private String title;
    private ImageView iv_left, iv_right;
    TextView tv_title;
    /**
     * Section id of the channel shown here. It is sent as "sectionid", used as the key for cached
     * news, and used to look up the stored channel record.
     */
    private int channel_id;
    /**
     * index is this channel's position among the stored channels and selects the highlighted
     * indicator dot; size is read from the arguments but not used here.
     */
    int arg, index, size;
    /**
     * Server page number. It is reset to 1 on refresh and incremented on load-more, so the first
     * load-more after a refresh asks for page 2.
     */
    public int pageIndex = 1;
    private List<NewsEntity> datas = new ArrayList<NewsEntity>();
    ChannelItemDBHelper channelItemDBHelper;
    public View mView;
    Activity activity;
    UserInfoDBHelper userInfoDBHelper;
    NewsEntityDBHelper newsEntityDBHelper;
    /**
     * Time of the last refresh in milliseconds, or 0 if none is known. A 0 makes onLoad show "刚刚"
     * instead of a formatted date.
     */
    long nowtimes = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        channelItemDBHelper = ChannelItemDBHelper.getInstance(getActivity());
        // Each argument falls back to an empty title or 0 when the fragment was created without a
        // Bundle.
        title = args != null ? args.getString("title") : "";
        channel_id = args != null ? args.getInt("id", 0) : 0;
        index = args != null ? args.getInt("index", 0) : 0;
        size = args != null ? args.getInt("size", 0) : 0;
        progressDialog = new CustomProgressDialog(getActivity());
        // activity is set in onAttach, which Android calls before onCreate, so it is already
        // non-null here.
        newsEntityDBHelper = NewsEntityDBHelper.getInstance(activity);
        userInfoDBHelper = UserInfoDBHelper.getInstance(activity);
        // The stored refresh time can be null for a channel that was never refreshed; nowtimes
        // then stays 0.
        if (channelItemDBHelper.isSaved(channel_id)) {
            ChannelItem channelItem = channelItemDBHelper.ChannelItem(channel_id);
            if (channelItem.getRefreshtime() != null) {
                nowtimes = channelItem.getRefreshtime();
            }

        }

    }

    public void onAttach(Activity activity) {
        // fragment与activity产生关联是  回调这个方法
        this.activity = activity;
        super.onAttach(activity);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so layout params from a container are not applied; views looked
        // up later in initViews depend on this mView.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.city_things_fragment, null);
        initViews();
        addListeners();
        return mView;
    }

    public void initViews() {
        mHandler = new Handler();
        mListView = (XListView) mView.findViewById(R.id.news_listview);
        // Shows the last stored refresh time before any network reply, so the header label is
        // filled even when offline.
        mListView.setRefreshTime(PublishHelper.getDateToString2(nowtimes) + "");
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Cached news is keyed by the channel id as a string. It is shown at once and later
        // replaced or extended by server replies.
        if (newsEntityDBHelper.getNewsEntity(channel_id + "")!=null){
            datas.addAll(newsEntityDBHelper.getNewsEntity(channel_id + ""));
        }
        adapter = new NewsEntityAdapter(getActivity(), datas,
                R.layout.item_content_layout);
        mListView.setAdapter(adapter);
        // Without a network connection no request is made, and the list shows only the cached
        // rows.
        if (PublishHelper.isNetworkAvailable(getActivity())) {
            requestNet();
        }


        iv_left = (ImageView) mView.findViewById(R.id.iv_left);
        iv_right = (ImageView) mView.findViewById(R.id.iv_right);

        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        iv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the main activity's pager back to page 0.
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
        // Draws one dot per stored channel plus one extra for the home page at position 0. With 3
        // stored channels the loop adds 4 dots.
        for (int i = 0; i < channelItemDBHelper.getChannelItemList().size() + 1; i++) {

            imageView = new ImageView(getActivity());
            imageView.setPadding(dip2px(3), dip2px(5), dip2px(3), dip2px(5));

            // The offset of one accounts for the home dot. With index 0 the dot at i = 1 is
            // highlighted and dots 0, 2 and 3 are not.
            if (i == index + 1) {
                imageView.setImageResource(R.drawable.page_indicator_focused);
            } else {
                imageView.setImageResource(R.drawable.page_indicator_unfocused);
            }

            group.addView(imageView);
        }


    }

    //dp转px
    public int dip2px(float dpValue) {
        // px/dp = density
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 so the cast rounds to the nearest pixel. With density 2.0, 3 dp gives 6.5 and
        // becomes 6, and 5 dp gives 10.5 and becomes 10.
        return (int) (dpValue * scale + 0.5f);
    }

    public void addListeners() {
        mListView.setOnItemClickListener(this);

    }


    /**
     * Builds the signed request for one page of this channel. The reply is handled by
     * ResultListener using the current_action set by the caller.
     */
    public void requestNet() {

        RequestParams params = HttpHelper.getRequestParams();
        String uid = "";
        long times = System.currentTimeMillis();
        // The channel's refresh time is saved before the request is sent, so it is stored whether
        // or not the request succeeds.
        ChannelItem channelItem = channelItemDBHelper.ChannelItem(channel_id);
        channelItem.setRefreshtime(times);
        channelItemDBHelper.updateChannelItem(channelItem);
        if (userInfoDBHelper.IsUserInfo()) {
            // The user id is appended as text; with no stored user the uid parameter is an empty
            // string.
            uid += userInfoDBHelper.getUserInfoList().get(0).getId();
        }
        params.put("uid", uid);
        params.put("platform", "2");
        params.put("sectionid", channel_id);
        params.put("page", pageIndex);
        // Each page holds 20 items, so page 2 covers items 21 to 40.
        params.put("pagesize", 20);
        params.put("times", times);
        // The signature is an MD5 of the channel id, the same timestamp sent as "times", and a
        // fixed suffix, joined by "$". Both values must match the parameters above for the
        // signature to agree.
        String sign = HttpHelper.md5(channel_id + "$" + times + "$123456");
        params.put("sign", sign);
        HttpHelper.post(getActivity(), R.string.get_newsById, params, new ResultListener());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        PublishHelper.getNewstype(datas, position, getActivity(), platformActionListener);

    }


    @Override
    public void onRefresh() {
        // After a 2-second delay, the refresh restarts from page 1 and marks the action as a
        // refresh so the reply replaces the list.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                nowtimes = System.currentTimeMillis();
                pageIndex = 1;
                current_action = HomeFragment.ACTION_REFRESH;
                requestNet();
                // onLoad runs right after the request is sent, so the list's refresh header closes
                // without waiting for the reply.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Moves to the next page and marks the action as load-more so the reply is
                // appended rather than replacing the list.
                pageIndex++;
                current_action = HomeFragment.ACTION_LOADMORE;
                requestNet();
                onLoad();
            }
        }, 2000);
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // nowtimes is 0 only when no refresh time was stored and the user has not refreshed since
        // the fragment was created.
        if (nowtimes != 0) {
            mListView.setRefreshTime("" + PublishHelper.getDateToString2(nowtimes));
        } else {
            mListView.setRefreshTime("刚刚");
        }
    }

    class ResultListener extends HttpRequestResultListener {

        @Override
        public void doTask(String result) {
            Log.i("wuli", result);
            try {
                Gson gson = new Gson();
                CityThingsEntity cityThingsEntity = gson.fromJson(result, CityThingsEntity.class);
                // When the server reports failure, its errorinfo text is toasted and the list is
                // left unchanged.
                if (cityThingsEntity.isBreturn()) {
                    CityThingsEntity.CityThings cityThings = cityThingsEntity.getObject();
                    List<NewsEntity> newList = cityThings.getNewsList();
                    // A refresh clears and refills the list, and a load-more appends to it. A null
                    // page list leaves the list empty on refresh and unchanged on load-more.
                    switch (current_action) {
                        case HomeFragment.ACTION_REFRESH:
                            datas.clear();
                            if (newList != null) {
                                datas.addAll(newList);
                            }
                            break;
                        case HomeFragment.ACTION_LOADMORE:
                            if (newList != null) {
                                datas.addAll(newList);
                            }
                            break;
                        default:
                            break;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), cityThingsEntity.getErrorinfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Parse errors, including a missing object in the reply, are only logged, and the
                // list keeps its previous contents.
                L.e(e.toString());
            }

        }
    }

}
