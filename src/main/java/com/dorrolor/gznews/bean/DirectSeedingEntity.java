/*
 * Response for live-broadcast records: the object wraps a list of entries, each with the poster's
 * photo and nickname, an edit time and the content.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播记录
 */
public class DirectSeedingEntity extends RootEntity {
	private DirectSeedingList object;

	public DirectSeedingList getObject() {
		return object;
	}

	public void setObject(DirectSeedingList object) {
		this.object = object;
	}

	public static class DirectSeedingList implements Serializable {
		private List<DirectSeeding> list;

		public List<DirectSeeding> getList() {
			return list;
		}

		public void setList(List<DirectSeeding> list) {
			this.list = list;
		}
	}

	/**
	 * One record; any field missing from the data stays null, or 0 for edittime.
	 */
	public static class DirectSeeding implements Serializable {
		/** 头像 */
		private String photo;
		private String nickname;
		/**
		 * edittime is a long kept as received, with no unit conversion here.
		 */
		private long edittime;
		private String content;

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public long getEdittime() {
			return edittime;
		}

		public void setEdittime(long edittime) {
			this.edittime = edittime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
