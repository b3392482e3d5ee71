/*
 * Builds preconfigured SuperToast instances with a fade animation and a black background, without
 * showing them. One variant is bottom-centred and raised by 100 px, the other is centred. Callers
 * must display the returned toast themselves.
 */
package com.dorrolor.utils;

import android.content.Context;
import android.view.Gravity;

/**
 * 
 * 这是封装短信息的提示吐司，一边提示可以按键操作
 *
 */
public class AppToast {

	/** 短信息在底部显示 */
	public static SuperToast toastMsgBottom(Context context, String msg,
			int duration) {
		SuperToast st = new SuperToast(context);
		st.setText(msg);
		st.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 100);
		st.setAnimations(SuperToast.Animations.FADE);
		st.setDuration(duration);
		st.setBackground(SuperToast.Background.BLACK);
		return st;
	}

	/** 短信息在中心显示 */
	public static SuperToast toastMsgCenter(Context context, String msg,
			int duration) {
		SuperToast st = new SuperToast(context);
		st.setText(msg);
		st.setGravity(Gravity.CENTER, 0, 0);
		st.setAnimations(SuperToast.Animations.FADE);
		st.setDuration(duration);
		st.setBackground(SuperToast.Background.BLACK);
		return st;
	}

}
