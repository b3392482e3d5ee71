/*
 * Settings screen that shows the stored font size, read mode, night-mode state and app version,
 * and sends each row tap to a sub-screen or an action. onCreate applies the theme, then init fills
 * the labels from preferences and initListener routes every row to onClick; onResume re-runs
 * select so labels follow choices made on the sub-screens. An offline download shows a
 * confirmation dialog, then a progress popup, then posts a signed request whose
 * DownloadHttpResultListener saves or updates each returned news item through NewsDetailDBHelper.
 * The downloadListener field marks the current download, so a reply that arrives after a cancel is
 * ignored. A version check posts a signed request whose reply is handed to UpdateManager, and
 * cache clearing deletes Glide's photo cache directory.
 */
package com.dorrolor.gznews.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrolor.gznews.MainActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.DownNewsDetailEntity;
import com.dorrolor.gznews.bean.Newsdetail;
import com.dorrolor.gznews.bean.UpdateEntity;
import com.dorrolor.gznews.db.NewsDetailDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomDialog;
import com.dorrolor.utils.L;
import com.dorrolor.utils.ReadModeConstant;
import com.dorrolor.utils.T;
import com.dorrolor.utils.ThemeUtil;
import com.dorrolor.utils.UpdateManager;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends Activity implements View.OnClickListener{
	/**
	 * Clickable rows of the settings list; each one is registered with this activity as its click
	 * listener and is told apart by view id in onClick.
	 */
	private View textSize,readMode,nightMode,about,setting_clean,check_version,download_offline;
	private TopBar topBar;
	private TextView text_size;
	private TextView read_mode;
	private ImageView night_mode;
	private TextView banben;
	/**
	 * Reassigned twice in select, first to the font-size file and then to the read-mode file, so
	 * after select it points at the read-mode preferences.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * The offline-download popup and its views are inflated on the first download only and then
	 * reused by later downloads.
	 */
	private View mPopView;
	private PopupWindow mPopupWindow;
	private TopBar popTopBar;
	NewsDetailDBHelper newsDetailDBHelper;
	private TextView progressValue;
	/**
	 * Listener of the download that is currently expected; set when a request is posted and
	 * cleared on cancel, and doTask compares itself against it.
	 */
	private DownloadHttpResultListener downloadListener;
	Bundle savedInstanceState;

	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so whatever it sets on this activity's
		// theme is in place when the layout is inflated.
		ThemeUtil.Custom(this);
		super.onCreate(savedInstanceState);
		this.savedInstanceState=savedInstanceState;
		setContentView(R.layout.activity_setting);

		newsDetailDBHelper = NewsDetailDBHelper.getInstance(this);

		init();
		initListener();
	}

	private void init() {
		topBar = (TopBar) findViewById(R.id.topbar);
		textSize = findViewById(R.id.setting_text_size);
		readMode = findViewById(R.id.setting_read_mode);
		nightMode = findViewById(R.id.setting_night_mode);
		setting_clean = findViewById(R.id.setting_clean);
		check_version = findViewById(R.id.check_version);
		download_offline=findViewById(R.id.download_offline);
		about = findViewById(R.id.about);

		text_size=(TextView) findViewById(R.id.text_size);
		read_mode=(TextView) findViewById(R.id.read_mode);
		night_mode=(ImageView) findViewById(R.id.night_mode);
		

		banben=(TextView) findViewById(R.id.banben);

		// 获取上次的选择
		select();
		
		int theme_id=ThemeUtil.BackTheme();
		// A value of -1 counts as day mode, as does the Day style; any other style id shows the
		// "on" icon.
		if(theme_id==-1||theme_id==R.style.Day){
			night_mode.setImageResource(R.drawable.off);
		}else{
			night_mode.setImageResource(R.drawable.on);
		}
		
		//显示版本号
		banben.setText("当前版本号："+getAppversionName(getApplicationContext()));
	}

	
	/**
	 * Reads versionName from the installed package; if the lookup throws, null is returned and the
	 * label shows "null" after the prefix.
	 */
	private String getAppversionName(Context context){
		String versionName=null;
		try{
			PackageManager pm=context.getPackageManager();
			PackageInfo pi=pm.getPackageInfo(context.getPackageName(),0);
			versionName=pi.versionName;
		}catch(Exception e){
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	
	
	/**
	 * Maps stored values to labels: font size 1 gives small, 3 big, 4 very big, and 2 or any other
	 * value gives middle; read mode WIFI and NONE have their own labels and any other value falls
	 * back to the image label.
	 */
	public void select(){
		sharedPreferences = getSharedPreferences("font_size", MODE_PRIVATE);
		int size = sharedPreferences.getInt("font_size", 2);
		if(size==1)
			text_size.setText(R.string.setting_text_size_small);
		else if(size==3)
			text_size.setText(R.string.setting_text_size_big);
		else if(size==4)
			text_size.setText(R.string.setting_text_size_very_big);
		else
			text_size.setText(R.string.setting_text_size_middle);
		
		// The same constant serves as both the preferences file name and the key inside it.
		sharedPreferences = getSharedPreferences(ReadModeConstant.READ_MODE, MODE_PRIVATE);
		int mode = sharedPreferences.getInt(ReadModeConstant.READ_MODE, ReadModeConstant.ALL);
		if(mode==ReadModeConstant.WIFI)
			read_mode.setText(R.string.setting_read_mode_wifi);
		else if(mode==ReadModeConstant.NONE)
			read_mode.setText(R.string.setting_read_mode_text);
		else
			read_mode.setText(R.string.setting_read_mode_image);
	}

	private void initListener() {
		// The right button opens MainActivity on top of this screen; the left button closes this
		// screen.
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			public void rightListener() {
				startActivity(new Intent(SettingActivity.this, MainActivity.class));
			}

			public void leftListener() {
				finish();
			}
		});

		textSize.setOnClickListener(this);
		readMode.setOnClickListener(this);
		nightMode.setOnClickListener(this);
		setting_clean.setOnClickListener(this);
		check_version.setOnClickListener(this);
		download_offline.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_text_size:
			startActivity(new Intent(this, TestSizeActivity.class));
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.setting_read_mode:
			startActivity(new Intent(this, ReadModeActivity.class));
			overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
			break;
		case R.id.setting_night_mode:
			int theme_id=ThemeUtil.BackTheme();
			// Toggles between the two styles: with -1 or Day saved, Night is chosen and the icon
			// turns on; with Night saved, Day is chosen and the icon turns off.
			if(theme_id==-1||theme_id==R.style.Day){
				theme_id=R.style.Night;
				night_mode.setImageResource(R.drawable.on);
			}else{
				theme_id=R.style.Day;
				night_mode.setImageResource(R.drawable.off);
			}

			ThemeUtil.Save(theme_id);
			// Recreating the screen applies the theme just saved to a new window and layout, so
			// the switch shows without leaving the screen.
			recreate();
			break;
		case R.id.check_version:
			checkVersion();
			break;

		case R.id.download_offline:// 离线下载
			DownloadDialog();
			break;

		case R.id.setting_clean:
			clearCacheDialog();
			break;

		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
	}

	protected void DownloadDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("本操作将把内容下载到手机，需要一定的时间和流量，建议在wifi环境下使用!").setTitle("提示").setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The popup is shown before the request is posted so progress callbacks have a
				// visible label to write into.
				popupWindow();

				Long times = System.currentTimeMillis();
				RequestParams params = new RequestParams();
				// The request carries a count of 100, the current time, a platform code and a
				// signature made by hashing the same time joined with a fixed string.
				params.put("isize", 100);
				params.put("times", times);
				params.put("platform", "2");
				params.put("sign", HttpHelper.md5(times + "$YOUR_SIGN_SECRET"));
				// Assigning the new listener inside the call makes this request the current one; a
				// reply reaching any earlier listener fails the identity check in doTask.
				HttpHelper.post(getApplicationContext(), R.string.get_download, params, downloadListener = new DownloadHttpResultListener());

				dialog.cancel();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		CustomDialog alert = builder.create();
		alert.show();
	}

	public void DownLoad() {
	}

	protected void clearCacheDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否确定清理缓存?").setTitle("提示").setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Deletes the cache directory itself as well as its contents, then reports success
				// without checking the result.
				RecursionDeleteFile(Glide.getPhotoCacheDir(getApplicationContext()));
				Toast("清理成功");
				dialog.cancel();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		CustomDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Depth-first delete: a file is removed at once, a directory has its children deleted first
	 * and is then removed; a directory that is empty or cannot be listed is removed directly, and
	 * a path that is neither a file nor a directory is left alone.
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}

	/**
	 * 检查版本是否需要更新
	 */
	public void checkVersion() {
		try {
			Log.e("checkVersion***********","111111111");
			// Sends the installed version code with a signed timestamp; HttpResultListener decides
			// whether to offer an update. Any exception while building or posting is swallowed.
			Long times = System.currentTimeMillis();
			RequestParams params = new RequestParams();
			params.put("platform", getResources().getString(R.string.platform));
			params.put("version", getAppVersionCode(this));
			params.put("times", times);
			params.put("platform", "2");
			params.put("sign", HttpHelper.md5(times + "$YOUR_SIGN_SECRET"));
			HttpHelper.post(this, R.string.get_updata, params, new HttpResultListener());
		} catch (Exception e) {

		}
	}

	/**
	 * 版本更新
	 */
	protected void Downdialog(String url, double androidversion, String detail, String mainVersion, String minorVersion) {
		// Passes the server's update data and the installed version code to UpdateManager, which
		// shows the notice dialog.
		UpdateManager mUpdateManager = new UpdateManager(this, url, androidversion, getAppVersionCode(this), detail, true, mainVersion, minorVersion,this);
		mUpdateManager.showNoticeDialog();
	}

	/**
	 * 获取app版本号
	 */
	private int getAppVersionCode(Context context) {
		// Stays -1 when the package lookup throws.
		int versionCode = -1;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
			System.out.println("versionCode-->" + versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	class HttpResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			try {
				Log.e("wuli", "升级" + result);
				Gson gson = new Gson();
				Log.i("wuli", "升级11111");
				// Gson returns null for an empty reply, so the access below then throws and the
				// catch shows the same "already latest" toast as a failed reply.
				UpdateEntity bean = gson.fromJson(result, UpdateEntity.class);

				if (bean.success) {
					UpdateEntity.Updata entity = bean.getObject();
					// Main and minor version numbers are turned into strings by appending an empty
					// string.
					Downdialog(entity.getFileurl(), entity.getAndroidversion(), entity.getDetail(), entity.getMainversion() + "", entity.getMinorversion() + "");
				} else {
					Toast("已经是最新版本，无需升级!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast("已经是最新版本，无需升级!");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the labels after returning from the font-size or read-mode screens.
		select();
	}

	private void popupWindow() {
		if (null == mPopView) {
			mPopView = LayoutInflater.from(this).inflate(R.layout.activity_offline_download, null);
			popTopBar = (TopBar) mPopView.findViewById(R.id.pop_topbar);
			progressValue = (TextView) mPopView.findViewById(R.id.progress_value);

			// Created focusable, so while it is showing it takes touches and the back key.
			mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
				}
			});

			popTopBar.setOnclickListener(new TopBar.OnclickListener() {

				@Override
				public void rightListener() {
				}

				@Override
				public void leftListener() {
					canleDownloadDialog();
				}
			});
		}

		mPopupWindow.setOutsideTouchable(false);
		// Shown under the top bar, shifted up by 60 pixels.
		mPopupWindow.showAsDropDown(findViewById(R.id.topbar), 0, -60);
		mPopupWindow.update();
	}

	protected void canleDownloadDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("正在下载，是否取消!").setTitle("提示").setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Asks the shared client to cancel the requests tied to this activity,
				// interrupting ones already running, then closes the progress popup. The
				// download is posted without this activity, so its reply is dropped instead.
				HttpHelper.client.cancelRequests(SettingActivity.this, true);
				// Clearing the field is what makes a reply that still arrives fail the identity
				// check in doTask.
				downloadListener = null;
				if (null != mPopupWindow && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				dialog.cancel();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		CustomDialog alert = builder.create();
		alert.show();
	}

	class DownloadHttpResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			// Only the listener of the latest, uncancelled download goes on; stale replies are
			// ignored without touching the popup or the database.
			if (this != downloadListener) {
				return;
			}
			if (null != mPopupWindow && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			try {
				Log.i("wuli", "离线下载" + result);
				Gson gson = new Gson();
				DownNewsDetailEntity bean = gson.fromJson(result, DownNewsDetailEntity.class);

				// On success each item is inserted if its id is not stored yet and updated
				// otherwise, so repeated downloads refresh existing rows instead of duplicating
				// them.
				if (bean.isBreturn()) {
					List<Newsdetail> list = bean.getObject();
					for (int i = 0; i < list.size(); i++) {
						if (!newsDetailDBHelper.isSaved(list.get(i).getId())) {

							newsDetailDBHelper.saveNewsdetail(list.get(i));
						} else {
							newsDetailDBHelper.updateNewsdetail(list.get(i));
							Log.e("save************","success");
							
						}
					}
					Toast("加载成功");
				} else {
					// When the server reports failure, its error text is shown; parse errors are
					// only logged, and the popup is already closed in both cases.
					T.showShort(getApplicationContext(), bean.getErrorinfo());
				}
			} catch (Exception e) {
				L.e(e.toString());
			}
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			super.onProgress(bytesWritten, totalSize);
			// 已下载的兆字节数，保留两位小数
			float progress = Math.round((float) (bytesWritten / (1024.0 * 1024.0)) * 100.0F) / 100.0F;
			progressValue.setText(progress + "");
		}
	}
	
	public void Toast(String text){
		Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
	}
}
