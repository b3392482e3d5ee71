/*
 * Runs the launch screen: on create it reports client details to the server, refreshes the channel
 * lists, fetches the first page of main news only when the local big-news table is empty, and asks
 * for the start advertisement. A 3-second zoom on the start image starts a background thread when
 * it ends. That thread posts a rising counter to the handler every 3 seconds: the first message
 * shows a cached ad image or leaves at once, and the second leaves. StartLogoListener handles
 * every server reply, choosing a branch by its tab code to parse JSON into the database helpers or
 * save images to storage.
 */
package com.dorrolor.gznews;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.dorrolor.gznews.bean.AdvertisementEntity;
import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.ChannelItemEntity;
import com.dorrolor.gznews.bean.MainNewsEntity;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.bean.PicurlEntity;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.BNewsEntityDBHelper;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.LeaderChanneDBHelper;
import com.dorrolor.gznews.db.NewsEntityDBHelper;
import com.dorrolor.gznews.db.UnChannelItemDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.T;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SplashActivity extends BaseActivity {
	/**
	 * Read from the "first_pref" preferences in onCreate, defaulting to true; go() uses it to
	 * choose the next screen.
	 */
	boolean isFirstIn = true;
	/**
	 * These codes serve both as handler message ids, which come from tick, and as
	 * StartLogoListener tabs.
	 */
	private static final int GUANGGAO = 1;
	private static final int CHANNEL = 2;
	private static final int HOTS = 3;
	private static final int BIG = 4;
	public static ImageView iv_start;
	ScaleAnimation scaleAnim;
	Thread thread;
	/**
	 * Loop condition for the ticker thread; the handler clears it before go(), so the thread exits
	 * after its current sleep.
	 */
	boolean isthread = true;
	/**
	 * Starts at 1 and rises by one per message, so the first message is GUANGGAO and the second
	 * CHANNEL.
	 */
	private int tick = 1;
	ChannelItemDBHelper channelItemDBHelper;
	UnChannelItemDBHelper unChannelItemDBHelper;
	LeaderChanneDBHelper leaderChanneDBHelper;
	BNewsEntityDBHelper bNewsEntityDBHelper;
	NewsEntityDBHelper newsEntityDBHelper;
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GUANGGAO:
				// Same path the GUANGGAO reply branch saves the downloaded ad to; without mounted
				// storage the path starts with "null" and no file is found.
				File mFile = new File(getSDPath() + "/gzckgg.png");
				// 若该文件存在
				if (mFile.exists()) {
					// Stops the zoom before the cached ad replaces the start picture, which then
					// stays up until the next tick.
					scaleAnim.cancel();
					Bitmap bitmap = BitmapFactory.decodeFile(getSDPath()
							+ "/gzckgg.png");
					iv_start.setImageBitmap(bitmap);
				} else {
					// No cached ad, so leave at the first tick, about 3 seconds after the zoom
					// ends.
					isthread = false;
					go();
				}
				break;
			case CHANNEL:

				// Second tick: the ad has been shown for about 3 seconds, so move on.
				isthread = false;
				go();

				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		sendClientMsg();
		channelItemDBHelper = ChannelItemDBHelper.getInstance(this);
		unChannelItemDBHelper = UnChannelItemDBHelper.getInstance(this);
		leaderChanneDBHelper = LeaderChanneDBHelper.getInstance(this);
		bNewsEntityDBHelper = BNewsEntityDBHelper.getInstance(this);
		newsEntityDBHelper = NewsEntityDBHelper.getInstance(this);
		// The channel list is requested on every launch; main news only when no big-news row is
		// stored yet.
		requestNet();
		if(bNewsEntityDBHelper.getColumnList().size()==0){
			requestNetShouye();
		}
		iv_start = (ImageView) findViewById(R.id.iv_start);
		isFirstIn = getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getBoolean("isFirstIn", true);
		// Created here but started only in onAnimationEnd. Example: the zoom ends at 3 s, tick 1
		// arrives at 3 s and tick 2 at 6 s, which calls go().
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Any exception, an interrupt included, is printed and the loop continues while
				// isthread stays true.
				while (isthread) {
					try {
						Message message = new Message();
						message.what = tick++;
						myHandler.sendMessage(message);
						Thread.sleep(3000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Zooms from 100% to 120% in both directions around the image centre.
		scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f); // 这个两个参数是设置图片缩放的中心位置
		scaleAnim.setFillAfter(true);// 使其可以控制View停留在动画结束时候的状态
		scaleAnim.setDuration(3000);// 动画效果持续的时间
		scaleAnim.setAnimationListener(new Animation.AnimationListener() {// 动画监听事件

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				thread.start();
			}
		});
		iv_start.startAnimation(scaleAnim);
		// Requested after the zoom has begun; the ad shows on this launch only if its download is
		// saved before the first tick, otherwise on a later launch.
		Advertisement();

	}
	/**
	 * Posts device and app details to /client/report; uid is 0 with no stored user, else the first
	 * stored user's id. The reply is only logged and a failure is ignored.
	 */
	private void sendClientMsg() {
		RequestParams params = HttpHelper.getRequestParams();
		long uid = 0;
		boolean isUserInfo = UserInfoDBHelper.getInstance(this).IsUserInfo();
		if (isUserInfo) {
			uid = UserInfoDBHelper.getInstance(this).getUserInfoList().get(0).getId();
		}
		params.put("uid", uid + "");
		TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE); 
		String szImei = TelephonyMgr.getDeviceId(); 
		params.put("uuid", szImei + "");
		params.put("osversion", Build.VERSION.RELEASE+"");
		params.put("clientversion", getAppversionName(getApplication())+"");
		params.put("ostype", "2");
		params.put("channelid", "0");
		long times = System.currentTimeMillis();
		params.put("times", times);
		// The sign is an MD5 of the sent times value joined by "$" to a fixed string.
		String sign = HttpHelper.md5(times + "$" + "SIGN_SALT_PLACEHOLDER");
		params.put("sign", sign);
		HttpHelper.post(this, "/client/report", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						Log.i("wuli", "上报" + new String(responseBody));

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
					}

				});
	}
	/**
	 * Returns null if the package lookup throws; the caller's string concatenation then sends
	 * "null".
	 */
	private String getAppversionName(Context context) {
		String versionName = null;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionName
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm
					.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * finish() removes the splash from the back stack, so back from the next screen does not
	 * return here.
	 */
	public void go() {
		Intent intent = null;
		if (isFirstIn) {
			intent = new Intent(this, Splash2Activity.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * One listener type serves all requests; the tab given at construction picks the parse branch.
	 * Any exception while parsing, such as get(0) on an empty list, is caught and printed.
	 */
	class StartLogoListener extends HttpRequestResultListener {
		private int tab;

		public StartLogoListener(int tab) {
			this.tab = tab;
		}

		@Override
		public void doTask(String responseText) {
			try {
				switch (tab) {
				case GUANGGAO:
					Log.i("wuli", "gg" + responseText);

					gson = new Gson();
					AdvertisementEntity advertisementEntity = gson.fromJson(
							responseText, AdvertisementEntity.class);
					if (advertisementEntity.breturn) {

						// Only the first ad entry is used.
						String url = advertisementEntity.getObject().get(0)
								.getPicurl();
						long times = System.currentTimeMillis();
						// An ad past its end time has its cached file deleted, so the next
						// launch's first tick leaves at once; otherwise the image is fetched at
						// 640x480 and saved over the same file.
						if (times > advertisementEntity.getObject().get(0)
								.getEndtime()) {
							File mFile = new File(getSDPath() + "/gzckgg.png");
							if (mFile.exists()) {
								mFile.delete();
							}
						} else {
							Glide.with(getApplicationContext())
									.load(url)
									.asBitmap()
									.into(new SimpleTarget<Bitmap>(640, 480) {
										@Override
										public void onResourceReady(
												Bitmap bitmap,
												GlideAnimation<? super Bitmap> glideAnimation) {
											saveMyBitmap(
													bitmap,getSDPath()+ "/gzckgg.png");
										}
									});
						}

					}
					break;
				case CHANNEL:
					Log.i("wuli", "CHANNEL" + responseText);
					gson = new Gson();
					ChannelItemEntity channelItemEntity = gson.fromJson(
							responseText, ChannelItemEntity.class);
					if (channelItemEntity.isBreturn()) {
						ChannelItemEntity.ChannelItemList channelItemList = channelItemEntity
								.getObject();
						// Ordered and unordered channels are merged so both can be matched by name
						// against the stored tables.
						List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
						channelItems.addAll(channelItemList.getOrderList());
						channelItems.addAll(channelItemList.getUnorderlist());
						// With stored channels, a server item whose name matches a stored row
						// takes that row's keyId and updates it; names found in neither table are
						// added to neither.
						if(channelItemDBHelper.IsChannelItem()){
							List<ChannelItem> channelItemsdb=channelItemDBHelper.getChannelItemList();
							List<ChannelItem> unchannelItemsdb=unChannelItemDBHelper.getChannelItemList();
							for(int i=0;i<channelItems.size();i++){
								for(int j=0;j<channelItemsdb.size();j++){
									if(channelItemsdb.get(j).getName().equals(channelItems.get(i).getName())){
										channelItems.get(i).setKeyId(channelItemsdb.get(j).getKeyId());
										channelItemDBHelper.updateChannelItem(channelItems.get(i));
									}
								}
								for(int j=0;j<unchannelItemsdb.size();j++){
									if(unchannelItemsdb.get(j).getName().equals(channelItems.get(i).getName())){
										channelItems.get(i).setKeyId(unchannelItemsdb.get(j).getKeyId());
										unChannelItemDBHelper.updateChannelItem(channelItems.get(i));
									}
								}
							}
						}else{
							// First run: ordered channels go to the channel table, unordered ones
							// to the un-channel table.
							for (int i = 0; i < channelItemList.getOrderList().size(); i++) {
								channelItemDBHelper.saveChannelItem(channelItemList.getOrderList().get(i));
							}
							for (int i = 0; i < channelItemList.getUnorderlist().size(); i++) {
								unChannelItemDBHelper.saveChannelItem(channelItemList.getUnorderlist().get(i));
							}
							
						}
						// Leader channels are saved on every successful reply, whichever branch
						// ran above.
						List<ChannelItem> leaderchannelItems = channelItemList.getLeaderList();
						for (int i = 0; i < leaderchannelItems.size(); i++) {
							leaderChanneDBHelper.saveChannelItem(leaderchannelItems.get(i));
						}
					} else {
						Toast.makeText(getApplicationContext(),
								channelItemEntity.getErrorinfo(),
								Toast.LENGTH_SHORT).show();
					}

					break;

				case HOTS:
					Gson gson = new Gson();
					MainNewsEntity mainNewsEntity = gson.fromJson(
							responseText, MainNewsEntity.class);
					if (mainNewsEntity.isBreturn()) {
						MainNewsEntity.MainNews mMainNews = mainNewsEntity
								.getObject();
						// Only the first big-image item is stored, and its picture is saved to a
						// fixed /sdcard path, while every small-image item is saved.
						bNewsEntityDBHelper.saveColumnInfo(mMainNews
								.getBigImgList().get(0));
						for (int i = 0; i < mMainNews.getSmallImaList().size(); i++) {
							newsEntityDBHelper.saveNewsEntity(mMainNews
									.getSmallImaList().get(i));
						}
						Glide.with(getApplicationContext())
								.load(mMainNews.getBigImgList().get(0)
										.getPicurl())
								.asBitmap().into(new SimpleTarget<Bitmap>(640, 480) {
									@Override
									public void onResourceReady(
											Bitmap bitmap,
											GlideAnimation<? super Bitmap> glideAnimation) {
										saveMyBitmap(
												bitmap, "/sdcard/gzckdatu.png");
									}
								});
					} else {
						T.showShort(getApplicationContext(),
								mainNewsEntity.getErrorinfo());
					}
					break;

				case BIG:
					Gson gson2 = new Gson();
					PicurlEntity picurlEntity = gson2.fromJson(
							responseText, PicurlEntity.class);
					if (picurlEntity.breturn) {
						picurlEntity.getObject();

					} else {
						Toast.makeText(getApplicationContext(),
								picurlEntity.getErrorinfo(), Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reused by the GUANGGAO and CHANNEL branches; HOTS and BIG build local Gson instances.
	 */
	Gson gson;

	public void Advertisement() {

		// Platform 2 with the current time; the sign is MD5 of the time and the fixed string, as
		// in sendClientMsg.
		Long times = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.put("platform", 2);
		params.put("times", times);
		String sign = HttpHelper.md5(times + "$" + "SIGN_SALT_PLACEHOLDER");
		params.put("sign", sign);
		HttpHelper.post(SplashActivity.this, R.string.get_start_logo, params,
				new StartLogoListener(GUANGGAO));
	}

	public void requestNet() {
		RequestParams params = new RequestParams();
		Long uid = 0l;
		long times = System.currentTimeMillis();
		boolean isUserInfo = UserInfoDBHelper.getInstance(this)
				.IsUserInfo();
		if (isUserInfo) {
			uid = UserInfoDBHelper.getInstance(this)
					.getUserInfoList().get(0).getId();
		}
		params.put("platform", "2");
		params.put("times", times);
		// Unlike the other requests, the sign covers uid (0 with no stored user) before the time.
		String sign = HttpHelper.md5(uid + "$" + times + "$" + "SIGN_SALT_PLACEHOLDER");
		params.put("sign", sign);

		HttpHelper.post(this,R.string.get_news_subscription, params, new StartLogoListener(CHANNEL));

	}
	public void requestNetShouye() {
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		// First page of 20 items.
		params.put("pagesize", 20);
		params.put("page", 1);
		params.put("times", times);
		params.put("platform", "2");
		String sign = HttpHelper.md5(times + "$" + "SIGN_SALT_PLACEHOLDER");
		params.put("sign", sign);
		HttpHelper.post(SplashActivity.this, R.string.main_news,params,new StartLogoListener(HOTS));

	}

	/**
	 * Writes the bitmap as PNG to the given path, creating or overwriting the file; returns
	 * without writing if the stream cannot be opened. A failing createNewFile is ignored because
	 * opening the stream can still create the file.
	 */
	public void saveMyBitmap(Bitmap mBitmap, String bitName) {

		File f = new File(bitName);
		try {
			f.createNewFile();
		} catch (IOException e) {

		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 文件无法打开时不写入
		if (fOut == null)
			return;
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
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

	public String getSDPath() {
		File sdDir = null;
		// Uses the external storage root only when the state is MEDIA_MOUNTED; otherwise the path is
		// "null", where no ad file is found and none can be written.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return String.valueOf(sdDir);

	}

	
}
