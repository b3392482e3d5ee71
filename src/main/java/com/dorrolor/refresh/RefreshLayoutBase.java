/*
 * Vertical LinearLayout base that builds its own ListView in the constructor and adds it filling
 * both width and height, so subclasses start with a ready mContentView.
 */
package com.dorrolor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 刷新布局的基类：一个纵向布局，里面放着内容列表mContentView
 */
public abstract class RefreshLayoutBase<T extends AbsListView> extends LinearLayout {

	/**
	 * Already set when a subclass constructor body runs, because the base constructor assigns it
	 * first.
	 */
	protected ListView mContentView;

	public RefreshLayoutBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		mContentView = new ListView(context);
		addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
