/*
 * Backs a swipeable friend list grouped by first letter. getView reuses row views through a tag
 * holder, compares each row's letter with the previous row's to choose between a letter header and
 * a divider, shows a bottom line only on the last row, and wires the remove button to the hosting
 * activity's delete call for that position. The parent must be a SwipeListView and the context a
 * MyFriendActivity, since both are cast without checks.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.swipe.library.SwipeListView;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.FriendInfo;
import com.dorrolor.gznews.myinfo.MyFriendActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter {
	private ArrayList<FriendInfo> data;
	LayoutInflater inflater = null;
	/**
	 * Static, so it is shared by every instance; it holds only the letter computed during the
	 * latest getView call.
	 */
	static String firstLetter = "";
	public static SimpleDateFormat format = new SimpleDateFormat(
			"MM-dd HH:mm:ss");

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setData(ArrayList<FriendInfo> data) {
		this.data = data;
	}

	public FriendListAdapter(Context context ,ArrayList<FriendInfo> data) {
		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A context that is not a MyFriendActivity throws ClassCastException here.
		myFriendActivity = (MyFriendActivity) context;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {
		View letterLayout;
		TextView letter;
		Button remove;
		TextView name;
		ImageView head;
		View line;
		View bottomLine;
	}

	private MyFriendActivity myFriendActivity;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		String currentLetter = data.get(position).getFirstletter();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_item, null);
			viewHolder.letterLayout = convertView.findViewById(R.id.first_letter);
			viewHolder.letter = (TextView) convertView.findViewById(R.id.letter);
			viewHolder.remove = (Button) convertView.findViewById(R.id.remove);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHolder.line = convertView.findViewById(R.id.line);
			viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		((SwipeListView) parent).recycle(convertView, position);
		// Each row is compared with the row above it; position 0 has none, so it seeds the letter,
		// counts as a match and shows its header.
		firstLetter = position == 0 ? currentLetter : data.get(position - 1).getFirstletter();
		// Example: previous row "B", current "C" gives a header and no divider; previous "C",
		// current "C" gives a divider and no header. In both branches firstLetter ends equal to
		// currentLetter, so the header text is always this row's letter.
		if (!firstLetter.equals(currentLetter)) {
			firstLetter = currentLetter;
			viewHolder.letterLayout.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.GONE);
		} else {

			if (position == 0) {
				viewHolder.letterLayout.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.GONE);
			} else {
				viewHolder.letterLayout.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.VISIBLE);
			}

		}
		// Only the last row turns the bottom line on; a recycled view bound to another row turns it off.
		if(position ==  data.size()-1){
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottomLine.setVisibility(View.GONE);
		}

		Glide.with(myFriendActivity).load(data.get(position).getHeadpic()).placeholder(R.drawable.morentouxiang)
				.into(viewHolder.head);
		// name is looked up on every bind because the holder set-up above does not fill it.
		viewHolder.name = (TextView) convertView.findViewById(R.id.name);
		viewHolder.letter.setText(firstLetter + "");
		viewHolder.name.setText(data.get(position).getNickname() + "");
		final SwipeListView swipeListView = (SwipeListView) parent;
		viewHolder.remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("setOnClickListener-->", position + "");
				// position is the final parameter captured at bind time, so the delete targets the
				// row index as it was when this view was last bound.
				myFriendActivity.deleteFriend(position);
				swipeListView.closeOpenedItems();

			}
		});
		return convertView;

	}

}
