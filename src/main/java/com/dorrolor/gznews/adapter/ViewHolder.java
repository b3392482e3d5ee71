/*
 * Caches a row's inflated view and the child views looked up in it. The holder is stored as the
 * view's tag, so when the list recycles the view, get returns the same holder and its cached
 * children need no new search.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter的行缓存：保存一行的布局和其中按id找到的控件
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mViews = new SparseArray<View>();
		// Inflating with the parent but without attaching lets the parent's layout params apply
		// while the list adds the view itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A recycled view without a ViewHolder tag is not reused; a fresh row is inflated. The
		// layout id is not compared on reuse.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		// A missing id stores null, so that id is searched again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked: if the caller expects the wrong view type, a ClassCastException
		// occurs at the call site.
		return (V) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		// Returns this so calls can be chained.
		return this;
	}
}
