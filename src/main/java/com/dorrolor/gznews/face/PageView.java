/*
 * Builds one emoji page as a seven-column grid of image cells from a Channel's Business list, and
 * reports taps through OnFaceItemListener with the tapped Business. The list is read once in the
 * constructor and shared by the adapter and the click handler, so both index the same items.
 */
package com.dorrolor.gznews.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorrolor.gznews.face.bean.Business;
import com.dorrolor.gznews.face.bean.Channel;

import java.util.List;

/**
 * 一页表情：7 列的网格，点击一项回调 OnFaceItemListener
 */
public class PageView extends GridView {

	public interface OnFaceItemListener {
		void clickItem(Business business);
	}

	public PageView(Context context, Channel channel, final OnFaceItemListener listener) {
		super(context);
		final List<Business> businesses = channel.getBusinesses();
		// Cell height is 40 dp converted to pixels, e.g. 80 px at density 2.0.
		final int itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		setNumColumns(7);
		// A transparent selector hides the default pressed highlight behind the cells.
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return businesses.size();
			}

			@Override
			public Object getItem(int position) {
				return businesses.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				// Cells are configured only when first created; recycled ones keep their layout
				// and scale type and just get a new image.
				if (imageView == null) {
					imageView = new ImageView(parent.getContext());
					imageView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				imageView.setImageResource(businesses.get(position).getImgId());
				return imageView;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener may be null, in which case taps do nothing.
				if (listener != null) {
					listener.clickItem(businesses.get(position));
				}
			}
		});
	}
}
