/*
 * Shows a special-topic screen. It posts the topic id from the launching intent with a timestamp
 * signature, parses the JSON reply with Gson, and lists the topic's grouped stories under a header
 * holding the lead image and summary. The reply's groups are flattened into one list, where a
 * heading row marked only by a non-null class name comes before each group's stories; the adapter
 * and the click handler both rely on that marker. Pull-to-refresh repeats the request, tapping a
 * story opens the news detail screen, and the share button passes the loaded topic to a one-key
 * share dialog. A background thread started in onCreate writes a fallback share image to storage
 * and stores its path in IMAGE_PATH for that dialog.
 */
package com.dorrolor.gznews;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrolor.gznews.bean.SpecialEntity;
import com.dorrolor.gznews.bean.SpecialEntity.Special;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.DensityUtils;
import com.dorrolor.utils.ReadModeConstant;
import com.dorrolor.view.XListView;
import com.nordatix.awesometext.AwesomeTextHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题页
 * 
 */
public class SpecialActivity extends BaseActivity implements XListView.IXListViewListener {

	private ImageView iv_back;
	private TextView tv_special_title;
	private Handler mHandler;
	private XListView listView;
	private String nid;
	private ImageView iv_special_datu;
	private SpecialItemAdapter adapter;
	View view;
	String key;
	List<Special> val;
	private SpecialEntity.Special special;
	private HashMap<String, List<Special>> map = new HashMap<String, List<Special>>();
	private List<Special> items = new ArrayList<SpecialEntity.Special>();
	private ImageView iv_share;

	/**
	 * Matches a '#' followed by one or more letters, digits, '-' or '_', so '#news_2 today' yields
	 * '#news_2'.
	 */
	private static final String HASHTAG_PATTERN = "(#[\\p{L}0-9-_]+)";
	/**
	 * Set by initImagePath on a background thread, so it stays null until that finishes and is
	 * reset to null if writing the image fails.
	 */
	public String IMAGE_PATH;
	private final String FILE_NAME = "gzck_share.png";
	OnekeyShare oks;
	ClipboardManager cm;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		// The topic id sent as nid; it is null if the caller put no "newsid" extra.
		nid = getIntent().getStringExtra("newsid");
		init();

