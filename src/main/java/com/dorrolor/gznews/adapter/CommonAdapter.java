/*
 * Generic list adapter. getView gets a ViewHolder for the row, reusing the recycled view's holder
 * when it has one. It passes the holder, the whole list and the position to the abstract convert,
 * then returns the holder's view. setmDatas swaps the list; callers refresh the list view
 * themselves.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每行由itemLayoutId生成，子类在convert中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the data is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(viewHolder, mDatas, position);
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, List<T> items, int position);
}
