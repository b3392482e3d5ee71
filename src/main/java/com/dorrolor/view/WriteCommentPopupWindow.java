/*
 * Shows the comment-writing layout as a full-width popup whose height follows its content, over a
 * translucent black background. The popup takes focus, and its cancel button dismisses it. No
 * other view in the layout is wired here.
 */
package com.dorrolor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dorrolor.gznews.R;

public class WriteCommentPopupWindow extends PopupWindow {
	private Button btn_cancel;
	private View mMenuView;

	@SuppressLint("WrongViewCast")
	public WriteCommentPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.write_comment_layout, null);
		// The cast expects btn_cancel in that layout to be a Button; if the id is missing, this
		// yields null and the listener call that follows throws.
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Black with alpha 0xB0, about 69% opaque.
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));

	}
}
