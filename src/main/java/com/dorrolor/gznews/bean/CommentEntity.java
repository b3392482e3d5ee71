/*
 * Response for a comment list. The object wraps CommentInfo entries. Each entry holds the comment
 * itself in replay, the earlier comments it quotes in list, and the poster's content, head
 * picture, id and name at its own level. Comment is the single record type used both for replay
 * and for every quoted item.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：每条评论（replay）带它引用的评论链（list，即楼层）
 */
public class CommentEntity extends RootEntity {
	private Commentlist object;

	public Commentlist getObject() {
		return object;
	}

	public void setObject(Commentlist object) {
		this.object = object;
	}

	public static class Commentlist implements Serializable {
		private List<CommentInfo> list;

		public List<CommentInfo> getList() {
			return list;
		}

		public void setList(List<CommentInfo> list) {
			this.list = list;
		}
	}

	/**
	 * Besides replay and list, it carries content, headpic, uid and username directly, so these
	 * can be read without going through replay.
	 */
	public static class CommentInfo implements Serializable {
		/** 引用的评论（楼层） */
		private ArrayList<Comment> list;
		/** 本条评论 */
		private Comment replay;
		private String content;
		private String headpic;
		/**
		 * uid is a long here and in Comment, while Comment.id is an int.
		 */
		private long uid;
		private String username;

		public ArrayList<Comment> getList() {
			return list;
		}

		public void setList(ArrayList<Comment> list) {
			this.list = list;
		}

		public Comment getReplay() {
			return replay;
		}

		public void setReplay(Comment replay) {
			this.replay = replay;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getHeadpic() {
			return headpic;
		}

		public void setHeadpic(String headpic) {
			this.headpic = headpic;
		}

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}

	/**
	 * Used both for the reply and for each quoted comment; floorNum stays 0 until the client sets
	 * it.
	 */
	public static class Comment implements Serializable {
		private int id;
		private String newsid;
		private String title;
		private String content;
		/**
		 * addtime is kept in a long exactly as received; nothing here converts it.
		 */
		private long addtime;
		private long uid;
		private String username;
		/** 楼层号，由客户端设置 */
		private int floorNum;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getNewsid() {
			return newsid;
		}

		public void setNewsid(String newsid) {
			this.newsid = newsid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		/**
		 * The value is whatever was last set; a comment whose floor was never assigned returns 0.
		 */
		public int getFloorNum() {
			return floorNum;
		}

		public void setFloorNum(int floorNum) {
			this.floorNum = floorNum;
		}
	}
}
