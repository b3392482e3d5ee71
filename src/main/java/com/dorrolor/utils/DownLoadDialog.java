/*
 * Builds a download dialog on CustomDialog's custom_dialog layout and theme. create() hides the
 * message view and the positive button, adds the caller's view into dialog_content, and wires the
 * negative button through CustomDialog.setButton. The caller keeps its content view so it can
 * update it while the dialog shows.
 */
package com.dorrolor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrolor.gznews.R;

/**
 * 下载进度对话框：标题、调用者给的内容视图（进度条）和一个"取消"按钮，由Builder创建
 */
public class DownLoadDialog extends Dialog {

	public DownLoadDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private View contentView;
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public DownLoadDialog create() {
			final DownLoadDialog dialog = new DownLoadDialog(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(dialog.getContext()).inflate(R.layout.custom_dialog, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			// Always hidden, because the content view takes the message's place.
			layout.findViewById(R.id.dialog_message).setVisibility(View.GONE);
			// The view is added at full width and its own height; a view can have only one parent,
			// so the same contentView cannot go into two created dialogs.
			if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.dialog_content)).addView(contentView,
						new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			layout.findViewById(R.id.dialog_positive).setVisibility(View.GONE);
			// A null text hides this button too, which leaves a dialog with no buttons; a null
			// listener makes the button dismiss the dialog.
			CustomDialog.setButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
