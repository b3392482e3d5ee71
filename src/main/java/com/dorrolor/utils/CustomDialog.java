/*
 * Builds a prompt dialog from the custom_dialog layout. Builder only stores the title, the message
 * and each button's text and listener. create() inflates the layout, fills the texts and wires
 * both buttons through setButton. DownLoadDialog also uses setButton, so its rules hold for both
 * dialogs: a null text hides the button, and a null listener makes the button just dismiss the
 * dialog. Setters return the Builder so calls can be chained before create().
 */
package com.dorrolor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrolor.gznews.R;

/**
 * 提示对话框：标题、内容和"确定"/"取消"两个按钮，由Builder创建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/** Shows the button with its text and listener (without one it closes the dialog); hides it when it has no text. */
	static void setButton(final Dialog dialog, Button button, String text, final DialogInterface.OnClickListener listener,
			final int which) {
		// Only null hides the button; an empty string still shows an empty button.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When a listener is given, it is responsible for closing the dialog, because the
				// dialog is not dismissed here in that case.
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			}
		});
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Each call builds a new dialog from the stored values, so one Builder can create
			// several dialogs with the same settings.
			final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(dialog.getContext()).inflate(R.layout.custom_dialog, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
			// A null message hides its view instead of leaving an empty text line.
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}
			setButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
