/*
 * Hosts the main news pager: page 0 is a HomeFragment and each later page shows one subscribed
 * channel, with a left sliding menu behind it. onCreate starts the SDKs and an update check,
 * builds the menu, then init chooses whether the channel list comes from the server or from the
 * local channel tables. Both paths end in initFragment, which rebuilds the shared static fragments
 * list and a new adapter, and the server callback also rewrites both channel tables for later
 * offline starts. Static fields such as m_vp, menu, fragments, CurrentItem, state and Go are
 * shared with other screens, and CurrentItem is reset to 0 once it has been applied.
 */
package com.dorrolor.gznews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.dorrolor.gznews.adapter.NewsFragmentPagerAdapter;
import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.ChannelItemEntity;
import com.dorrolor.gznews.bean.Column;
import com.dorrolor.gznews.bean.UpdateEntity;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.UnChannelItemDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.fragment.HomeFragment;
import com.dorrolor.gznews.fragment.LeaderFragment;
import com.dorrolor.gznews.fragment.NewsFragment;
import com.dorrolor.gznews.fragment.SampleListFragment;
import com.dorrolor.gznews.myinfo.MyContributeActivity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.ExitApplicaiton;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.utils.ThemeUtil;
import com.dorrolor.utils.UpdateManager;
import com.igexin.sdk.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainActivity extends BaseActivity  {
	private Column c;
	public final static String ID_KEY = "id_key";
	/**
	 * Static so getViewPager and other classes can reach the pager, and reassigned every time init
	 * runs.
	 */
	public static ViewPager m_vp;
	HomeFragment homeFragment;
	public ImageView iv_guanggao;
	public static ImageView iv_first;
	/**
	 * Page index to jump to on the next pager build; reset to 0 after use so it applies only once.
	 */
	public static int CurrentItem=0;
	/**
	 * Ordered channels. Channel i sits on pager page i+1 because page 0 is always the home page.
	 */
	public List<ChannelItem> Columnlist = new ArrayList<ChannelItem>();
	NewsFragment newfragment;
	private ViewGroup group;
	NewsFragmentPagerAdapter mAdapetr;
	//侧滑
	private static SlidingMenu menu;
	/**
	 * Shared list handed to the adapter; initFragment clears and refills it on every rebuild.
	 */
	public static ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Checked in onResume: when set, the flag is cleared and the activity finishes and relaunches
	 * itself.
	 */
	public static boolean state=false;
	public View rl_canvers ;
	Bundle savedInstanceState;
	/**
	 * Written by other screens, for example set to the post-comment label before the detail screen
	 * opens login.
	 */
	public static String Go = "";
	public static boolean WriteComment=false;
	/**
	 * Static, and true only during the two seconds after the first back press.
	 */
	private static boolean isExit = false;
	private UnChannelItemDBHelper unChannelItemDBHelper;
	private ChannelItemDBHelper channelItemDBHelper;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private MyConnectionListener connectionListener = new MyConnectionListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.savedInstanceState=savedInstanceState;
		ThemeUtil.Custom(this);
		//初始化
		ShareSDK.initSDK(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushManager.getInstance().initialize(this.getApplicationContext()); // 个推初始化
		// Registered here and removed in onDestroy, so the chat manager does not hold this
		// activity after it is destroyed.
		EMChatManager.getInstance().addConnectionListener(
				connectionListener);
		//exit
		ExitApplicaiton.add(this);
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// Built on the shared list before any channel is known; initFragment replaces this
		// adapter.
		mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		checkVersion();  //检测新闻版本
		// The menu must exist before init, because the page listener and the grid callback both
		// call menu.
		initSlidingMenu();
		init();
	}

	private void init() {
			// 从数据库中获取数据
			sharedPreferences = getSharedPreferences("picurl_temp", Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			rl_canvers=findViewById(R.id.rl_canvers);
			m_vp = (ViewPager) findViewById(R.id.viewpager);
			m_vp.setOnPageChangeListener(pageListener);//滑行监听
			m_vp.setOffscreenPageLimit(0);
			group = (ViewGroup)findViewById(R.id.viewGroup);

			// 初始化频道栏目内容 如果栏目数据库没有记录则导入
			channelItemDBHelper = ChannelItemDBHelper.getInstance(this);
			unChannelItemDBHelper = UnChannelItemDBHelper
					.getInstance(this);
			boolean channel;
			boolean unChanne;
			// channel and unChanne are true when the matching local table has no rows.
			if (channelItemDBHelper.getChannelItemList().size() == 0) {
				channel = true;
			} else {
				channel = false;
			}
			if (unChannelItemDBHelper.getChannelItemList().size() == 0) {
				unChanne = true;
			} else {
				unChanne = false;
			}
			// A logged-in user with a network connection always fetches the list from the server.
			// Otherwise the server is asked only when both tables are empty. For example, offline
			// with 5 stored channels builds 5 channel pages from the local list.
			if (PublishHelper.isNetworkAvailable(this)&&UserInfoDBHelper.getInstance(this).IsUserInfo()) {
				requestNet();
			} else {
				// If only the subscribed table is empty, the local path still runs and builds just
				// the home page.
				if (channel && unChanne) { // 表中没有数据
					requestNet();
				} else {
					Columnlist = channelItemDBHelper.getChannelItemList();
					initFragment();
					// Applied here when initFragment did not already use it, because initFragment
					// jumps only for a logged-in user.
					if (CurrentItem != 0) {
						m_vp.setCurrentItem(CurrentItem);
						CurrentItem=0;
					}
				}
			}
	}

	/**
	 * Each channel gets a bundle with its title, id, index among channels and size, which is the
	 * channel count plus one for the home page. For 3 channels, size is 4 and the channel at index
	 * 1 is shown on page 2. Channels whose isorder is "2" get a LeaderFragment and all others get
	 * a NewsFragment. The home fragment is created once and reused across rebuilds.
	 */
	private void initFragment() {
		try {
			if(homeFragment==null){
				homeFragment=new HomeFragment();
			}
			// 清空fragment
			fragments.clear();
			fragments.add(homeFragment);
			for (int i = 0, size = Columnlist.size(); i < size; i++) {
				// 初始化各个Fragment
					Bundle data = new Bundle();
					data.putString("title", Columnlist.get(i).getName());
					data.putInt("id", Columnlist.get(i).getId());
					data.putInt("index",i);
					data.putInt("size",size+1);
					if(Columnlist.get(i).getIsorder().equals("2")){
						LeaderFragment fragment=new LeaderFragment();
						fragment.setArguments(data);
						fragments.add(fragment);					
					}else{
					newfragment = new NewsFragment();
					newfragment.setArguments(data);
					fragments.add(newfragment);
					}
			}
			// 为m_vp设置adapter
			mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
			m_vp.setAdapter(mAdapetr);
			// The stored page is restored only for a logged-in user; otherwise it stays set for
			// init to apply.
			if (CurrentItem != 0&&UserInfoDBHelper.getInstance(this).IsUserInfo()) {
				m_vp.setCurrentItem(CurrentItem);
				CurrentItem=0;
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request 100 that comes back OK leads on to the contribution list.
		if(requestCode==100&&resultCode==RESULT_OK){
			startActivity(new Intent(this, MyContributeActivity.class));
		}
	}
	private void initListener() {}
	@Override
	protected void onDestroy() {
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		ThemeUtil.IsState(this);
		if(state){
			state=false;
			this.finish();
			startActivity(new Intent(this,MainActivity.class));
		}
	}
	//滑行监听
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Only on the home page can the menu be swiped open from anywhere; on channel pages
			// horizontal swipes go to the pager instead.
			if(position == 0) 
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			else
				menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	};
	/**
	 * Attaches a left menu to the activity content with no fade. The menu's content is a
	 * SampleListFragment that gets callBack for item taps.
	 */
	private void initSlidingMenu(){
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setBehindWidth(R.dimen.slidmenu_behind_width_Off);
		menu.setBehindOffsetRes(R.dimen.slidmenu_behind_width_Off);
		menu.setFadeDegree(0.0f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu_frame);
		//侧滑下拉栏出现时增加遮罩层
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {         
			@Override         
			public void onOpen() {                
				rl_canvers.setVisibility(View.VISIBLE);            
			}         
		});         
		menu.setOnCloseListener(new  SlidingMenu.OnCloseListener() {              
			@Override             
			public void onClose() {                    
				rl_canvers.setVisibility(View.GONE);               
			 }
		  });
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SampleListFragment(callBack)).commit();
	}
	
	/**
	 * A grid tap gives a page index. The callback jumps the pager there and then toggles the menu
	 * shut.
	 */
	public SampleListFragment.GridItemCallBack callBack =new SampleListFragment.GridItemCallBack(){
		@Override
		public void Item(int post) {
			m_vp.setCurrentItem(post); 
			menu.toggle();
		}
		
	};
	@Override
	public void onBackPressed() {
		// Back closes an open menu first and only otherwise goes to the default behaviour.
		if(menu.isMenuShowing())
			menu.showContent();
		else 
			super.onBackPressed();
	}

	// 退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the menu closed, the back key is taken here for the double-press exit. With the
		// menu open, it falls through to the default key handling, which leads on to
		// onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK && !menu.isMenuShowing()) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The first press sets isExit and schedules a message 2000 ms later to clear it. A second
	 * press within that window closes all activities registered with ExitApplicaiton.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次后退键退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			ExitApplicaiton.close();
		}
	}
	/**
	 * Ends the exit window opened by exit().
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		};
	};
	public static SlidingMenu getmenu(){
		return menu;
	}	
	public static ViewPager getViewPager(){
		return m_vp;
	}
	/**
	 * On breturn true, Columnlist takes the ordered channels and both local tables are cleared and
	 * refilled. On breturn false, the server's error is shown and Columnlist stays empty, so only
	 * the home page is built. If parsing or saving throws, the list is reloaded from the local
	 * subscribed table. The finally block rebuilds the pager in every case.
	 */
	class httpResultListener extends HttpRequestResultListener{
		@Override
		public void doTask(String result) {
			try {
				Columnlist.clear();
				Gson gson =new Gson();
				ChannelItemEntity entity=gson.fromJson(result, ChannelItemEntity.class);
				if(entity.isBreturn()){
					ChannelItemEntity.ChannelItemList object  = entity.getObject();
					List<ChannelItem> orderList = object.getOrderList();
					List<ChannelItem> unorderList = object.getUnorderlist();
					Columnlist.addAll(orderList);
					//写入到本地数据库
					channelItemDBHelper.clearChannelItem();
					for(int i=0,len=orderList.size();i<len;i++){
						// Columnlist was cleared and then filled with orderList, so
						// Columnlist.get(i) is orderList.get(i).
						channelItemDBHelper.saveChannelItem(Columnlist.get(i));
					}
					unChannelItemDBHelper.clearChannelItem();
					for(int i=0,len=unorderList.size();i<len;i++){
						unChannelItemDBHelper.saveChannelItem(unorderList.get(i));
					}
				}else{
					Toast.makeText(getApplicationContext(), entity.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Columnlist = channelItemDBHelper.getChannelItemList();
			}finally{
				initFragment();
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			// A failed request still rebuilds, using whatever Columnlist held before the call.
			initFragment();
		}
		
	}
	/**
	 * uid is the first stored user's id, or 0 with nobody logged in. uid is used only inside the
	 * signature and is not sent as a parameter. For example, uid 0 and times 123 sign the string
	 * "0$123$" followed by the secret.
	 */
	public void requestNet(){
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		Long uid;
		if(UserInfoDBHelper.getInstance(this).IsUserInfo()){
			uid = ((UserInfo) UserInfoDBHelper.getInstance(this).getUserInfoList().get(0)).getId();
		}else{
			uid=(long) 0;
		}
		params.put("times", times);
		params.put("sign", HttpHelper.md5(uid+"$"+times+"$"+"YOUR_SIGN_SECRET"));
		HttpHelper.post(this,R.string.get_news_subscription, params, new httpResultListener());
	}
	/**
	 * Passes the server's update fields, together with this app's own version code, to
	 * UpdateManager, which shows the notice dialog.
	 */
	protected void Downdialog(String url, double androidversion, String detil,
			boolean forceUpdate, String MainVersion, String Minorversion) {
				UpdateManager mUpdateManager = new UpdateManager(this, url,
						androidversion, getAppVersionCode(this), detil,
						forceUpdate, MainVersion, Minorversion, this);
				mUpdateManager.showNoticeDialog();
	}
	/**
	 * Returns -1 if the package lookup fails.
	 */
	private int getAppVersionCode(Context context) {
		int versionCode = -1;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 检测新闻版本信息
	 */
	public void checkVersion() {

		// Sends the platform name and the installed version code. Only the timestamp is signed,
		// and any error while building the request is ignored.
		try {
			Long times = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("platform", this.getResources().getString(R.string.platform));
			params.put("version", getAppVersionCode(this));
			params.put("times", times);
			params.put("sign", HttpHelper.md5(times + "$YOUR_SIGN_SECRET"));
			HttpHelper.post(this, R.string.get_updata, params, new UpdataListener());
		} catch (Exception e) {
		}
	}

	/**
	 * A dialog appears only when breturn is true. A forceflag of "0" is passed as forceUpdate
	 * true. The main and minor versions are passed on as strings, and parse errors are logged with
	 * no dialog shown.
	 */
	class UpdataListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			if(result!=null){
				try {
					Gson gson = new Gson();
					UpdateEntity entity = gson.fromJson(result,UpdateEntity.class);
					if(entity.breturn){
						UpdateEntity.Updata up=entity.getObject();
						Downdialog(up.getFileurl(),up.getAndroidversion(),up.getDetail(),up.getForceflag().equals("0"),up.getMainversion()+"",up.getMinorversion()+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}
		@Override
		public void onDisconnected(final int error) {
			// The disconnect callback is handled on the UI thread before stored data or UI is
			// touched.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// -1014: 帐号在其他设备登录
					if (error == -1014) {
						// Clears the stored user, tells the user, and opens a fresh main screen.
						UserInfoDBHelper.getInstance(getApplicationContext()).clearUserInfo();
						Toast.makeText(getApplicationContext(), "帐号已在其他地方登录", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(MainActivity.this,MainActivity.class));
					}

				}
			});
		}
	}
}
