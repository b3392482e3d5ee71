/*
 * Loading dialog in the CustomDialog theme that shows the custom_progress_dialog layout with a
 * message; the one-argument constructor uses the progress_loading string.
 */
package com.dorrolor.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorrolor.gznews.R;

/**
 * 加载中对话框：转圈的进度条和一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		this(context, context.getString(R.string.progress_loading));
	}

	public CustomProgressDialog(Context context, String message) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.custom_progress_dialog);
		TextView tv = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tv.setText(message);
		// Touches outside do not close it; cancelling with the back key is left at Dialog's
		// default.
		setCanceledOnTouchOutside(false);
	}
}
