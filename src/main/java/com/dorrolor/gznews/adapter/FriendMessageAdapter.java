/*
 * Binds one friend message row: nickname, avatar loaded with a default placeholder, message time
 * and message text.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.FriendMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FriendMessageAdapter extends CommonAdapter<FriendMessage> {
	private Context context;
	SimpleDateFormat simpleDateFormat;


	public FriendMessageAdapter( Context context,List<FriendMessage> friendMessages, int itemLayoutId ) {   
		super(context, friendMessages, itemLayoutId);
		this.context = context;
		simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
	}

	@Override
	public void convert( ViewHolder helper, final List<FriendMessage> items, int position) {
		final FriendMessage item = items.get( position );
		TextView user_name = helper.getView( R.id.user_name );
		user_name.setText( item.getNickname() );
		ImageView floor_avater = helper.getView( R.id.floor_avater );
		Glide.with(context).load(item.getExt_headpic()).placeholder(R.drawable.morentouxiang).into(floor_avater);
		TextView tv_time = helper.getView( R.id.tv_time );
		// The message time is taken as milliseconds since the epoch and shown as year-month-day
		// hour:minute in the device's default time zone.
		tv_time.setText(simpleDateFormat.format(new Date(item.getMsgtime())) );
		TextView detail = helper.getView( R.id.user_detali );
		detail.setText(item.getMessage());
	}

}