		requestNet();
		// Writing the share image does disk I/O, so it runs off the main thread; showShare reads
		// IMAGE_PATH without waiting for this thread.
		new Thread() {
			public void run() {
				initImagePath();
			};
		}.start();

	}

	private void init() {
		mHandler = new Handler();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		listView = (XListView) findViewById(R.id.news_listview);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		iv_share = (ImageView) findViewById(R.id.iv_share);

		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();

			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The first two positions are treated as headers and ignored; stories start at
				// position 2, so position 5 maps to items index 3.
				if( position==0 || position== 1 ) {
					return ;
				}
				
				// Rows with a class name are group headings and do nothing when tapped; only story
				// rows open the detail screen, with their id turned into a string.
				if (items.get(position - 2).getClazzname() == null) {
					Intent intent = new Intent();

					intent.putExtra("newsid", items.get(position - 2).getId()
							+ "");
					intent.setClass(getApplicationContext(),
							NewsDetailActivity.class);
					SpecialActivity.this.startActivity(intent);
				}
			}
		});
	}

	// ---------------网络请求-------------
	private void requestNet() {

		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		Long userId = 0L;
		if (UserInfoDBHelper.getInstance(this).IsUserInfo()) {
			userId = UserInfoDBHelper.getInstance(this).getUserInfoList().get(0)
					.getId();
		}
		params.put("nid", nid);
		params.put("platform", "2");
		params.put("times", times);
		// The sign is the MD5 of the same timestamp joined by '$' to a fixed key, so times and
		// sign must come from one value.
		params.put("sign",
				HttpHelper.md5(times + "$" + "YOUR_SIGN_KEY"));

		HttpHelper.post(this, R.string.get_news_special, params,
				new httpResultListener());

	}

	public class httpResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {

			try {

				Log.i("wuli","专题"+ result);
				// Emptied before parsing so each refresh replaces the rows rather than appending
				// to them.
				items.clear();
				keys.clear();
				map.clear();
				Gson gson = new Gson();
				SpecialEntity entity = gson.fromJson(result,
						SpecialEntity.class);

				// When breturn is false the server's errorinfo text is toasted and items stays
				// empty.
				if (entity.isBreturn()) {
					special = entity.getObject().getNews();

					// Each group adds a heading row with only its class name set, then its
					// stories: groups A with two stories and B with one give [A, a1, a2, B, b1],
					// five rows.
					for (int i = 0; i < entity.getObject().getList().size(); i++) {
						Special heading = new Special();
						heading.setClazzname(entity.getObject().getList().get(i).getClazzname());
						items.add(heading);
						items.addAll(entity.getObject().getList().get(i).getList());
					}

					LoadData();

				} else {
					Toast.makeText(getApplicationContext(),
							entity.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any parse or null error is only logged, so a malformed reply adds no new rows.
				e.printStackTrace();
			}
		}
	}

	private void LoadData() {

		LayoutInflater inflater = LayoutInflater.from(this);

		// The header is inflated and added only once; later refreshes reuse it, so its image and
		// summary keep the first response's topic.
		if (view == null) {

			view = inflater.inflate(R.layout.special_datu, null);

			iv_special_datu = (ImageView) view.findViewById(R.id.iv_datu);
			ViewGroup.LayoutParams para = iv_special_datu.getLayoutParams();
			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Integer division gives a 16:9 box: a 1080-pixel-wide screen gets 1080/16 = 67, times
			// 9 = 603 pixels.
			para.height = width / 16 * 9;
			iv_special_datu.setLayoutParams(para);
			tv_special_title = (TextView) view.findViewById(R.id.tv_context);
			if (special.getShowtype()==1) {
				iv_special_datu.setVisibility(View.GONE);
			}else {
				Glide.with(this).load(special.getPicurl()).into(iv_special_datu);
			}
			
			tv_special_title.setText("提要 :  " + special.getSummary());
			SpannableStringBuilder builder = new SpannableStringBuilder(
					tv_special_title.getText().toString());
			ForegroundColorSpan labelSpan = new ForegroundColorSpan(getResources()
					.getColor(R.color.default_color));
			// Colors the first four characters, the label in front of the summary, with the app's
			// default color.
			builder.setSpan(labelSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_special_title.setText(builder);
			listView.addHeaderView(view);

		}

		// A new adapter is set on every load, which redraws the list from the refreshed items.
		adapter = new SpecialItemAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	List<String> keys=new ArrayList<String>();
	/**
	 * 专题列表条目适配器
	 */
	private class SpecialItemAdapter extends BaseAdapter {

		/**
		 * The same list object as the activity's items, so the clear and refill in doTask is what
		 * this adapter shows.
		 */
		private List<Special> items;
		/**
		 * Overwritten on each getView call; it holds only the row currently being built.
		 */
		private Special item;
		private Context mcontext;
		private int readMode;

		public SpecialItemAdapter(Context context, List<Special> items) {
			
			this.mcontext = context;
			this.items = items;

			// Read once here, so a read-mode change takes effect when LoadData builds the next
			// adapter.
			readMode = ReadModeConstant.getReadMode(context);

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Special; callers read from items directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			item = items.get(position);
			String address = item.getPicurl();

			LayoutInflater inflater = LayoutInflater.from(mcontext);
			
			if(item.getClazzname() != null){
				
				// A fresh view is inflated for every row and the recycled one is ignored, so
				// heading and story layouts never get mixed.
				view = inflater.inflate(R.layout.group_item, null);
				
				TextView groupTitle = (TextView)view.findViewById(R.id.textTitle);
				groupTitle.setText(item.getClazzname());
				
			}else{

				view = inflater.inflate(R.layout.item_content_layout, null);

				TextView title = (TextView) view.findViewById(R.id.title_tv);
				title.setText(item.getTitle());

				TextView context = (TextView) view.findViewById(R.id.context_tv);
				context.setText(item.getSubtitle());

				TextView sectionName_tv = (TextView) view
						.findViewById(R.id.sectionName_tv);
				View sectionName = view.findViewById(R.id.sectionName);
				sectionName_tv.setText(item.getTag());
				// The tag's container is hidden when the tag is null or empty.
				if (TextUtils.isEmpty(item.getTag()))
					sectionName.setVisibility(View.GONE);

				ImageView picture = (ImageView) view.findViewById(R.id.news_iv);
				ViewGroup.LayoutParams para = picture.getLayoutParams();
				WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				para.height = width / 16 * 9;
				picture.setLayoutParams(para);
				ImageView playIcon = (ImageView) view.findViewById(R.id.bofang);
				ImageView leftImage = (ImageView) view.findViewById(R.id.ledt_image);

				// readMode: 1 = 仅WiFi下显示图片, 2 = 不显示图片, 3 = 始终显示图片
				if ((!item.getPicurl().equals("") && readMode != ReadModeConstant.NONE)) {

					// With read mode WIFI and no WiFi, the picture keeps whatever visibility the layout
					// gives it.
					if (readMode == ReadModeConstant.WIFI && ReadModeConstant.isWifiConnected(mcontext)) {
						picture.setVisibility(View.VISIBLE);

						Glide.with(mcontext).load(address)
								.placeholder(R.drawable.moren).into(picture);
						
					}else if (readMode == ReadModeConstant.ALL) {
						picture.setVisibility(View.VISIBLE);

						Glide.with(mcontext).load(address).placeholder(R.drawable.moren).into(picture);
					}
					
					// Show type 1 hides the picture and play icon even if an image was just loaded
					// into it above.
					if (item.getShowtype()==1) {
						picture.setVisibility(View.GONE);
						playIcon.setVisibility(View.GONE);
					}
					
					// Show type 5 moves the image into the left-hand ImageView, under the same read mode,
					// and hides the large picture and play icon.
					if (item.getShowtype()==5) {
						picture.setVisibility(View.GONE);
						playIcon.setVisibility(View.GONE);
						if ((readMode == ReadModeConstant.WIFI && ReadModeConstant.isWifiConnected(mcontext)) || readMode == ReadModeConstant.ALL) {
							leftImage.setVisibility(View.VISIBLE);
							Glide.with(mcontext).load(address).placeholder(R.drawable.moren).into(leftImage);
						}
					}

				}

				// Rows with newstype "3" get the play icon, but only when the checks above left
				// the big picture visible.
				if (item.getNewstype().equals("3")) {
					if (picture.getVisibility()==View.VISIBLE) {
						playIcon.setVisibility(View.VISIBLE);
					}
				}
			}
			return view;
		}

	}

	@Override
	public void onRefresh() {

		// After a two-second delay the request is sent again and the refresh indicator is stopped
		// at once, without waiting for the reply.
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

		// Loading more fetches nothing; after two seconds it only stops the indicator.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();

			}
		}, 2000);

	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	private static class GroupItem {
		String title;
		List<SpecialEntity.Special> items = new ArrayList<SpecialEntity.Special>();
	}

	private void showShare() {
		// Does nothing until a successful response has set special.
		if (special == null) {
			return;
		}
		final String extShareurl = special.getExt_shareurl();
		final String sharePic = special.getExt_sharepic();

		// The share object and its copy-link button are built on the first call only, and the
		// button's listener keeps the share URL read on that first call.
		if (oks == null) {
			oks = new OnekeyShare();
			cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.copy_url);
			String label = getResources().getString(R.string.copy_url);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 复制网址
					ClipData clip = ClipData.newPlainText(extShareurl, extShareurl);
					cm.setPrimaryClip(clip);
					Toast("复制成功");
				}
			};
			oks.setCustomerLogo(logo, logo, label, listener);
		}

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(special.getTitle());
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		if (extShareurl != null && !"".equals(extShareurl)) {
			oks.setTitleUrl(extShareurl);
		}
		// text是分享文本，所有平台都需要这个字段
		if(special.getSummary() != null && !"".equals(special.getSummary())){
			// Html.fromHtml strips markup; the summary is used when present, and the title when
			// the summary is null or empty.
			oks.setText(Html.fromHtml(special.getSummary()).toString());
		}else {
			oks.setText(Html.fromHtml(special.getTitle()).toString());
		}
		// imagePath是图片的本地路径，确保SDcard下面存在此张图片
		if(sharePic != null && !"".equals(sharePic)){
			// A remote share picture is used when given; otherwise the local file from
			// initImagePath is used, which is null if that thread failed or has not finished.
			oks.setImageUrl(sharePic);
		}else {
			oks.setImagePath(IMAGE_PATH);
		}
		// url在微信、微博，Facebook等平台中使用
		if (extShareurl != null && !"".equals(extShareurl)) {
			oks.setUrl(extShareurl);
		}
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(special.getExt_shareurl());

		// 启动分享GUI
		oks.setSilent(false);
		oks.show(this);
	}

	private void initImagePath() {
		try {
			// External storage is used when it is mounted and its directory exists; otherwise the
			// app's private files directory is used.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + FILE_NAME;
			} else {
				IMAGE_PATH = getApplication().getFilesDir().getAbsolutePath()
						+ File.separator + FILE_NAME;
			}
			File file = new File(IMAGE_PATH);
			// The image is written only when the file is missing, so later launches reuse whatever
			// file already sits at that path.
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
			// Any failure, including decoding or writing, clears the path so showShare does not
			// use a half-written file name.
			IMAGE_PATH = null;
		}
	}

	/**
	 * 自定义#标签span
	 * 
	 */
	public class HashtagsSpanRenderer implements AwesomeTextHandler.ViewSpanRenderer {
		private static final int textSizeInDips = 13;

		@Override
		public View getView(String matchedText, Context context) {

			TextView view = new TextView(context);
			// Drops the first character, the '#', so '#news' is shown as 'news'.
			view.setText(matchedText.substring(1));
			// The dip value is converted to pixels before it is passed to setTextSize.
			view.setTextSize(DensityUtils.dipsToPixels(
					context, textSizeInDips));
			int textColor = context.getResources().getColor(R.color.default_color);

			view.setTextColor(textColor);
			return view;
		}
	}

}
