/*
 * Holds a comment's quoted comments in floor order; size() treats a null list as empty, so
 * FloorView.init makes no get calls for it.
 */
package com.dorrolor.view;

import com.dorrolor.gznews.bean.CommentEntity;

import java.util.List;

/**
 * 一条评论所引用的评论，按楼层顺序
 */
public class SubComments {

	private List<CommentEntity.Comment> list;

	public SubComments(List<CommentEntity.Comment> list) {
		this.list = list;
	}

	public int size() {
		return list == null ? 0 : list.size();
	}

	public CommentEntity.Comment get(int index) {
		return list.get(index);
	}
}
