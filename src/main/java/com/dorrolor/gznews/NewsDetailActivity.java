/*
 * Shows one news article by id. It fetches the article, caches it in the local detail table,
 * fetches its comments, and then renders either a remote page or a local HTML template that it
 * fills through JavaScript calls. Control runs from onCreate to init and loadData, then
 * HttpResultListener, doNewsReplayList and CommentListener, which ends in getdata; with no
 * network, loadData reads the cached article and calls getdata directly. The activity also handles
 * praise, collection, comment posting with an emoji panel, sharing, a swipe gesture and a
 * stretchable header image, and it plays video articles through the shared VideoPlayBase. Each
 * server request carries a times value and an md5 sign built from ids, that timestamp and a fixed
 * key, joined by '$'.
 */
package com.dorrolor.gznews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrolor.gznews.bean.AdvertiseEntity;
import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.CommentEntity;
import com.dorrolor.gznews.bean.NewsDetailEntity;
import com.dorrolor.gznews.bean.Newsdetail;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.NewsDetailDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.face.FaceView;
import com.dorrolor.gznews.face.PageView;
import com.dorrolor.gznews.face.bean.Business;
import com.dorrolor.gznews.setting.TestSizeActivity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.DampView;
import com.dorrolor.utils.FontSizeConstant;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.utils.ReadModeConstant;
import com.dorrolor.utils.ThemeUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.MyTextureViewSurface;
import tv.danmaku.ijk.media.widget.VideoPlayBase;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Article id from the "newsid" extra. It is sent as a string in request params and parsed with
	 * Long.parseLong for the offline lookup, so it must hold digits there.
	 */
	private String id;
	private TextView support_account;
	private TextView comment_account;
	private ImageView imageView1;
	private View read_comment_list;
	private View news_praise;
	private View share;
	private View write_comment_layout;
	private View collect;
	View video_layout;
	private WebView news_details;

	private String title;
	private int lastResize;
	private PopupWindow mPopupWindow;
	private View mPopView;
	private RelativeLayout mCanversLayout;
	private ImageView iv_close,post1;
	private View view_qq,view_qzone,view_sinaweibo,view_wechatmoments,view_wechat,view_email;
	private TextView btn_cancel,post2;
	private ImageView iv_collect,iv_praise;
	private FragmentTransaction transaction;
	private ImageView face,iv_text_size,iv_back,iv_yejian;
	private EditText comment_edit;
	FaceView faceView;
	/**
	 * Comments of this article. doNewsReplayList replaces it with a fresh list and CommentListener
	 * fills it. Only its first five entries reach the page, and reply links numbered 0 to 4 index
	 * straight into it.
	 */
	private ArrayList<CommentEntity.CommentInfo> list = new ArrayList<CommentEntity.CommentInfo>();
	public static boolean isFullScreen = false;
	private FragmentManager fm;
	Bundle savedInstanceState;
	/**
	 * Id of the comment being answered. It is static, so every instance of this activity shares
	 * it. postComment sends it only when it is non-zero and then sets it back to 0.
	 */
	public static int quoteid=0;
	private Newsdetail newsdetail;
	private AdvertiseEntity advertiseEntity;
	/**
	 * Whether the article is collected. CheakCollectListener sets it from the server, and the
	 * collect button flips it as soon as its request is sent.
	 */
	public boolean isCollect = false;
	private String detail;
	private String picurl;
	private String author;
	private String publishTime;
	/**
	 * Index, as a string, of a reply link tapped while logged out. After login, onResume opens the
	 * reply window for it and clears it; an empty string means nothing is pending.
	 */
	private String onclick = "";
	private String sharePaltform;
	/**
	 * Related articles from the detail reply, kept in server order so a link's index maps back to
	 * the same entry.
	 */
	private List<NewsDetailEntity.Relevant> relevants = new ArrayList<NewsDetailEntity.Relevant>();
	private String summary;
	OnekeyShare oks;
	ClipboardManager cm;
	/**
	 * Written by initImagePath on a background thread, and set to null if writing the icon fails.
	 * showShare falls back to it when the article has no share picture.
	 */
	public String IMAGE_PATH;// 默认分享图标路径
	/**
	 * Font size read by setSize and passed to the page's changerFontSize on every page load.
	 */
	private int fontSize;
	private SharedPreferences sharedPreferences;
	private WebView webView;
	private static final int MSG_RESIZE = 1;
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	private static final int DEFAULT_DISK_CACHE_SIZE = 67108864;
	private Handler mHandler;
	private String mVideoPath;
	private TextureView textureView;
	private MediaController mMediaController;
	public static String filename;
	VideoPlayBase videoPlayBase;
	CustomProgressDialog customProgressDialog;
	private static final String TAG = "CommentActivity";
	private final String TAG_WEB = "onPageFinished";
	private final String FILE_NAME = "gzck_share.png";
	private View mBufferingIndicator;
	/**
	 * Image sources from the article body, in document order. onPageFinished fills it and the link
	 * handler reads it.
	 */
	private ArrayList<String> pictures;
	/**
	 * Set in loadData to the logged-in user's id; it stays empty when nobody is logged in.
	 */
	String uid = "";
	/**
	 * Header picture URL, shared by the Glide loads and the tap-to-load listener in NONE read
	 * mode.
	 */
	String address = "";
	/**
	 * matrix is rebuilt from currentMatrix on each drag move. currentMatrix is the image matrix
	 * captured at ACTION_DOWN, so every move scales from the same starting state.
	 */
	private Matrix matrix = new Matrix();
	private Matrix currentMatrix = new Matrix();
	private Matrix defaultMatrix = new Matrix();
	private int mode = 0;
	
	private final int MODE_DRAG = 1;
	private PointF startPoint = new PointF();
	/**
	 * Base size of the header image that the pull-down stretch scales from.
	 */
	private float imgWidth;
	private float imgHeight;
	private float dragY=0;
	/**
	 * Set by the article WebView's touch listener and read by the scroll view's ACTION_UP.
	 * Together with downTime, it detects a horizontal swipe.
	 */
	private float downX=0;
	private float upX=0;
	public DampView scroll;
	/**
	 * Set to true once a video has been prepared. It is static, so it is not tied to one instance.
	 */
	public static boolean isstart=false;
	NewsDetailDBHelper newsDetailDBHelper;
	long downTime;
	/**
	 * Shows the progress dialog before loading. The dialog is cancelled at the end of getdata or
	 * in the error branches of the load. The share icon file is prepared on a separate thread, so
	 * that disk write runs off the main thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState=savedInstanceState;
		setContentView(R.layout.activity_news_detail);
		customProgressDialog=new CustomProgressDialog(this);
		customProgressDialog.show();
		newsDetailDBHelper=NewsDetailDBHelper.getInstance(this);
		id = getIntent().getStringExtra("newsid");
		init();
		loadData();
		new Thread(){
			public void run() {
				initImagePath();
			};
		}.start();
	}
	
	/**
	 * With a network, posts id, times, platform "2" and sign to the detail endpoint and hands the
	 * reply to HttpResultListener. Without a network, it falls back to the article cached by an
	 * earlier successful load. If nothing is cached, it only shows a toast and closes the dialog.
	 */
	public void loadData() {
		if (PublishHelper.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			long times = System.currentTimeMillis();
			// uid is filled only for a logged-in user; it is not part of this request's params.
			if(UserInfoDBHelper.getInstance(this).IsUserInfo()){
				uid=""+UserInfoDBHelper.getInstance(this).getUserInfoList().get(0).getId();
			}
			params.put("id", id);
			params.put("times", times);
			params.put("platform", "2");
			// The sign is the md5 of id, times and the fixed key joined by '$'. The same times
			// value is sent in params, so both must come from one reading of the clock.
			params.put("sign",HttpHelper.md5(id+"$"+times+"$"+"SIGN_KEY"));
			HttpHelper.post(this, R.string.get_detail_id, params,new HttpResultListener());
		} else {
			// Long.parseLong throws on a non-numeric id, so this branch needs the extra to hold
			// digits.
			if(newsDetailDBHelper.getNewsdetail(Long.parseLong(id))==null){
				Toast("网络连接失败");
				customProgressDialog.cancel();
			}else{
				newsdetail=newsDetailDBHelper.getNewsdetail(Long.parseLong(id));
				getdata();
			}
		}
	}

	public void init() {
		webView = (WebView) findViewById(R.id.webView2);
		support_account = (TextView) findViewById(R.id.support_account);
		comment_account = (TextView) findViewById(R.id.comment_account);
		read_comment_list = findViewById(R.id.read_comment_list);
		video_layout = findViewById(R.id.video_layout);
		// Sizes the video area to a 16:9 frame of the screen width, dividing by 16 first in
		// integer arithmetic. For example, a 1080 px screen gives 1080/16 = 67, times 9 = 603 px
		// rather than 607.
		ViewGroup.LayoutParams params = video_layout.getLayoutParams();
	    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	    int screenWidth = wm.getDefaultDisplay().getWidth();
		params.height = screenWidth/16*9;
		video_layout.setLayoutParams(params);
		news_praise = findViewById(R.id.news_praise);
		share = findViewById(R.id.share);
		write_comment_layout = findViewById(R.id.write_comment_layout);
		collect=findViewById(R.id.collect);
		scroll=(DampView)findViewById(R.id.scroll);
		iv_collect=(ImageView)findViewById(R.id.iv_collect);
		iv_praise=(ImageView)findViewById(R.id.iv_praise);
		imageView1=(ImageView)findViewById(R.id.imageView1);
		// The header image gets the same 16:9 height as the video area, so the two can swap in the
		// same space.
		ViewGroup.LayoutParams imageParams = imageView1.getLayoutParams();
		imageParams.height = screenWidth/16*9;
		imageView1.setLayoutParams(imageParams);
		scroll.setImageView(imageView1);
		news_details=(WebView)findViewById(R.id.webView1);
		news_details.setBackgroundColor(Color.parseColor("#F1F1F1"));
		// Only records where and when a touch starts. Returning false leaves the event to the
		// WebView, so scrolling and link taps still work. The scroll view's ACTION_UP below reads
		// these values.
		news_details.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downTime=System.currentTimeMillis();
					break;
				}
				return false;
			}
		});
		// Returning true consumes long presses, so the WebView's own long-press handling, such as
		// text selection, does not start.
		news_details.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		// Reads the saved font size before any page is loaded, so fontSize is ready when
		// onPageFinished first runs.
		setSize();
		iv_text_size=(ImageView)findViewById(R.id.iv_text_size);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_yejian=(ImageView)findViewById(R.id.iv_yejian);
		iv_text_size.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_yejian.setOnClickListener(this);
		read_comment_list.setOnClickListener(this);
		news_praise.setOnClickListener(this);
		share.setOnClickListener(this);
		write_comment_layout.setOnClickListener(this);
		collect.setOnClickListener(this);
		// Stretches the header image when the content is pulled down at the top, and turns a fast
		// horizontal swipe into navigation. It always returns false, so the DampView still
		// receives and scrolls with every event.
		scroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Acts only when the scroll view is at its very top; otherwise the event is
					// left alone.
					if(v.getScrollY()!=0){return false;}
					int[] location = new int[2];
					imageView1.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
					// A drag starts only if the image's top edge is at or below the window top, so
					// the image is fully in view at the top.
					if(location[1]>=0){
						mode = MODE_DRAG;
						currentMatrix.set(imageView1.getImageMatrix());
						startPoint.set(event.getX(),event.getY());
					}
				break;
					
				case MotionEvent.ACTION_MOVE:
					if(v.getScrollY()!=0){return false;}
					if(mode == MODE_DRAG)
					{
						float dx = event.getX()-startPoint.x;
						float dy = event.getY()-startPoint.y;
						// The stretch stops at one and a half times the height: imgHeight + dy/2
						// <= 1.5 × imgHeight holds only while dy <= imgHeight.
						if(imgHeight+(dy/2) <= 1.5*imgHeight)
						{
							matrix.set(currentMatrix);
							// Half the finger travel is added to the height. For example, with
							// imgHeight 600 and dy 300, the scale is (600 + 150) / 600 = 1.25.
							float scale = (imgHeight+(dy/2))/imgHeight;
							// Only downward pulls resize; an upward move leaves the last size in
							// place.
							if(dy>0)
							{
								dragY=dy;
								// Resizes the view as well as its matrix, so the layout grows with
								// the image.
								ViewGroup.LayoutParams imageParams =new ViewGroup.LayoutParams((int)(imgWidth*scale),(int)(imgHeight*scale));
								imageView1.setLayoutParams(imageParams);
								// Scales only vertically, about the top edge at the horizontal
								// centre, so the image stretches downward.
								matrix.postScale(1.0f, scale, imgWidth/2, 0);
								imageView1.setImageMatrix(matrix);
							}
						
						}
					}
				break;
				case MotionEvent.ACTION_UP:
				    upX = event.getX();
					long moveTime=System.currentTimeMillis()-downTime;
					// A swipe counts only if the finger moved more than 330 px sideways within 200
					// to 500 ms. For example, down at x 100 and up at x 480 after 300 ms gives
					// 380, so the activity closes. A leftward move of the same size opens the
					// comment list instead.
					if((upX - downX > 330)&&moveTime<500&&moveTime>200){
						NewsDetailActivity.this.finish();
					}else if(newsdetail!=null&&(upX - downX < -330)&&moveTime<500&&moveTime>200){
						Intent intent = new Intent();
						intent.putExtra("id", "" + newsdetail.getId());
						intent.setClass(NewsDetailActivity.this,CommentActivity.class);
						startActivity(intent);
					}
				break;
				}
				
				return false;
			}
		});

	}

	/**
	 * Loads the saved font size, defaulting to FontSizeConstant.NORMAL_SIZE, and reloads the
	 * article page. The reload runs onPageFinished again, which passes fontSize to
	 * changerFontSize. onResume calls this method when TestSizeActivity reports a change.
	 */
	public void setSize() {
		news_details.getSettings();
		sharedPreferences = getSharedPreferences("font_size",
				Activity.MODE_PRIVATE);
		fontSize = sharedPreferences.getInt("font_size", FontSizeConstant.NORMAL_SIZE);
		news_details.reload();
	}

	/**
	 * Formats a millisecond time as month-day hour:minute in the default time zone, for comment
	 * times. getDateToString2 adds the year and is used for the publish time.
	 */
	public static String getDateToString(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
		return sf.format(d);
	}
	public static String getDateToString2(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(d);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			int commentSize = data.getIntExtra("comment_size", 0);
			comment_account.setText(String.valueOf(commentSize));
		}
	}

	/**
	 * Renders the loaded article and starts the praise and collection checks, whose replies update
	 * the icons later. The branch depends on newstype. Types "9" and "10" need a logged-in user,
	 * "4" shows linkurl in the second WebView, and "9" and "10" add userid, times and sign to
	 * linkurl. Any other type, including video type "3", fills the local HTML template. The
	 * progress dialog is closed at the end, after whichever branch ran.
	 */
	public void getdata() {
		CheckPraise();
		doIsCollection();
		if(newsdetail.getPraise()!=null){
			support_account.setText(""+newsdetail.getPraise());
		}
			// A logged-out user who opens a type "9" or "10" article is sent to login.
			// MainActivity.Go records a label chosen by the type, PublishHelper.newsid records the
			// article, and this screen closes.
			if((newsdetail.getNewstype().equals("9")||newsdetail.getNewstype().equals("10"))&&!UserInfoDBHelper.getInstance(this).IsUserInfo()){
			MainActivity.Go=newsdetail.getNewstype().equals("9")?"活动":"红包";
			PublishHelper.newsid=id;
			startActivity(new Intent(this,LoginActivity.class));
			finish();
		}else if(newsdetail.getNewstype().equals("4")){
			// Type "4" loads the link and then sets a client whose shouldOverrideUrlLoading keeps
			// every later navigation inside this WebView.
			webView.setScrollBarStyle(1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.loadUrl(newsdetail.getLinkurl());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		}else if(newsdetail.getNewstype().equals("9")){
			// The user id and a fresh times value go into the query string with a sign of
			// md5(uid$times$key). The remote page receives the same signed identity the app sends
			// to its own endpoints.
			long times=System.currentTimeMillis();
			String uidString=""+UserInfoDBHelper.getInstance(this).getUserInfoList().get(0).getId();
			webView.setScrollBarStyle(1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.loadUrl(newsdetail.getLinkurl()+"?userid="+uidString+"&times="+times+"&sign="+HttpHelper.md5(uidString+"$"+times+"$"+"SIGN_KEY"));
			Log.i("wuli", "url:"+newsdetail.getLinkurl()+"?userid="+uidString+"&times="+times+"&sign="+HttpHelper.md5(uidString+"$"+times+"$"+"SIGN_KEY"));
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		}else if(newsdetail.getNewstype().equals("10")){
			// Builds the same signed query for type "10", but this branch uses default WebView and
			// Chrome clients and enables only JavaScript.
			long times=System.currentTimeMillis();
			String uidString=""+UserInfoDBHelper.getInstance(this).getUserInfoList().get(0).getId();
			String redPacketUrl=newsdetail.getLinkurl()+"?userid="+uidString+"&times="+times+"&sign="+HttpHelper.md5(uidString+"$"+times+"$"+"SIGN_KEY");
			webView.loadUrl(redPacketUrl);
			Log.i("wuli", "hongbao"+redPacketUrl);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			webView.setWebChromeClient(new WebChromeClient());
		}else{
		imageView1.setVisibility(View.VISIBLE);
		// Video articles hide the header image and show the player area instead. Video() prepares
		// the player, but playback starts only when its controller is tapped.
		if(newsdetail.getNewstype().equals("3")){
			imageView1.setVisibility(View.GONE);
			video_layout.setVisibility(View.VISIBLE);
			Video();
		}
		// With no picture, the header image is hidden and address keeps its previous value.
		if (!TextUtils.isEmpty(newsdetail.getPicurl())) {
			address=newsdetail.getPicurl();
		} else {
			imageView1.setVisibility(View.GONE);
		}
		// Loads the header picture according to the read mode. WIFI mode loads it only on a Wi-Fi
		// connection, ALL always loads it, and NONE shows a placeholder that loads the picture on
		// tap. In WIFI mode on another network, nothing is loaded.
		if (PublishHelper.getReadMode(this) == ReadModeConstant.WIFI
				&& ReadModeConstant.isWifiConnected(this)) {
			Glide.with(this.getApplicationContext())
			.load(address)
			.placeholder(R.drawable.moren)  //设置初始化的图片
			.into(imageView1);
		} else if (PublishHelper.getReadMode(this) == ReadModeConstant.ALL) {
			Glide.with(this.getApplicationContext())
			.load(address)
			.placeholder(R.drawable.moren)  //设置初始化的图片
			.into(imageView1);
		}else if(PublishHelper.getReadMode(this)==ReadModeConstant.NONE){
			imageView1.setImageResource(R.drawable.srcload);
			imageView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Glide.with(NewsDetailActivity.this.getApplicationContext())
					.load(address)
					.placeholder(R.drawable.moren)  //设置初始化的图片
					.into(imageView1);
				}
			});
		}
		// The second WebView is only for external pages; the article itself is shown in
		// news_details.
		webView.setVisibility(View.GONE);
		picurl = newsdetail.getPicurl();
		publishTime = getDateToString2(newsdetail.getEdittime());
		// Appends a full-width space after a non-empty source. A null or empty source gives an
		// empty string.
		author = (newsdetail.getOrigin()==null||newsdetail.getOrigin().equals(""))? ""
				: (newsdetail.getOrigin() + "　");
		detail = newsdetail.getDetail();
		title = newsdetail.getTitle();
		String url="";
		// Picks the template file and toolbar icons from the saved theme; -1 is treated like the
		// day theme.
		int theme_id = ThemeUtil.BackTheme();
		if(theme_id == -1 || theme_id == R.style.Day) {
			url="file:///android_asset/newsdetail.html";
			iv_yejian.setImageResource(R.drawable.yejianmoshide0);
			iv_text_size.setImageResource(R.drawable.font2);
		} else {
			url="file:///android_asset/newsdetaildark.html";
			iv_yejian.setImageResource(R.drawable.yejianmoshi0);
			iv_text_size.setImageResource(R.drawable.font0);
		}
		
		news_details.getSettings().setDefaultTextEncodingName("UTF-8");
		news_details.getSettings().setJavaScriptEnabled(true);// 打开javaScript
		// Loading the template triggers onPageFinished below, which fills it, so the JavaScript
		// calls run against a page that has finished loading.
		news_details.loadUrl(url);
		news_details.setWebViewClient(new WebViewClient(){  
            @Override  
            public void onPageFinished(WebView view, String url) {  
                    super.onPageFinished(view, url);  
                    try {  
                    	Typeface typeface = Typeface.createFromAsset(getAssets(),  
                                "fonts/fzlthys.ttf");  
                    	// Fills the header first: picture, title, publish time and source. A null
                    	// value arrives in the page as the text "null", because escapeJs uses
                    	// String.valueOf.
                    	news_details.loadUrl("javascript:tianchong('"+escapeJs(picurl)+"','"+escapeJs(title)+"','"+escapeJs(publishTime)+"','"+escapeJs(author)+"')");    
                        news_details.loadUrl("javascript:changerFontSize("+fontSize+")");
                        // showShare also reads summary and uses it as the share text; until this
                        // line runs, sharing falls back to the title.
                        summary = Html.fromHtml(newsdetail.getSummary()).toString();
                        if(newsdetail.getSummary().equals("")){
                        	news_details.loadUrl("javascript:hidezhaiyao()"); 
                        }else{
                        	String summary_str=summary.replaceAll("\n", "").replaceAll("\r", "");
                        	news_details.loadUrl("javascript:tianchongzhaiyaostr('" + escapeJs(summary_str) + "')");                        	
                        }
                        String summary_str ;
                        // When ismember is null or "0", the full body is shown; any other value
                        // replaces it with a fixed notice text. Line breaks are stripped before
                        // escaping.
                        if(newsdetail.getIsmember()==null||newsdetail.getIsmember().equals("0")){
                        	summary_str= new String(detail.getBytes(),"UTF-8").replaceAll("\n", "").replaceAll("\r", "");
                            news_details.loadUrl("javascript:tianchongcontentstr('" + escapeJs(summary_str) + "')");                        	
                        }else{
                        	summary_str= new String("本文章只对《广州参考》会员开放".getBytes(),"UTF-8").replaceAll("\n", "").replaceAll("\r", "");
                            news_details.loadUrl("javascript:tianchongcontentstr('" + escapeJs(summary_str) + "')");                        	
                        }
                        // Each optional block is filled when there is data and otherwise hidden
                        // through its hide function.
                        if(relevants.size()==0){
                        	news_details.loadUrl("javascript:hidetuijian()"); 
                        }else{
                        	news_details.loadUrl("javascript:tianchongtuijian('" + escapeJs(tuijiantohtml()) + "')"); 
                        }
                        // Only the first five comments are rendered, through jsontohtml.
                        if(list.size()==0){
                        	news_details.loadUrl("javascript:hidepinglunList()"); 
                        }else{
                        	news_details.loadUrl("javascript:tianchongpinglunList('" + escapeJs(jsontohtml()) + "')"); 
                        }
                        if(advertiseEntity==null){
                        	news_details.loadUrl("javascript:hideimg2()"); 
                        }else{
                        	news_details.loadUrl("javascript:showimage2('" + escapeJs(advertiseEntity.getPicurl()) + "')");                        	
                        }
                        if(newsdetail.getSectionname()!=null){
                        	news_details.loadUrl("javascript:tianchonglanmu('"+escapeJs(newsdetail.getSectionname()+"栏目")+"')");               	
                        }
                    	// Collects the body's .jpg and .png sources; the link handler uses them to
                    	// open the image viewer at the tapped picture.
                    	pictures=getHtmlImageUrl(newsdetail.getDetail());
                    	Log.i("wuli", "111111"+pictures.size());
                    } catch (Exception e) {  
                            e.printStackTrace();  
                    }  
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	if (isImageUrl(url)) {
            		if(pictures!=null&&pictures.size()>0){				
            		String pic;
					int index=0;
					// Finds the tapped picture's position. The loop does not stop, so with
					// duplicates the last match wins, and an unmatched URL opens at index 0. An
					// image link while pictures is empty falls through to the final return true
					// and opens nothing.
					for (int i = 0; i < pictures.size(); i++) {
						pic=pictures.get(i);
						if(url.equals(pic)){
							index=i;
						}
					}
					Intent imageIntent = new Intent(NewsDetailActivity.this,ImageSetActivity.class);
					// 图片地址
					imageIntent.putExtra("imageSources", pictures);
					// 从第几张
					imageIntent.putExtra("index", index);
					startActivity(imageIntent);
					return true;
				  }
				} else if (url.startsWith("http://www.app.example/guanggao")) {
					// Advertisement link: hides the article and header and loads the advert's own
					// link in the second WebView.
					news_details.setVisibility(View.GONE);
					imageView1.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl(advertiseEntity.getLinkurl());
				}else if (url.startsWith("http://www.app.example/jicai")) {
					// Section link: if the section is one of the saved channels, the main screen
					// is told which tab to show and this screen closes. Otherwise ColumnActivity
					// opens for the section.
					if(isChannelItem(Integer.parseInt(""+newsdetail.getSectionid()))){
						List<ChannelItem> channelItems=ChannelItemDBHelper.getInstance(activity).getChannelItemList();
	            		for (int i = 0; i < channelItems.size(); i++) {
	            			if(channelItems.get(i).getId()==Integer.parseInt(""+newsdetail.getSectionid())){
	            				// The tab index is the channel's list position plus one; for
	            				// example, a match at position 2 sets CurrentItem to 3.
	            				MainActivity.CurrentItem=i+1;
	            				MainActivity.state=true;
	            			}
	            		}
	            		finish();
	            		return true;
					}
					Intent intent=new Intent();
					intent.putExtra("id", Integer.parseInt(""+newsdetail.getSectionid()));
					intent.putExtra("title", newsdetail.getSectionname());
					intent.setClass(NewsDetailActivity.this, ColumnActivity.class);
					startActivity(intent);
					return true;
				}else {
					// Related-article links end in their index in relevants, and the matching
					// article opens in a new instance of this activity.
					for (int i = 0; i < relevants.size(); i++) {
						String relevantUrl="http://www.app.example/recomendid"+i;
						if(url.startsWith(relevantUrl)){
							Intent intent=new Intent();
							intent.putExtra("newsid", relevants.get(i).getRid()+"");
							intent.setClass(NewsDetailActivity.this, NewsDetailActivity.class);
							startActivity(intent);
							return true;
						}
					}
						
					if (url.startsWith("http://www.app.example/morepl")) {
						Intent intent = new Intent();
						intent.putExtra("id", "" + newsdetail.getId());
						intent.setClass(NewsDetailActivity.this,CommentActivity.class);
						startActivity(intent);
						return true;
					}
						// Reply links 0 to 4 match the five comments jsontohtml renders, so the
						// index picks the same entry from list. A logged-out user is sent to
						// login, and the index is kept in onclick for onResume.
						for (int i = 0; i < 5; i++) {
							if (url.startsWith("http://www.app.example/reply" + i)) {
								if(UserInfoDBHelper.getInstance(getApplicationContext()).IsUserInfo()){
									// Replies are allowed only when isreplay is null or "0".
									if(newsdetail.getIsreplay()==null||newsdetail.getIsreplay().equals("0")){
		    							quoteid =list.get(i).getReplay().getId();
		    							showCommentWindow(list.get(i).getReplay().getUsername());
									}else{
										Toast("暂时无法评论");
									}
								}else{
									onclick=""+i;
									startActivity(new Intent(NewsDetailActivity.this,LoginActivity.class));
								}
								
								return true;
							}
						}
						// Other links open in the second WebView, except those under the image
						// host prefix, which are dropped.
						if(!url.startsWith("http://img.app.example:10001//news/news/")){
							news_details.setVisibility(View.GONE);
							imageView1.setVisibility(View.GONE);
							webView.setVisibility(View.VISIBLE);
							webView.getSettings().setJavaScriptEnabled(true);
							webView.loadUrl(url);
						}
						return true;
				}
				return true;
            }
            // Uses the same case-sensitive suffix test as getHtmlImageUrl, so a tapped image can
            // be found in pictures.
            private boolean isImageUrl(String url) {
            	return url.endsWith(".jpg")||url.endsWith(".png");
			}
    }); 

	}
	// Closes the dialog opened in onCreate once the chosen branch is set up; the template still
	// fills later, when its page finishes.
	customProgressDialog.cancel();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if(videoPlayBase!=null){
				videoPlayBase.pause();
			}
			finish();
			break;
		case R.id.collect://收藏
			// Adds or removes the collection based on isCollect, then flips the flag at once,
			// before any reply comes back.
			if(UserInfoDBHelper.getInstance(getApplicationContext()).IsUserInfo()){
				Log.i("wuli", ""+isCollect);
				if(!isCollect){
					doUserCollectionAdd();
				}else{
					DelCollect();
				}
				isCollect=!isCollect?true:false;
			}else{
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		case R.id.iv_text_size://调整字号
        	startActivity(new Intent(getApplicationContext(),TestSizeActivity.class));
        	break;
		case R.id.iv_yejian://夜间模式
			// Saves the opposite theme and recreates the activity; getdata then picks the matching
			// template and icons.
			int theme_id = ThemeUtil.BackTheme();
			if(theme_id == -1 || theme_id == R.style.Day) {
				theme_id = R.style.Night;
				iv_yejian.setImageResource(R.drawable.yejianmoshide0);
				iv_text_size.setImageResource(R.drawable.font2);
			} else {
				theme_id = R.style.Day;
				iv_yejian.setImageResource(R.drawable.yejianmoshi0);
				iv_text_size.setImageResource(R.drawable.font0);
			}
			ThemeUtil.Save(theme_id);
			recreate();
			break;
		case R.id.write_comment_layout:
			if(UserInfoDBHelper.getInstance(getApplicationContext()).IsUserInfo()){
				// Comments are allowed only after the article has loaded and when isreplay is null
				// or "0". A logged-out user goes to login, with MainActivity.Go set to a label for
				// that screen.
				if(newsdetail!=null&&(newsdetail.getIsreplay()==null||newsdetail.getIsreplay().equals("0"))){
					showCommentWindow("");
				}else{
					Toast("暂时无法评论");
				}
			}else{
				MainActivity.Go="发表评论";
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		case R.id.news_praise://点赞
			if(UserInfoDBHelper.getInstance(getApplicationContext()).IsUserInfo()){
			doNewsPraiseSave();
			}else{
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		case R.id.read_comment_list:
			if(newsdetail==null){
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("id", "" + newsdetail.getId());
			// readstate passes isreplay, or "0" when it is null. Request code 100 brings the new
			// count back through onActivityResult.
			intent.putExtra("readstate",newsdetail.getIsreplay()==null?"0":newsdetail.getIsreplay());
			intent.setClass(NewsDetailActivity.this,CommentActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.share://分享
			// Sharing is allowed only after the article has loaded and when isshare is null or
			// "0".
			if(newsdetail!=null&&(newsdetail.getIsshare()==null||newsdetail.getIsshare().equals("0"))){
				 showShare();
			}else{
				Toast("暂时无法分享");
			}
			break;
		case R.id.view_qq:
			sharePaltform = QQ.NAME;
			// plat keeps the looked-up platform; an invalid one shows a toast and returns.
			plat=ShareSDK.getPlatform(NewsDetailActivity.this, sharePaltform);
			if (QQ.NAME.equals(sharePaltform) && !plat.isValid()) {//判断QQ是否已经安装
				Toast("分享失败，请先安装QQ");
				return;
			}
			break;
		case R.id.view_qzone:
			showShare(true, QZone.NAME);
			break;
		case R.id.view_sinaweibo: //分享
			showShare();
			break;
		case R.id.view_email:
			showShare(true, Email.NAME);
			break;
		case R.id.iv_close:
			mPopupWindow.dismiss();
			break;
		case R.id.btn_cancel:
			mPopupWindow.dismiss();
			break;
		case R.id.post1:
			postComment();
			break;
		case R.id.post2:
			postComment();
			break;
		case R.id.face:
			faceShow();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Re-fetches the article after a praise so the count and the cached row follow the server. It
	 * uses the same sign as loadData but sends no platform parameter.
	 */
	private void PraiseUpdata(){
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		params.put("id", id);
		params.put("times", times);
		params.put("sign",HttpHelper.md5(id+"$"+times+"$"+"SIGN_KEY"));
		HttpHelper.post(this, R.string.get_detail_id, params,new PraiseUpdataListener());
	}

	/**
	 * Builds the bottom share popup and shows the dim background layer, which the dismiss listener
	 * hides again. The platform views are looked up after the popup is shown, and they route their
	 * taps to onClick.
	 */
	private void showShareWindow() {
		mPopView = LayoutInflater.from(this).inflate(R.layout.item_share, null);
		 mCanversLayout = (RelativeLayout) findViewById(R.id.rl_canvers);    //背景层
		mPopupWindow = new PopupWindow(mPopView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				  mCanversLayout.setVisibility(View.GONE);   //隐藏背景层
			}
		});
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
        mCanversLayout.setVisibility(View.VISIBLE);       //显示背景层
		view_qq = mPopView.findViewById(R.id.view_qq);
		view_qzone = mPopView.findViewById(R.id.view_qzone);
		view_sinaweibo = mPopView.findViewById(R.id.view_sinaweibo);
		view_wechatmoments = mPopView.findViewById(R.id.view_wechatmoments);
		view_wechat = mPopView.findViewById(R.id.view_wechat);
		view_email = mPopView.findViewById(R.id.view_email);
		iv_close = (ImageView) mPopView.findViewById(R.id.iv_close);
		view_qq.setOnClickListener(this);
		view_qzone.setOnClickListener(this);
		view_sinaweibo.setOnClickListener(this);
		view_wechatmoments.setOnClickListener(this);
		view_wechat.setOnClickListener(this);
		view_email.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	/**
	 * Opens the comment editor as a focusable popup that resizes for the keyboard; a non-empty
	 * name pre-fills a reply prefix. The face button's tag is set here because faceShow and
	 * setFaceVisible cast it to Integer. lastResize starts at BIGGER, with the emoji panel hidden.
	 */
	private void showCommentWindow(String name) {
		mPopView = LayoutInflater.from(this).inflate(R.layout.write_comment_layout,null);
		mCanversLayout = (RelativeLayout) findViewById(R.id.rl_canvers);    //背景层
		mPopupWindow = new PopupWindow(mPopView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				  mCanversLayout.setVisibility(View.GONE);   //隐藏背景层
			}
		});
		mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.update();
        mCanversLayout.setVisibility(View.VISIBLE);       //显示背景层
        btn_cancel = (TextView) mPopView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        comment_edit = (EditText) mPopView.findViewById(R.id.comment_edit);
        if(!name.equals("")){
    	comment_edit.setText("【回复："+ name+"】");
        }
        comment_edit.setFocusable(true);
        comment_edit.setFocusableInTouchMode(true);
        comment_edit.requestFocus();
        // Requests the keyboard 200 ms later from a Timer, so the new popup has been shown and
        // focused before showSoftInput runs.
        Timer timer = new Timer();  
        timer.schedule(new TimerTask() {  
            public void run() {  
                InputMethodManager inputManager = (InputMethodManager) comment_edit.getContext()  
                        .getSystemService(INPUT_METHOD_SERVICE);  
                inputManager.showSoftInput(comment_edit, 0);  
            }  
              
        },200);  
		post1 = (ImageView) mPopView.findViewById(R.id.post1);
		post2 = (TextView) mPopView.findViewById(R.id.post2);
		post1.setOnClickListener(this);
		post2.setOnClickListener(this);
		face = (ImageView) mPopView.findViewById(R.id.face);//表情
		face.setOnClickListener(this);
		face.setImageResource(R.drawable.btn_face_selector);
		face.setTag(R.drawable.btn_face_selector);
		faceView = (FaceView) mPopView.findViewById(R.id.face_view);//表情
		faceView.setVisibility(View.GONE);
		lastResize=BIGGER;
		// A tap on the emoji panel either deletes the code before the cursor or appends a new one.
		faceView .setActfaceItemListener(new PageView.OnFaceItemListener() {  
		    @Override  
		    public void clickItem(Business business) {  
		          
		        if(business.getType() == Business.Del_Type) {  
		            faceDelete(business);  
		        }else {  
		            faceAdd(business);  
		        }  
		    }  
		});  
	}
	
	/**
	 * Deletes one emoji code or one character before the cursor. If the text from the last "/s" up
	 * to the cursor is exactly five characters, the whole code goes; otherwise only the last
	 * character is deleted, and a cursor at 0 does nothing. For example, "hi/s001" with the cursor
	 * at 7 gives faceStart 2 and "/s001", so characters 2 to 7 are removed.
	 */
	private void faceDelete(Business business) {
		if(comment_edit != null) {
			int selectionStart = comment_edit.getSelectionStart();
			if(selectionStart >0) {
				String body = comment_edit.getText().toString();
				if(!TextUtils.isEmpty(body)) {
					String beforeCursor = body.substring(0, selectionStart);
					int faceStart = beforeCursor.lastIndexOf("/s");
					if(faceStart != -1){
						CharSequence faceCode = beforeCursor.subSequence(faceStart, selectionStart);
						if(faceCode.length() == 5){
							comment_edit.getEditableText().delete(faceStart, selectionStart);
						}else{
							comment_edit.getEditableText().delete(beforeCursor.length()-1, selectionStart);
						}
					} else {
						comment_edit.getEditableText().delete(beforeCursor.length()-1, selectionStart);
					}
				}
			}
		}
	}

	/**
	 * Appends "/" plus the name, with the face image spanned over its first five characters. That
	 * matches the five-character codes faceDelete removes whole; a string shorter than five would
	 * make setSpan throw.
	 */
	private void faceAdd(Business business) {
		if(comment_edit != null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), business.getImgId());
			ImageSpan imageSpan = new ImageSpan(this,bitmap);
			String emojiStr = "/" + business.getName();
			SpannableString spannableString = new SpannableString(emojiStr);
			spannableString.setSpan(imageSpan, 0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			comment_edit.append(spannableString);
		}
	}
	/**
	 * Switches between the emoji panel and the keyboard using the button's tag. The tag is
	 * switched before setFaceVisible runs, because that method shows the panel only when the tag
	 * is the back icon. When lastResize is SMALLER, or when the panel is open while the editor has
	 * focus, the keyboard is toggled instead.
	 */
	private void faceShow() {
		if(face != null) {
			int id = (Integer)face.getTag();
			if(id == R.drawable.btn_face_selector) {
				face.setImageResource(R.drawable.btn_faceback_selector);
				face.setTag(R.drawable.btn_faceback_selector);
				if(lastResize == SMALLER) {
					changeInput();
				}else {
					setFaceVisible(true);
				}
			}else {
				face.setImageResource(R.drawable.btn_face_selector);
				face.setTag(R.drawable.btn_face_selector);
				if(lastResize == BIGGER 
						&& comment_edit.isFocused() 
						&& faceView.getVisibility() == View.VISIBLE) {
					changeInput();
				}else {
					setFaceVisible(false);
				}
			}
		}
	}
	
	/**
	 * Toggles the soft keyboard; HIDE_NOT_ALWAYS lets a keyboard that was opened explicitly stay
	 * up on the hide side of the toggle.
	 */
	private void changeInput() {
		InputMethodManager inputMethodManager = 
				(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	}
	
	/**
	 * Shows the panel only when asked and the tag already marks the back icon; any other case
	 * hides it and resets the button.
	 */
	private void setFaceVisible(boolean show) {
		if(faceView != null && face != null) {
			int id = (Integer)face.getTag();
			if(show && id == R.drawable.btn_faceback_selector) {
				faceView.setVisibility(View.VISIBLE);
				onlyChangeFaceBtn(true);
			}else {
				faceView.setVisibility(View.GONE);
				onlyChangeFaceBtn(false);
			}
		}
	}
	
	private void onlyChangeFaceBtn(boolean faceShown) {
		if(face != null) {
			if(faceShown == false) {
				face.setImageResource(R.drawable.btn_face_selector);
				face.setTag(R.drawable.btn_face_selector);
			}else {
				face.setImageResource(R.drawable.btn_faceback_selector);
				face.setTag(R.drawable.btn_faceback_selector);
			}
		}
	}
	
	/**
	 * Handles the article reply. It keeps relevants, the article and the advert, and writes the
	 * article to the local table, updating it if present and inserting it if not, so loadData can
	 * show it offline. It then loads comments, whose listener renders the page. On an error flag,
	 * a parse failure or a network failure, it only closes the dialog and shows a message.
	 */
	class HttpResultListener extends HttpRequestResultListener{

		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", "详情"+result);
				Gson gson = new Gson();
				NewsDetailEntity fromJson = gson.fromJson(result,NewsDetailEntity.class);
				if(fromJson.isBreturn()){
					NewsDetailEntity.NewsdetailList news=fromJson.getObject();
					relevants=news.getList();
					newsdetail = news.getNews();
					advertiseEntity=news.getAdvertise();
					if(newsDetailDBHelper.isSaved(newsdetail.getId())){
						newsDetailDBHelper.updateNewsdetail(newsdetail); 
						Log.e("save************", "success");
					}else{
						newsDetailDBHelper.saveNewsdetail(newsdetail);
					}
					doNewsReplayList();
				}else{
					Toast.makeText(getApplicationContext(), fromJson.getErrorinfo(), Toast.LENGTH_SHORT).show();
					customProgressDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
				customProgressDialog.cancel();
			} 
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			customProgressDialog.cancel();
			Toast("网络连接失败");
		}
		
	}
	
	/**
	 * Posts a praise for the first stored user, with sign md5(nid$uid$times$key). Any exception
	 * while building the request is dropped, so nothing is sent.
	 */
	public void doNewsPraiseSave() {
		if (newsdetail != null) {
			try {
				Long times = System.currentTimeMillis();
				RequestParams params = new RequestParams();
				// 文章id
				Long nid = newsdetail.getId();
				// 用户id
				Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
				params.put("nid", nid);
				params.put("uid", uid);
				params.put("times", times);
				params.put("sign",
						HttpHelper.md5(nid + "$" + uid + "$" + times
								+ "$SIGN_KEY"));
				HttpHelper.post(this, R.string.get_praise, params,new PraiseSaveListener());

			} catch (Exception e) {
			}
		}
	}
	/**
	 * Shows the server's answer and marks the praise icon on success. PraiseUpdata runs either way
	 * to refresh the count.
	 */
	class PraiseSaveListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.optBoolean("breturn")) {
					Toast("点赞成功");
					iv_praise.setImageResource(R.drawable.yidianzan);
				} else {
					Toast(obj.optString("errorinfo"));
				}
				PraiseUpdata();
			} catch (Exception e) {
				L.e(e.toString());
			}
		}
	}
	
	/**
	 * Replaces newsdetail with the fresh copy, so later actions see the new praise count, and
	 * writes it to the cache.
	 */
	class PraiseUpdataListener extends HttpRequestResultListener{

		@Override
		public void doTask(String result) {
			try {
				Gson gson = new Gson();
				NewsDetailEntity fromJson = gson.fromJson(result,NewsDetailEntity.class);
				if(fromJson.isBreturn()){
					NewsDetailEntity.NewsdetailList detailObject=fromJson.getObject();
					Newsdetail news = detailObject.getNews();
					support_account.setText(""+news.getPraise());
					newsdetail=news;
					NewsDetailDBHelper newsDetailDBHelper=NewsDetailDBHelper.getInstance(NewsDetailActivity.this);
					if(newsDetailDBHelper.isSaved(news.getId())){
						newsDetailDBHelper.updateNewsdetail(news); 
					}else{
						newsDetailDBHelper.saveNewsdetail(news);
					}
				}else{
					Toast(fromJson.getErrorinfo());
				}
			} catch (Exception e) {
				L.e(e.toString());
			}
		
		}
	}
	
	/**
	 * Sends the editor text as a comment. A non-zero quoteid marks it as a reply and is then
	 * reset, so the next comment is not one. The sign covers nid, uid and times only, not the
	 * text.
	 */
	public void postComment() {
		if (newsdetail != null) {
			try {
				Long times = System.currentTimeMillis();
				RequestParams params = new RequestParams();
				// 文章id
				Long nid = newsdetail.getId();
				// 用户id
				Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
				params.put("nid", nid);
				params.put("uid", uid);
				if(quoteid!=0){
				// 回复id
				params.put("quoteid", quoteid);
				quoteid=0;
				}
				params.put("value", new String(comment_edit.getText().toString().getBytes(),"UTF-8"));
				params.put("times", times);
				params.put("sign",
						HttpHelper.md5(nid + "$" + uid + "$" + times
								+ "$SIGN_KEY"));
				HttpHelper.post(this, R.string.get_post_comment, params,new PostCommentListener());

			} catch (Exception e) {
			}
		}
	}
	/**
	 * Closes the editor whatever the outcome and reloads comments. doNewsReplayList ends in
	 * getdata, which reloads the template with the new list.
	 */
	class PostCommentListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.optBoolean("breturn")) {
					Toast("发表评论成功");
				} else {
					Toast(obj.optString("errorinfo"));
				}
				mPopupWindow.dismiss();
				doNewsReplayList();
			} catch (Exception e) {
				L.e(e.toString());
			}
		}
	}
	
	/**
	 * Adds the article to the user's collection with type "1"; CollectListener updates the icon.
	 */
	public void doUserCollectionAdd() {
		try {
			// 文章id
			Long nid = newsdetail.getId();
			// 用户id
			Long uid=UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
			Long times = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("nid", nid);
			params.put("uid", uid);
			params.put("times", times);
			params.put("type", "1");
			params.put("sign",HttpHelper.md5(nid + "$" + uid + "$" + times+ "$SIGN_KEY"));
			HttpHelper.post(this, R.string.get_collection, params,new CollectListener());
		} catch (Exception e) {
		}
	}
	public void doUserCollectionCacel() {
	}
	
	/**
	 * Asks whether the user has collected the article; CheakCollectListener then sets the icon and
	 * isCollect.
	 */
	public void doIsCollection() {
		try {
			// 文章id
			Long nid = newsdetail.getId();
			// 用户id
			Long uid=UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
			Long times = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("nid", nid);
			params.put("uid", uid);
			params.put("times", times);
			params.put("type", "1");
			params.put("sign",HttpHelper.md5(nid + "$" + uid + "$" + times+ "$SIGN_KEY"));
			HttpHelper.post(this, R.string.get_check_collection, params,new CheakCollectListener());
		} catch (Exception e) {
		}
	
	}
	/**
	 * Asks whether the user has praised the article; CheckPraiseListener then sets the praise
	 * icon.
	 */
	public void CheckPraise() {
		try {
			// 文章id
			Long nid = newsdetail.getId();
			// 用户id
			Long uid=UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
			Long times = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("nid", nid);
			params.put("uid", uid);
			params.put("times", times);
			params.put("type", "1");
			params.put("sign",HttpHelper.md5(nid + "$" + uid + "$" + times+ "$SIGN_KEY"));
			HttpHelper.post(this, R.string.get_check_praise, params,new CheckPraiseListener());
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Removes the collection with the same parameters; DelCollectListener resets the icon on
	 * success.
	 */
	public void DelCollect() {
		try {
			// 文章id
			Long nid = newsdetail.getId();
			// 用户id
			Long uid=UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
			Long times = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("nid", nid);
			params.put("uid", uid);
			params.put("times", times);
			params.put("type", "1");
			params.put("sign",HttpHelper.md5(nid + "$" + uid + "$" + times+ "$SIGN_KEY"));
			HttpHelper.post(this, R.string.get_delete_praise, params,new DelCollectListener());
		} catch (Exception e) {
		}
	}
	class DelCollectListener extends HttpRequestResultListener{
		@Override
		public void doTask(String result) {
			try {
				JSONObject obj=new JSONObject(result);
				if(obj.optBoolean("breturn")){
					Toast("取消收藏成功");
					iv_collect.setImageResource(R.drawable.shoucang);
				}
			} catch (Exception e) {
				L.e(e.toString());
			}
		
		}
	}
	/**
	 * An "object" of "1" means praised. opt returns the raw value, so equals("1") holds only when
	 * the server sends the string "1".
	 */
	class CheckPraiseListener extends HttpRequestResultListener{
		@Override
		public void doTask(String result) {
			try {
				JSONObject obj=new JSONObject(result);
				Log.i("wuli", "CheckPraise"+obj.opt("object").equals("1"));
				if (obj.optBoolean("breturn")) {
					if(obj.opt("object").equals("1")){
						iv_praise.setImageResource(R.drawable.yidianzan);
					}else{
						iv_praise.setImageResource(R.drawable.dianzan);
					}
				}
				mPopupWindow.dismiss();
			} catch (Exception e) {
				L.e(e.toString());
			}
		
		}
	}
	class CheakCollectListener extends HttpRequestResultListener{

		@Override
		public void doTask(String result) {
			try {
				JSONObject obj=new JSONObject(result);
				if (obj.optBoolean("breturn")) {
					if(obj.optString("object").equals("1")){
						iv_collect.setImageResource(R.drawable.yishoucang);
					}else{
						iv_collect.setImageResource(R.drawable.shoucang);
					}
				}
				// The icon above uses optString, while this line compares the raw value with
				// equals("1"). isCollect is set here even when breturn is false.
				isCollect=obj.opt("object").equals("1")?true:false;
			} catch (Exception e) {
				L.e(e.toString());
			}
		}
		
	}
	
	class CollectListener extends HttpRequestResultListener{

		@Override
		public void doTask(String result) {
			try {
				JSONObject obj=new JSONObject(result);
				if(obj.optBoolean("breturn")){
					Toast("收藏成功");
					iv_collect.setImageResource(R.drawable.yishoucang);
				}else{
					Toast(obj.optString("errorinfo")+"");
				}
				mPopupWindow.dismiss();
			} catch (Exception e) {
				L.e(e.toString());
			}
		
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommentUpdate();
		if (TestSizeActivity.textSizeChanged) {
			setSize();
			TestSizeActivity.textSizeChanged = false;
		}
		if(MainActivity.WriteComment){
			showCommentWindow("");
			MainActivity.WriteComment=false;
		}
		if(UserInfoDBHelper.getInstance(this).IsUserInfo()){
			// onclick holds a reply index from 0 to 4; the matching comment becomes the quote
			// target and its author fills the reply prefix.
			for (int i = 0; i < 5; i++) {
				if(onclick.equals(""+i)){
					onclick="";
					quoteid =list.get(i).getReplay().getId();
					showCommentWindow(list.get(i).getReplay().getUsername());                                           
				}
			}
		}
	}
	
	/**
	 * Fetches up to 1000 comments with uid 0. list is replaced first, so the reply fills an empty
	 * list and older comments never mix in.
	 */
	public void doNewsReplayList(){
		list = new ArrayList<CommentEntity.CommentInfo>();
			RequestParams params = new RequestParams();
			long times = System.currentTimeMillis();
			params.put("nid", id);
			params.put("pagesize", 1000);
			params.put("times", times);
			params.put("sign",HttpHelper.md5(id+"$"+times+"$"+"SIGN_KEY"));
			params.put("uid", 0);
			HttpHelper.post(this, R.string.get_comment, params,new CommentListener());
	}
	
	/**
	 * Stores the comments and shows their count, then calls getdata in finally. The article is
	 * rendered even when the comment reply fails to parse or reports an error.
	 */
	class CommentListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", "评论"+result);
				Gson gson = new Gson();
				CommentEntity fromJson = gson.fromJson(result,
						CommentEntity.class);
				if (fromJson.isBreturn()) {
					List<CommentEntity.CommentInfo> temp = fromJson.getObject()
							.getList();
					if (temp != null) {
						Log.e("NewsDetail", "size = " + temp.size());
						comment_account.setText(String.valueOf(temp.size()));
						list.addAll(temp);
					}
				} else {
					Toast.makeText(getApplicationContext(),
							fromJson.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				getdata();
			}
		}
	}
	
	/**
	 * Sends the same request as doNewsReplayList, but its listener only updates the count; list
	 * and the page stay as they are.
	 */
	public void CommentUpdate(){
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		params.put("nid", id);
		params.put("pagesize", 1000);
		params.put("times", times);
		params.put("sign",HttpHelper.md5(id+"$"+times+"$"+"SIGN_KEY"));
		params.put("uid", 0);
		HttpHelper.post(this, R.string.get_comment, params,new Commentupdate());
	}
	
	class Commentupdate extends HttpRequestResultListener{
		@Override
		public void doTask(String result) {
			try {
				Gson gson = new Gson();
				CommentEntity fromJson = gson.fromJson(result,
						CommentEntity.class);
				if (fromJson.isBreturn()) {
					List<CommentEntity.CommentInfo> temp = fromJson.getObject()
							.getList();
					if (temp != null) {
						Log.e("NewsDetail", "size = " + temp.size());
						comment_account.setText(String.valueOf(temp.size()));
					}
				} else {
					Toast.makeText(getApplicationContext(),
							fromJson.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	/**
	 * Builds the JSON for the page's comment block, with at most five entries from the head of
	 * list. Each content has all whitespace removed and is then HTML-escaped, and the caller
	 * escapes the whole string again with escapeJs.
	 */
	public String jsontohtml() {
		JSONArray array = new JSONArray();
		try {
			int size=list.size();
			if(list.size()>=5){
				size=5;
			}
			for (int i = 0; i < size; i++) {
				JSONObject map = new JSONObject();
				map.put("headpic", list.get(i).getHeadpic()); 
				map.put("addtime",getDateToString(list.get(i).getReplay().getAddtime())); 
				map.put("username", list.get(i).getReplay().getUsername());
				String styledText = htmlEncode(replaceBlank(list.get(i).getReplay().getContent()));
				map.put("content", styledText);
				array.put(map);
			}
			Log.i("wuli", array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return array.toString();
	}
	
	/**
	 * Escapes a value for a single-quoted JavaScript string inside a javascript: URL. Quotes,
	 * backslash, CR and LF are backslash-escaped. '<', '>' and '%' become \x escapes, so no tag
	 * characters or percent sequences appear in the URL. U+2028 and U+2029 are escaped because
	 * JavaScript treats them as line ends inside string literals. Null becomes the text "null",
	 * and It's becomes It\'s.
	 */
	public static String escapeJs(String value) {
		String str = String.valueOf(value);
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '\\':
					sb.append("\\\\");
					break;
				case '\'':
					sb.append("\\'");
					break;
				case '\"':
					sb.append("\\\"");
					break;
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '<':
					sb.append("\\x3C");
					break;
				case '>':
					sb.append("\\x3E");
					break;
				case '%':
					sb.append("\\x25");
					break;
				case '\u2028':
					sb.append("\\u2028");
					break;
				case '\u2029':
					sb.append("\\u2029");
					break;
				default:
					sb.append(c);
					break;
			}
		}
		return sb.toString();
	}

	/**
	 * Removes every whitespace character; the \s* alternative already covers tabs and line breaks,
	 * and its empty matches replace nothing. For example, "a b\nc" becomes "abc", and null gives
	 * an empty string.
	 */
	public String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
	/**
	 * Replaces the five HTML-special characters with entities; for example, <b>&x becomes
	 * &lt;b&gt;&amp;x. The input must not be null, which replaceBlank ensures inside jsontohtml.
	 */
	public String htmlEncode(String str) {
 		StringBuilder sb = new StringBuilder();
 		for (int i = 0; i < str.length(); i++) {
 			char c = str.charAt(i);
 			switch (c) {
 				case '<':
 					sb.append("&lt;");
 					break;
 				case '>':
 					sb.append("&gt;");
 					break;
 				case '&':
 					sb.append("&amp;");
 					break;
 				case '\"':
 					sb.append("&quot;");
 					break;
 				case '\'':
 					sb.append("&apos;");
 					break;
 				default:
 					sb.append(c);
 					break;
 			}
 		}
 		return sb.toString();
 	}
	
	/**
	 * Builds the related-titles JSON in the same order as relevants, because the link handler
	 * turns a link's index back into relevants.get(i).
	 */
	public String tuijiantohtml() {
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < relevants.size(); i++) {
				JSONObject map = new JSONObject();
				map.put("rtitle", relevants.get(i).getRtitle());
				array.put(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}
	
	/**
	 * Opens the share dialog with the title as text and, when platform is non-null, preselects
	 * that platform. Each call builds a new OnekeyShare, separate from the oks field.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.setText(newsdetail.getTitle());//设置分享文本
		oks.setDialogMode();// 设置对话框模式
		oks.disableSSOWhenAuthorize();

		if (platform != null) {
			oks.setPlatform(platform);// 设置直接分享平台
		}

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			}
		});

		oks.show(this);
	}
	
	/**
	 * Builds a confirmation dialog for playing video on mobile data; the negative button dismisses
	 * it.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定播放视频？");
		builder.setTitle("移动网络下播放将消耗流量");
		builder.setPositiveButton("播放",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}
	private Platform plat=null;
	/**
	 * Returns false when Wi-Fi is connected, and otherwise true if any network reports CONNECTED.
	 * loadData uses PublishHelper.isNetworkAvailable rather than this method.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (connectivityManager == null || mWifi.isConnected()) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					// 判断当前网络是否已经连接
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Fills the reused OnekeyShare with the article's share link and picture. The copy-link button
	 * is added only when oks is first created, so its listener keeps the link from that first
	 * call. The text is the page summary once onPageFinished has set it, otherwise the title, both
	 * stripped of markup by Html.fromHtml. Without a share picture, the local icon at IMAGE_PATH
	 * is used.
	 */
	private void showShare() {
		final String url = newsdetail.getExt_shareurl();
		final String picurl = newsdetail.getExt_sharepic();
		if (oks == null) {
			oks = new OnekeyShare();
			cm=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			// 九宫格中的复制链接按钮
			Bitmap logo = BitmapFactory.decodeResource(getResources(),
					R.drawable.copy_url);
			String label = getResources().getString(R.string.copy_url);
			View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					ClipData clip=ClipData.newPlainText(url, url);
					cm.setPrimaryClip(clip);
					Toast("复制成功");
				}
			};
			oks.setCustomerLogo(logo, logo, label, listener);
		}
		oks.setTitle(newsdetail.getTitle());
		if(url!=null && !"".equals(url)){
			oks.setTitleUrl(url); // 标题的超链接
		}
		if(!TextUtils.isEmpty(summary)){//摘要不为空
			oks.setText(Html.fromHtml(summary).toString());
		}else{//摘要为空
			oks.setText(Html.fromHtml(newsdetail.getTitle()).toString());
		}
		if(picurl==null||"".equals(picurl)){
			oks.setImagePath(IMAGE_PATH);
		}else{
			oks.setImageUrl(picurl);
		}
		if(url!=null && !"".equals(url)){
			oks.setUrl(url);
		}
		oks.setSite(getString(R.string.app_name));// 设置站点名称
		oks.setSiteUrl(newsdetail.getExt_shareurl());
		oks.setSilent(false);// 是否直接分享
		oks.show(this);
	}
	
	/**
	 * Sets up the shared player for a video article. The title and cover picture go to the
	 * controller, and the texture view feeds the VideoPlayBase singleton. The cover hides when
	 * playback is prepared and returns at completion. The stream URL is set only when the
	 * controller's click listener fires, and any exception during setup is swallowed.
	 */
	public void Video() {
		try {
		filename=newsdetail.getTitle();
		mBufferingIndicator = findViewById(R.id.buffering_indicator);
		textureView= (TextureView) findViewById(R.id.video_view);
		String address= newsdetail.getPicurl();
		textureView.setBackgroundResource(R.drawable.moren);
		mMediaController =new MediaController(this,2,false,filename,address);
		videoPlayBase=VideoPlayBase.getInstance(getApplicationContext());
		textureView.setSurfaceTextureListener(new MyTextureViewSurface(videoPlayBase));
		videoPlayBase.setMediaBufferingIndicator(mBufferingIndicator);
		videoPlayBase.setTextureView(textureView, mMediaController);
		mMediaController.setFileName(newsdetail.getTitle());
		videoPlayBase.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				mMediaController.hideCover();
				isstart=true;
			}
		});
		videoPlayBase.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				mMediaController.showCover();
			}
		});
		mMediaController.setOnclickListener(new MediaController.OnclickListener() {
			
			@Override
			public void Listener() {
				mVideoPath=newsdetail.getLinkurl();
				videoPlayBase.setVideo(mVideoPath);
			}
		});
		} catch (Exception e) {
		}
	}
	
	Surface surface;
	@Override
	protected void onPause() {
		if(newsdetail!=null){
		if(newsdetail.getNewstype().equals("3")){
			if(surface==null){
				surface=videoPlayBase.getSurface();
			}
			videoPlayBase.pause();
		}
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		news_details.removeAllViews();
		news_details.destroy();
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(videoPlayBase!=null){
		videoPlayBase.pause();
		}
	}
	/**
	 * Chooses external storage when it is mounted and present, otherwise the app's files
	 * directory. It writes the bundled share icon there as a PNG at quality 100, but only when the
	 * file does not exist yet. Any failure sets IMAGE_PATH to null.
	 */
	private void initImagePath() {
		try {
			// 先判断是否挂载了SD卡，如果挂载了SD内存卡，保存图片到SD内存卡，如果没有挂载SD卡，则把Icon放到应用的数据文件夹中。
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				IMAGE_PATH = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator + FILE_NAME;
			} else {
				IMAGE_PATH = getApplication().getFilesDir().getAbsolutePath()
						+ File.separator + FILE_NAME;
			}
			File file = new File(IMAGE_PATH);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_gzck);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			IMAGE_PATH = null;
		}
	}
	
	/** 从html网页中截取图片地址 */
	public static ArrayList<String> getHtmlImageUrl(String htmlSource) {
		// Collects the value of every src="..." attribute, case-insensitively and across lines,
		// and keeps only values ending in lowercase .jpg or .png. For example, <IMG SRC =
		// "a/b.png"> yields a/b.png, while c.JPG is skipped.
		ArrayList<String> urls = new ArrayList<String>();
		Pattern pattern = Pattern.compile("src\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE + Pattern.DOTALL);
		Matcher matcher = pattern.matcher(htmlSource);
		while (matcher.find()) {
			String group = matcher.group(1);
			Log.i("wuli", "group"+group);
			if(group.endsWith(".jpg")||group.endsWith(".png")){
				urls.add(group);
			}
		}
		return urls;
	}
	
	class JsObject{
		@JavascriptInterface
		public void moreonClick(){
			Intent intent = new Intent();
			intent.putExtra("id", "" + newsdetail.getId());
			intent.setClass(NewsDetailActivity.this,CommentActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Linear search of the stored channel list for the id. The section-link handler uses it to
	 * choose between switching tabs and opening ColumnActivity.
	 */
	public boolean isChannelItem(int id){
		boolean found=false;
		List<ChannelItem> channelItems=ChannelItemDBHelper.getInstance(activity).getChannelItemList();
		for (int i = 0; i < channelItems.size(); i++) {
			if(channelItems.get(i).getId()==id){
				found=true;
				break;
			}
		}
		return found;
	}
	
}
