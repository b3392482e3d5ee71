/*
 * Dialog that shows a message in a caller-given layout, which must contain a TextView with id
 * message; it sizes its window from dp to px and centres it.
 */
package com.dorrolor.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrolor.gznews.R;

/**
 * 居中显示一条错误提示的小对话框，宽高以dp给出
 */
public class WrongMessageCustomDialog extends Dialog {

	public WrongMessageCustomDialog(Activity context, int width, int height, int layout, int style, String message) {
		super(context, style);
		setContentView(layout);
		((TextView) findViewById(R.id.message)).setText(message);
		float density = context.getResources().getDisplayMetrics().density;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The result is truncated: 280 dp at density 2.75 gives 770 px.
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
