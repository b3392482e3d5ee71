/*
 * Binds one comment row of a list adapter: the avatar comes from the outer comment record, while
 * date, author name and text come from its reply object. Nested replies go to a FloorView, which
 * is cleared on every bind and then either filled and shown or hidden.
 */
package com.dorrolor.gznews.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.CommentEntity;
import com.dorrolor.view.FloorView;
import com.dorrolor.view.RoundImageView;
import com.dorrolor.view.SubComments;
import com.dorrolor.view.SubFloorFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends CommonAdapter<CommentEntity.CommentInfo> {

	private Context mContext;
    private SimpleDateFormat simpleDateFormat;
    private LayoutInflater inflater;
	
	public CommentAdapter( Context context, List<CommentEntity.CommentInfo> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext = context;
		simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
		// The context is cast to Activity to get its inflater, so passing any other Context type
		// throws ClassCastException here.
		inflater = ((Activity) context).getLayoutInflater();
	}
	
	
	private void addComment(FloorView subFloors, List<CommentEntity.Comment> list) {
		// A null or empty list hides the floor view, so a reused row that had nested replies shows
		// none for a comment without them.
		if (list != null && list.size() > 0) {
			subFloors.setVisibility(View.VISIBLE);
			SubComments cmts = new SubComments(list);
			subFloors.setComments(cmts);
			subFloors.setFactory(new SubFloorFactory());
			subFloors.init();
		} else {
			subFloors.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void convert(ViewHolder helper, List<com.dorrolor.gznews.bean.CommentEntity.CommentInfo> items, int position) {
		CommentEntity.CommentInfo commentInfo = items.get(position);
		CommentEntity.Comment item = commentInfo.getReplay();
		RoundImageView userIcon = helper.getView(R.id.floor_avater);
		Glide.with(mContext).load(commentInfo.getHeadpic()).placeholder(R.drawable.morentouxiang).into(userIcon);
		TextView floor_date = helper.getView(R.id.floor_date);
		TextView floor_username = helper.getView(R.id.floor_username);
		TextView floor_content = helper.getView(R.id.floor_content);
		FloorView subFloors = helper.getView(R.id.sub_floors);
		
		// Date(long) reads the value as milliseconds since the epoch, shown as month-day
		// hour:minute.
		floor_date.setText(simpleDateFormat.format(new Date(item.getAddtime())));
		floor_username.setText(item.getUsername());
		floor_content.setText(item.getContent());
		// Clearing first matters because the row view is reused; without it, floors from a
		// previously bound comment would stay.
		subFloors.removeAllViews();
		
		addComment(subFloors,commentInfo.getList()); 
	}
}
