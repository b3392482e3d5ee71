/*
 * Inflates one sub_floor_layout view and fills in its floor label, username and content; for
 * example, floor 3 reads 3楼. Passing the parent with attachToRoot false gives the view the
 * parent's layout params while leaving the adding to the caller, as FloorView does.
 */
package com.dorrolor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.CommentEntity;

/**
 * 生成一层楼：楼层号、用户名和被引用的评论内容
 */
public class SubFloorFactory {

	public View buildSubFloor(CommentEntity.Comment cmt, int floorNum, ViewGroup group) {
		View view = LayoutInflater.from(group.getContext()).inflate(R.layout.sub_floor_layout, group, false);
		((TextView) view.findViewById(R.id.sub_floor_num)).setText(floorNum + "楼");
		((TextView) view.findViewById(R.id.sub_floor_username)).setText(cmt.getUsername());
		((TextView) view.findViewById(R.id.sub_floor_content)).setText(cmt.getContent());
		return view;
	}
}
