/*
 * Runs an in-app update. It compares the server and client versions and asks the user in a notice
 * dialog. It then downloads the APK on a background thread while a progress dialog is shown, and
 * opens the system installer on the saved file. The download thread writes the shared progress
 * field and reads cancelFlag, and it reaches the UI only through the mHandler messages
 * DOWNLOADING, DOWNLOADED and DOWNLOAD_FAILED. The call order is showNoticeDialog, then
 * showDownloadDialog, which sets mProgress before downloadAPK starts the thread.
 */
package com.dorrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorrolor.gznews.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 检测版本更新
public class UpdateManager {
	// 下载中
	private static final int DOWNLOADING = 1;
	// 下载完成
	private static final int DOWNLOADED = 2;
	// 下载失败
	private static final int DOWNLOAD_FAILED = 3;

	String MainVersion;
	String Minorversion;
	private String apkUrl = "http://203.0.113.10/app.apk";

	/* 下载保存路径 */
	private static final String savePath = "/sdcard/updateAPK/";

	// 保存apk的文件名
	private static final String saveFileName = savePath + "apkName.apk";

	/* 进度条 */
	private ProgressBar mProgress;

	private Context mContext;
	// 记录进度条数量
	private int progress;
	// 是否取消更新
	private boolean cancelFlag = false;
	
	/**
	 * Compared in showNoticeDialog; the constructor overwrites both values.
	 */
	private double serverVersion = 2;
	private double clientVersion = 1;
	private String updateDescription ="更新描述";
	private boolean forceUpdate = true;
	
	/** 全局Activity对象 */
	Activity activity;
	private CustomDialog noticeDialog;
	DownLoadDialog downloadDialog;
	public UpdateManager(Context context,String url,double serverVersion,double clientVersion,String detail,boolean forceUpdate,String MainVersion,String Minorversion,Activity activity) {
		this.apkUrl = url;
		this.mContext = context;
		this.serverVersion = serverVersion;
		this.clientVersion = clientVersion;
		this.updateDescription = detail;
		this.forceUpdate = forceUpdate;
		this.MainVersion = MainVersion;
		this.Minorversion = Minorversion;
		this.activity = activity;
	} 

	/**
	 * 显示软件更新对话框
	 */
	public void showNoticeDialog() {
		// 构造对话框更新信息
		if(serverVersion <= clientVersion){
			// No dialog appears unless the server is newer. For example, server 2.0 against client
			// 2.0 returns here.
			return;
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle("发现新版本 ："+MainVersion+"."+Minorversion);
		builder.setMessage(updateDescription);
		// 点击更新按钮监听
		builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载框进程
				showDownloadDialog();
			}
		});
		//是否强制更新
		if(forceUpdate){
			// 点击以会更新按钮监听
			builder.setNegativeButton("待会更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}else{
			// 点击取消按钮监听
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Used when forceUpdate is false: declining closes the current activity, not
					// just the dialog.
					activity.finish();
				}
			});
		}
		
		// 显示对话框
		noticeDialog = builder.create();
		// Not cancelable, so the back key and outside taps don't close it; only its buttons do.
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	/**
	 * 显示软件下载对话框
	 */
	public void showDownloadDialog() {
		DownLoadDialog.Builder builder = new DownLoadDialog.Builder(mContext);
		builder.setTitle("正在更新");
		// 给下载对话框增加进度条
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		// mProgress has to be set before downloadAPK runs, because the handler's DOWNLOADING case
		// writes to it.
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setContentView(v);
		//是否强制更新
		if(!forceUpdate){
			// 点击取消按钮监听
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//点击取消时，标志变为true，下载就会停止。
					cancelFlag = true;
				}
			});
		}
		

		// 显示对话框
		downloadDialog = builder.create();
		// A negative button exists only when forceUpdate is false, so otherwise the download can't
		// be stopped from this dialog.
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		// 下载apk
		downloadAPK();
	}

	/**
	 * 下载APK
	 */
	public void downloadAPK() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.i("wuli", "下载url"+apkUrl);
					URL url = new URL(apkUrl);

					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();

					// Total byte count, used as the denominator for progress.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(savePath);
					if (!file.exists()) {
						// mkdir creates only the last directory level of savePath.
						file.mkdir();
					}

					File apkFile = new File(saveFileName);

					FileOutputStream fos = new FileOutputStream(apkFile);

					int count = 0;
					byte[] buf = new byte[1024];

					while (true) {
						int numread = is.read(buf);
						count += numread;
						// Percent received, computed in float so integer division doesn't round it
						// to 0. For example, 512000 of 1024000 bytes gives 50.
						progress = (int) (((float) count / length) * 100);

						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOADING);

						// read returns -1 at the end of the stream, so a complete download ends
						// here and the handler triggers installation.
						if (numread <= 0) {
							// 下载完成通知安装
							mHandler.sendEmptyMessage(DOWNLOADED);
							break;
						}
						fos.write(buf, 0, numread);

						// 是否取消下载
						if (cancelFlag)
							break;
					}

					// Reached on a normal end or on cancel. A cancelled download leaves a partial
					// file and sends no message.
					fos.close();
					is.close();

				} catch (Exception e) {
					// 下载失败
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 下载到本地后执行安装
	 */
	public void installAPK() {
		File apkFile = new File(saveFileName);
		// If no file was saved, nothing is opened.
		if (apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required for startActivity when mContext is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}

	/**
	 * 接收下载线程发送的消息并更新UI
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Runs on the looper of the thread that created this object, not on the download
			// thread.
			switch (msg.what) {
			// 直接显示下载进度
			case DOWNLOADING:
				mProgress.setProgress(progress);
				break;
			case DOWNLOADED:
				if(downloadDialog != null)
				{
					downloadDialog.dismiss();//关闭下载对话框
				}				
				// 下载完成安装apk
				installAPK();
				break;
			// Any exception in the download thread ends here, including file errors, and the user
			// sees the network message.
			case DOWNLOAD_FAILED:
				if(downloadDialog != null)
				{
					downloadDialog.dismiss();//关闭下载对话框
				}
				Toast.makeText(mContext, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		};
	};

}
