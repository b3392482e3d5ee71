/*
 * Shows a short error message in a WrongMessageCustomDialog and closes it on its own after a fixed
 * delay. The Activity given to the constructor goes into a static field, so every instance shares
 * it and each new constructor call replaces it. showWrongMessage builds the dialog from that
 * Activity, shows it, then calls dismissDialog, which queues the delayed close on the handler.
 * Errors while showing or closing are swallowed.
 */
package com.dorrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorrolor.gznews.R;
import com.dorrolor.view.WrongMessageCustomDialog;

public class MessageDialogUtil {

	private static Activity currentActivity;

	private static Context context;
	
	private final int MESSAGE_DIALOG_WIDTH=220;
	private final int MESSAGE_DIALOG_HEIGHT=60;
	
	/**
	 * Milliseconds the dialog stays visible before the runnable posted by dismissDialog closes it.
	 */
	private final int DELAY_TIME=1500;
	private WrongMessageCustomDialog messageDialog;
	
	public MessageDialogUtil() {
		super();
	}
	
	public MessageDialogUtil(Activity currentActivity) {
		super();
		MessageDialogUtil.currentActivity = currentActivity;
	}
	
	public MessageDialogUtil(Context context) {
		super();
		MessageDialogUtil.context = context;
	}

	/**
	 * 释放资源
	 */
	public void dialogDismissed() {
		try {
			if (null != messageDialog) {
				messageDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	
	public void showWrongMessage(String message) {
		try {
			messageDialog = new WrongMessageCustomDialog(
					currentActivity, MESSAGE_DIALOG_WIDTH,
					MESSAGE_DIALOG_HEIGHT, R.layout.wrong_message_dialog,
					R.style.FullHeightDialog,message);
			messageDialog.show();
			dismissDialog();
		} catch (Exception e) {

		}
	}
	/**
	 * The no-argument Handler posts to the looper of the thread that builds this object;
	 * handleMessage is empty because only postDelayed is used.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	public void dismissDialog() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try{
					if (messageDialog != null) {
						if(messageDialog.isShowing()){
							messageDialog.dismiss();
						}
					}
				}catch(Exception e){

				}
			}
		}, DELAY_TIME);
	}
	
}
