/*
 * Turns each page of a PageViewAdapter into one screen of the paging Workspace, discarding all old
 * screens whenever an adapter is assigned.
 */
package com.dorrolor.gznews.face;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 表情面板：每个适配器项（一页表情）作为 Workspace 的一屏
 */
public class BusinessView extends Workspace {

	public BusinessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PageViewAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		requestLayout();
	}
}
