/*
 * Response for the leaders list: the object wraps entries that each hold a leader id, a linked
 * news id, a picture and title and subtitle lines.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 领导新闻列表
 */
public class LeaderNewsEntity extends RootEntity {
	private LeaderNewsList object;

	public LeaderNewsList getObject() {
		return object;
	}

	public void setObject(LeaderNewsList object) {
		this.object = object;
	}

	public static class LeaderNewsList implements Serializable {
		/**
		 * LeaderInfo here resolves to the nested class below, not to the top-level bean.LeaderInfo
		 * in the same package; the two are separate types and are not interchangeable.
		 */
		private List<LeaderInfo> list;

		public List<LeaderInfo> getList() {
			return list;
		}

		public void setList(List<LeaderInfo> list) {
			this.list = list;
		}
	}

	/**
	 * Holds only what the list shows; the full profile fields belong to the top-level LeaderInfo.
	 */
	public static class LeaderInfo implements Serializable {
		/** 领导Id */
		private int id;
		/** 新闻Id */
		private String newsid;
		/** 头像 */
		private String picurl;
		private String title;
		private String subtitle;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * A String, unlike the int leader id above.
		 */
		public String getNewsid() {
			return newsid;
		}

		public void setNewsid(String newsid) {
			this.newsid = newsid;
		}

		public String getPicurl() {
			return picurl;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
	}
}
