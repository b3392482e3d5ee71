/*
 * A page dot: a plain View whose background is swapped through a drawable resource id.
 */
package com.dorrolor.gznews.face;

import android.content.Context;
import android.view.View;

/**
 * 表情面板的页码圆点
 */
public class DotView extends View {

	public DotView(Context context) {
		super(context);
	}

	public void setDotBackground(int resId) {
		setBackgroundResource(resId);
	}
}
