/*
 * Shows the home news list with a full-screen lead-story image (the door view) that covers the
 * list and closes itself on a timer. onCreate requests a start-screen image in the background.
 * onCreateView fills the list from the local news cache and then calls requestNet, whose response
 * listener refills the list, rewrites the cache tables and decides whether the door is shown.
 * Pull-to-refresh, load-more and a downward drag on the door all go back through requestNet, with
 * pageIndex and current_action telling the listener whether to replace or append. Read mode and
 * Wi-Fi state decide door visibility and pull-to-refresh, and timer threads close the door by
 * messaging handler.
 */
package com.dorrolor.gznews.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.dorrolor.gznews.BaseFragment;
import com.dorrolor.gznews.MainActivity;
import com.dorrolor.gznews.NewsDetailActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.HomeFragAdapter;
import com.dorrolor.gznews.bean.AdvertisementEntity;
import com.dorrolor.gznews.bean.MainNewsEntity;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.BNewsEntityDBHelper;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.NewsDetailDBHelper;
import com.dorrolor.gznews.db.NewsEntityDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.subscription.SubscriptionActivity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.utils.ReadModeConstant;
import com.dorrolor.utils.T;
import com.dorrolor.utils.ThemeUtil;
import com.dorrolor.view.PullDoorView;
import com.dorrolor.view.XListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * The lint check on fragment constructors is suppressed. The public no-argument constructor below
 * is the one Android uses when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public View mView;
    private XListView listView;
    private ImageView iv_left;
    private ImageView iv_right;
    private HomeFragAdapter adapter;
    /**
     * Backing list shared with the adapter. initViews swaps in a fresh list and adapter on every
     * view creation, so the response listener always writes to the list the current adapter shows.
     */
    private List<NewsEntity> list = new ArrayList<NewsEntity>();
    public SlidingMenu menu;
     /**
      * One-based page number sent as "page". A refresh sets it back to 1 and each load-more adds
      * one before the request is sent.
      */
     public int pageIndex = 1;
    public static final int ACTION_REFRESH = 0;
    public static final int ACTION_LOADMORE = 1;
    /**
     * Delays the refresh, load-more and door-drag requests by 2000 ms.
     */
    private Handler mHandler;
    ChannelItemDBHelper channelItemDBHelper;
    /**
     * True until the gesture hint has been tapped once. It is stored in the "first_pref"
     * preferences.
     */
    private boolean isFirstIn=true;
    private SharedPreferences sharedPreferences;
    /**
     * Set in initViews from the read-mode preference, which defaults to ALL. Both the scroll
     * listener and the response listener read it.
     */
    int readMode;
    UserInfoDBHelper userInfoDBHelper;
    // 下拉刷新
    private PullDoorView doorView;

    CustomProgressDialog customProgressDialog;
    private ImageView iv_title;
    float DownX;
    float DownY;
    long currentMS;
    private Animation ani;
    private int RefreshdownY;
    private int RefreshmupY;
    private int mdownY;
    private int mupY;
    /**
     * Lead-story entries from the latest response only. requestNet replaces this with an empty
     * list before each request, so it stays empty until a successful response with big images
     * arrives.
     */
    private List<NewsEntity> bigImgslist;
    private ImageView iv_shoushi;
    /**
     * Page size sent as "pagesize" with every news request.
     */
    public static final int pageCount = 20;
    /**
     * Task and timer that post the close message after a delay: 5 s from datuclose, 3 s from
     * shoushi.
     */
    public TimerTask task;
    public Timer timer;
    int arg;
    MainActivity mainActivity;

    Runnable runnable;
    /**
     * Created in a field initializer, so it runs messages on the looper of the thread that
     * constructs the fragment. The timer threads hand the door close to it instead of touching
     * views themselves.
     */
    public Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(msg.what==1){
                // mCloseFlag keeps a second close message from animating a door that is already
                // closed. bigImageview clears the flag when it reopens the door.
                if(doorView!=null && !doorView.mCloseFlag){
                    doorView.mCloseFlag = true;
                    doorView.startBounceAnim(mView.getScrollY(), mView.getScrollY(),1000);
                    doorView.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        };
    };

    TextView datu_text;

    public HomeFragment(){super();}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelItemDBHelper = ChannelItemDBHelper.getInstance(getActivity());
        userInfoDBHelper=UserInfoDBHelper.getInstance(getActivity());
        mHandler = new Handler();
        customProgressDialog=new CustomProgressDialog(getActivity());
        newsEntityDBHelper=NewsEntityDBHelper.getInstance(getActivity());
        // Read in onCreate because initViews relies on isFirstIn to decide whether to show the
        // hint. A missing key counts as first launch.
        preferences=getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        isFirstIn=preferences.getBoolean("isFirstIn",true);
        // Runs once per fragment creation, not per view creation. Its response only saves an image
        // file and never touches this fragment's views.
        Advertisement();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.news_fragment, container, false);
        initViews();
        addListeners();
        return mView;
    }

    public void initViews() {
    	// Must run before the hint check below. On the first call it creates and schedules the
    	// timer, which that check then cancels. A later call, with the timer already set, cancels
    	// it instead of scheduling again.
    	datuclose();
    	iv_shoushi= (ImageView) mView.findViewById(R.id.iv_shoushi);
        // On first launch the hint overlay appears and the 5-second auto-close is cancelled, so
        // the door stays open until the hint is tapped.
        if (isFirstIn){
            iv_shoushi.setVisibility(View.VISIBLE);
            timer.cancel();
        }
        iv_shoushi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores false so later launches skip the hint, then shoushi arms a 3-second close
                // of the door.
                SharedPreferences.Editor editor=HomeFragment.this.preferences.edit();
                editor.putBoolean("isFirstIn",false);
                editor.commit();
                iv_shoushi.setVisibility(View.GONE);
                shoushi();
            }
        });
        datu_text= (TextView) mView.findViewById(R.id.datu_text);
        tv_noNetwork = (TextView) mView.findViewById(R.id.tv_noNetwork);
        iv_left = (ImageView) mView.findViewById(R.id.iv_left);
        iv_title = (ImageView) mView.findViewById(R.id.iv_title);
        iv_right = (ImageView) mView.findViewById(R.id.iv_right);
        // BackTheme gives -1 when no theme is set. That case and the Day style use the normal
        // logo, and any other style uses the white one.
        int theme_id = ThemeUtil.BackTheme();

        if (theme_id != -1) {
            if (theme_id == R.style.Day) {
                iv_title.setImageResource(R.drawable.indexlogo);
            } else {
                iv_title.setImageResource(R.drawable.logowhite);
            }
        }else {
            iv_title.setImageResource(R.drawable.indexlogo);
        }
        listView = (XListView) mView.findViewById(R.id.news_list);
        // Pull-to-refresh starts off and is switched later by read mode and by each response.
        // Load-more stays on.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        list=new ArrayList<NewsEntity>();
        adapter = new HomeFragAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // Cached rows are read before requestNet clears the table, so the list is not blank while
        // the request is pending.
        if(newsEntityDBHelper.getNewsEntityList().size()!=0){
            list.addAll(newsEntityDBHelper.getNewsEntityList());
            adapter.notifyDataSetInvalidated();
        }

        requestNet();
        if(BNewsEntityDBHelper.getInstance(getActivity()).getColumnList().size()!=0){
          String title= BNewsEntityDBHelper.getInstance(getActivity()).getColumnList().get(0).getTitle();
              // A title of 9 or more characters gets a line break after its ninth character. For
              // example, a 12-character title becomes 9 characters, a newline and 3 characters,
              // and an exactly 9-character title ends with a newline.
              String title2= title.length()>=9 ? title.substring(0,9)+"\n"+title.substring(9,title.length()) : title;
            datu_text.setText(title2);
        }

        doorView = (PullDoorView) mView.findViewById(R.id.myImage);
        doorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a response refills bigImgslist (emptied by requestNet) there is no lead story to open.
                if (bigImgslist.size() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("newsid", bigImgslist.get(0).getId());
                    intent.setClass(getActivity(), NewsDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Shows the lead image that the last successful response saved to this path, if any, until
        // the new one loads.
        File file=new File("/sdcard/gzckdatu.png");
        if(file.exists()){
            Bitmap bitmap=BitmapFactory.decodeFile("/sdcard/gzckdatu.png");
            doorView.getImageView().setImageBitmap(bitmap);
        }
        sharedPreferences=getActivity().getSharedPreferences(ReadModeConstant.READ_MODE, Context.MODE_PRIVATE);
        //1是自动(仅wifi)，2是总不，3是总显示
        readMode=sharedPreferences.getInt(ReadModeConstant.READ_MODE, ReadModeConstant.ALL);
        // Read mode applies only while MainActivity.state is true. In Wi-Fi mode without Wi-Fi
        // nothing changes here, so the door and pull-refresh keep their earlier settings.
        if(MainActivity.state){
            if(readMode==ReadModeConstant.ALL){
                doorView.setVisibility(View.VISIBLE);
                listView.setPullRefreshEnable(false);
            }else if(readMode==ReadModeConstant.WIFI){
                if(ReadModeConstant.isWifiConnected(getActivity())){
                    doorView.setVisibility(View.VISIBLE);
                    listView.setPullRefreshEnable(false);
                }
            }else if(readMode==ReadModeConstant.NONE){
                doorView.setVisibility(View.GONE);
                listView.setPullRefreshEnable(true);
            }

        }

        //下方的圆点标志
        group = (ViewGroup) mView.findViewById(R.id.viewGroup);
        // One indicator dot per stored channel plus one, with the first focused. For example, 4
        // channels give 5 dots.
        for (int i = 0; i < channelItemDBHelper.getChannelItemList().size()+1; i++) {
            imageView = new ImageView(getActivity());
            imageView.setPadding(dip2px(3), dip2px(5), dip2px(3), dip2px(5));
            if (i == 0) {
                imageView.setImageResource(R.drawable.page_indicator_focused);
            } else {
                imageView.setImageResource(R.drawable.page_indicator_unfocused);
            }
            group.addView(imageView);
        }
    }
    TextView tv_noNetwork;
    long nowtimes = 0;

    /**
     * Adding 0.5 before the int cast rounds to nearest. For example, 3 dp at density 1.5 gives 4.5
     * + 0.5 = 5 px, and at density 2.0 it gives 6.5, truncated to 6 px.
     */
    public   int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void addListeners() {
    	// The menu comes from a static getter on MainActivity, so it must be set before this runs,
    	// or the left button's toggle throws.
    	menu = MainActivity.getmenu();
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.toggle();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SubscriptionActivity.class));
            }
        });
        listView.setOnItemClickListener(this);
        // Only records whether the last gesture was a downward drag, for the idle-scroll check
        // below. Returning false leaves scrolling and item clicks to the list.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 保存初次点击时的位置y
                        mdownY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mupY = (int) event.getY();
                        // The flag is set when the finger ends more than 200 px below where it
                        // went down. For example, down at 100 and up at 350 gives -250, which is
                        // less than -200, so the flag is true.
                        if ((mdownY - mupY)<-200) {
                            scrollFlag = true;
                        }else {
                            scrollFlag = false;
                        }
                        break;
                }
                return false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
        	
        	@Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        	
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops at the top after a downward drag, the door reopens
                    // according to read mode. With no lead stories the door is hidden whatever the
                    // position.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    	if(bigImgslist!=null&&bigImgslist.size()!=0){
                    		if(view.getFirstVisiblePosition()==0&& scrollFlag){
                                if(readMode==ReadModeConstant.NONE){
                                    doorView.setVisibility(View.GONE);

                                }else if(readMode==ReadModeConstant.WIFI){
                                    if(ReadModeConstant.isWifiConnected(getActivity())){
                                        bigImageview();
                                    }else {
                                        doorView.setVisibility(View.GONE);
                                    }
                                }else if(readMode==ReadModeConstant.ALL){
                                    bigImageview();
                                }else {
                                    doorView.setVisibility(View.GONE);
                                }
                            }
                    	}else {
							doorView.setVisibility(View.GONE);
						}
                        break;
                }
            }

        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // After 2 s this returns to page 1 as a refresh, so the listener clears the list
                // before adding the response.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nowtimes = System.currentTimeMillis();
                        pageIndex = 1;
                        current_action = ACTION_REFRESH;
                        requestNet();
                        // The header and footer are stopped as soon as the request is sent, not
                        // when its response arrives.
                        onLoad();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances the page before the request, and the listener appends the
                        // response to the existing list.
                        pageIndex++;
                        current_action = ACTION_LOADMORE;
                        requestNet();
                        onLoad();
                    }
                }, 2000);
            }
        });

    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // nowtimes is set only by a refresh, so before the first refresh the label shows a fixed
        // text instead of a formatted time.
        if (nowtimes != 0) {
            listView.setRefreshTime(PublishHelper.getDateToString2(nowtimes) + "");
        } else {
            listView.setRefreshTime("刚刚");
        }
    }
    public void bigImageview(){

        // Clearing mCloseFlag lets a later timer message close the door again.
        doorView.setVisibility(View.VISIBLE);
        doorView.mCloseFlag = false;
        doorView.startBounceAnim(mView.getScrollY(), -mView.getScrollY(),1000);
        // Each call installs a new touch listener on the door, replacing the previous one.
        doorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    DownX = event.getX();
                    DownY = event.getY();
                    currentMS = System.currentTimeMillis();
                    RefreshdownY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float moveX = event.getX() - DownX;
                    float moveY = event.getY() - DownY;
                    long moveTime = System.currentTimeMillis() - currentMS;
                    if (bigImgslist != null&&bigImgslist.size()!=0) {
                        // A tap counts only if it is shorter than 300 ms and moves less than 20 px
                        // on each axis. It then opens the lead story.
                        if (moveTime < 300) {
                            if (Math.abs(moveX) < 20 && Math.abs(moveY) < 20) {
                                Intent intent = new Intent();
                                intent.putExtra("newsid", bigImgslist.get(0).getId());
                                intent.setClass(getActivity(), NewsDetailActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    RefreshmupY = (int) event.getY();
                    // A drag of more than 300 px down the door reloads after 2 s. The toast and
                    // the dialog dismissal happen right after the request is sent, not when the
                    // response arrives.
                    if (RefreshmupY - RefreshdownY > 300) {
                        customProgressDialog.show();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestNet();
                                Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();
                                customProgressDialog.dismiss();
                            }
                        }, 2000); // 延时

                    }
                    break;
            }
    	     return false;
    	}
		});
    }

    public void requestNet() {
        // The three cache tables are emptied before every request. doTask then saves the whole
        // in-memory list back, so the cached news is rebuilt from the current list after each
        // response.
        BNewsEntityDBHelper.getInstance(getActivity()).clearColumn();
        newsEntityDBHelper.clearNewsEntitys();
        NewsDetailDBHelper.getInstance(getActivity()).clearNewsdetails();
        bigImgslist=new ArrayList<>();
        RequestParams params = new RequestParams();
        String uids="";
        // uid is the id of the first stored user, or empty when no user is stored.
        if(userInfoDBHelper.IsUserInfo()){
             uids=""+userInfoDBHelper.getUserInfoList().get(0).getId();
        }
        long times = System.currentTimeMillis();
        params.put("pagesize", pageCount);
        params.put("page",pageIndex);
        params.put("times", times);
        params.put("platform", "2");
        params.put("uid",uids);
        // The signature is the MD5 of the timestamp joined by "$" to a fixed key string. It
        // travels with the same "times" value so the two match.
        params.put("sign", HttpHelper.md5(times + "$" + "SIGN_KEY_PLACEHOLDER"));
        HttpHelper.post(getActivity(), R.string.main_news, params, new HttpResultListener());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Hands the whole list and the raw position to PublishHelper, which decides how the tapped
    	// item is opened.
    	PublishHelper.getNewstype(list, position, getActivity(), platformActionListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is rebuilt by initViews on the next view creation. A response that arrives
        // in between fails at notifyDataSetChanged, and doTask's catch logs the failure.
        adapter = null;
    }
    public void datuclose(){
    	// The task is created only once and then reused. shoushi replaces both fields with its
    	// own.
    	if(task==null){
    		task = new TimerTask() {

    			@Override
    			public void run() {

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);                }
            };
    	}
    	
    	if(timer==null){
    		timer = new Timer();
            timer.schedule(task, 1000*5);
    	}else{
    		timer.cancel();
    	}
        
    
    }


    
    public void shoushi(){
        // Replaces task and timer with a one-shot close that fires 3 s after the hint is tapped.
        task = new TimerTask() {

            @Override
            public void run() {

                 Message message = new Message();
                 message.what = 1;
                 handler.sendMessage(message);
            }
    };
    
	        timer = new Timer();
	        timer.schedule(task, 1000*3);
        
    }
    
    SharedPreferences preferences;
    NewsEntityDBHelper newsEntityDBHelper;

    /**
     * Handles every news response, for first load, refresh, load-more and door drag alike.
     * current_action and readMode decide how the list and the door change.
     */
    class HttpResultListener extends HttpRequestResultListener {

        @Override
        public void doTask(String result) {

            try {
                Log.i("wuli", "首页" + result);
                Gson gson = new Gson();
                MainNewsEntity mainNewsEntity = gson.fromJson(result, MainNewsEntity.class);
                // When breturn is false, only the server's error text is shown, and the door check
                // at the end hides the door because bigImgslist is still empty.
                if (mainNewsEntity.isBreturn()) {
                    MainNewsEntity.MainNews mainNews = mainNewsEntity.getObject();

                    // A refresh empties the list before the lead story is added to it below.
                    if (current_action == ACTION_REFRESH) {
                        list.clear();
                    }
                    if (mainNews.getBigImgList() != null&&mainNews.getBigImgList().size()!=0) {
                        bigImgslist.addAll(mainNews.getBigImgList());
                        String title=mainNews.getBigImgList().get(0).getTitle();
                        String title2= title.length()>=9 ? title.substring(0,9)+"\n"+title.substring(9,title.length()) : title;
                        datu_text.setText(title2);
                        final String address=bigImgslist.get(0).getPicurl();
                    final File file=new File("/sdcard/gzckdatu.png");
                        // Without a saved image, Glide fills the door directly. The bitmap request
                        // below also runs in every case to refresh the saved file and the door
                        // image.
                        if(!file.exists()){
                            Glide.with(getActivity()).load(address).into(doorView.getImageView());
                        }
                        // Decoded at 640 by 480, written to the path initViews reads on the next
                        // start, and then shown on the door.
                        Glide.with(getActivity()).load(address).asBitmap().into(new SimpleTarget<Bitmap>(640, 480) {
                            @Override
                            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                saveMyBitmap(bitmap,"/sdcard/gzckdatu.png");
                                doorView.getImageView().setImageBitmap(bitmap);
                            }
                        });
                        // Saves the lead story so the next start can show its title.
                        BNewsEntityDBHelper.getInstance(getActivity()).saveColumnInfo(mainNews.getBigImgList().get(0));

                    // With the door never shown (read mode NONE), the lead story is copied field
                    // by field into a NewsEntity and placed in the list itself. Pull-to-refresh is
                    // turned on because the door's drag-to-refresh is unavailable.
                    if(readMode==ReadModeConstant.NONE){
                        NewsEntity leadNews=new NewsEntity();
                        leadNews.setPicurl(mainNews.getBigImgList().get(0).getPicurl());
                        leadNews.setLinkurl(mainNews.getBigImgList().get(0).getLinkurl());
                        leadNews.setSubtitle(mainNews.getBigImgList().get(0).getSubtitle());
                        leadNews.setId(mainNews.getBigImgList().get(0).getId());
                        leadNews.setTitle(mainNews.getBigImgList().get(0).getTitle());
                        leadNews.setSectionname(mainNews.getBigImgList().get(0).getSectionname());
                        leadNews.setShowtype(mainNews.getBigImgList().get(0).getShowtype());
                        list.add(leadNews);
                        listView.setPullRefreshEnable(true);
                    }else {
                        listView.setPullRefreshEnable(false);
                    }
                    }else {
                        // Without lead stories there is no door to drag, so list pull-to-refresh
                        // is enabled.
                        listView.setPullRefreshEnable(true);

                    }

                    // Both actions append the small-image stories. The difference between them is
                    // only the list.clear earlier for a refresh.
                    switch (current_action) {
                        case ACTION_REFRESH:
                             list.addAll(mainNews.getSmallImaList());
                            break;
                        case ACTION_LOADMORE:

                            list.addAll(mainNews.getSmallImaList());
                            break;
                    }
                    adapter.notifyDataSetChanged();
                    // Saves every entry in the list, not just this page, into the table that
                    // requestNet emptied.
                    for(NewsEntity newsEntity:list){
                        newsEntityDBHelper.saveNewsEntity(newsEntity);
                    }
                } else {
                    T.showShort(getActivity(), mainNewsEntity.getErrorinfo());
                }
                // bigImgslist was reset in requestNet, so this reflects only this response. A
                // response with breturn false therefore hides the door, as does read mode 2, or 1
                // without Wi-Fi.
                if(bigImgslist.size()==0 || readMode==ReadModeConstant.NONE || (readMode==ReadModeConstant.WIFI && !ReadModeConstant.isWifiConnected(getActivity()))){
                    doorView.setVisibility(View.GONE);
                }else {
                    bigImageview();
                }

            } catch (Exception e) {
                // Any failure here is only logged, including a null Gson result, a null list and a
                // destroyed view or activity.
                L.e(e.toString());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable errorInfo) {
            super.onFailure(statusCode, headers, responseBody, errorInfo);
            // With no response, the door is hidden so the cached list stays visible.
            doorView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the start-screen image. Unlike requestNet, this sends platform as a number and no
     * uid or paging.
     */
    public void Advertisement(){

        Long times= System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.put("platform",2);
        params.put("times", times);
        params.put("sign", HttpHelper.md5(times + "$" + "SIGN_KEY_PLACEHOLDER"));
        HttpHelper.post(getActivity(),R.string.get_start_logo,params,new StartLogoListener());


    }
    class StartLogoListener extends HttpRequestResultListener{
        @Override
        public void doTask(String result) {
            try {
                Log.i("wuli", "广告图" + result);
                Gson gson = new Gson();
                AdvertisementEntity startlogo= gson.fromJson(result,AdvertisementEntity.class);
                if(startlogo.breturn){
                    // Only the first advertisement is used. An empty list throws, and the catch
                    // below prints the exception.
                    AdvertisementEntity.Advertisement advertisement=startlogo.getObject().get(0);
                    String starturl=advertisement.getPicurl();
                    Log.i("wuli", "广告图" + starturl);
                    Glide.with(getActivity()).load(starturl).asBitmap().into(new SimpleTarget<Bitmap>(640, 480) {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // saveMyBitmap always writes PNG data, so this .jpg file holds a PNG
                            // image.
                            saveMyBitmap(bitmap,"/sdcard/gzckgg.jpg");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates or overwrites the file at path. A createNewFile failure is ignored because
     * FileOutputStream opens the file itself. If opening fails, the method returns without
     * writing. PNG ignores the quality value of 100.
     */
    public void saveMyBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        if (fOut == null) {
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            // The flush and close failures are each caught separately, so a failed flush still
            // lets close run.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by the list's touch listener on finger up and read by the scroll listener when
     * scrolling stops. It is true only after a downward drag of more than 200 px.
     */
    boolean scrollFlag = false;// 标记是否滑动


}
