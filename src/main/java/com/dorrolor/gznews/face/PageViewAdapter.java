/*
 * Adapts a list of Channels to pages, one PageView per channel, handing each page the same context
 * and item listener.
 */
package com.dorrolor.gznews.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrolor.gznews.face.bean.Channel;

import java.util.List;

/**
 * 每个 Channel 生成一页 PageView
 */
public class PageViewAdapter extends BaseAdapter {
	private Context context;
	private List<Channel> channels;
	private PageView.OnFaceItemListener listener;

	public PageViewAdapter(Context context, List<Channel> channels, PageView.OnFaceItemListener listener) {
		this.context = context;
		this.channels = channels;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is ignored and a fresh PageView is built on every call; BusinessView
		// calls this once per position when it fills its screens.
		return new PageView(context, channels.get(position), listener);
	}
}
