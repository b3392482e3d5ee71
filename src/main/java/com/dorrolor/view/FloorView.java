/*
 * Vertical layout that stacks a comment's quoted comments as floors. setComments and setFactory
 * must both be called before init. init clears old floors, so it can run again, then adds one
 * SubFloorFactory view per comment, numbered from 1.
 */
package com.dorrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 评论的"盖楼"：每条被引用的评论一层，从1开始编号
 */
public class FloorView extends LinearLayout {

	private SubComments comments;
	private SubFloorFactory factory;

	public FloorView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public FloorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setComments(SubComments comments) {
		this.comments = comments;
	}

	public void setFactory(SubFloorFactory factory) {
		this.factory = factory;
	}

	public void init() {
		removeAllViews();
		for (int i = 0; i < comments.size(); i++) {
			addView(factory.buildSubFloor(comments.get(i), i + 1, this));
		}
	}
}
