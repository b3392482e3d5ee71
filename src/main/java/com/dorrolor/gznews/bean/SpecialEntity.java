/*
 * Response for a special topic. The object holds the topic itself and a list of groups, each with
 * a name and its own items, all of the Special type. Because Special also carries a clazzname, a
 * flat list can mix group title rows with news rows. Code reading the list then tells the two
 * apart by whether clazzname is set, and picks a row layout from showtype.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题：news为专题本身，list为分组（clazzname）及组内新闻
 */
public class SpecialEntity extends RootEntity {
	/**
	 * Null when the response had no object, so callers check it before reading the topic or its
	 * groups.
	 */
	private SpecialList object;

	public SpecialList getObject() {
		return object;
	}

	public void setObject(SpecialList object) {
		this.object = object;
	}

	public static class SpecialList implements Serializable {
		private Special news;
		private List<SpecialClazz> list;

		public Special getNews() {
			return news;
		}

		public void setNews(Special news) {
			this.news = news;
		}

		public List<SpecialClazz> getList() {
			return list;
		}

		public void setList(List<SpecialClazz> list) {
			this.list = list;
		}
	}

	/**
	 * A group in its received form: the name and the items are separate fields, unlike the flat
	 * form, where the name sits on a Special row.
	 */
	public static class SpecialClazz implements Serializable {
		/** 分组名称 */
		private String clazzname;
		private List<Special> list;

		public String getClazzname() {
			return clazzname;
		}

		public void setClazzname(String clazzname) {
			this.clazzname = clazzname;
		}

		public List<Special> getList() {
			return list;
		}

		public void setList(List<Special> list) {
			this.list = list;
		}
	}

	/**
	 * A single type serves as the topic header, as group items and as title rows.
	 */
	public static class Special implements Serializable {
		/** 非空时为分组标题行 */
		private String clazzname;
		/**
		 * id is a String here, while several other beans use numeric ids.
		 */
		private String id;
		private String title;
		private String subtitle;
		private String summary;
		private String picurl;
		/** 0:无图1:单图2:多图/专题大图/组图 */
		private int showtype;
		/**
		 * newstype and tag are strings whose values are not checked here.
		 */
		private String newstype;
		private String tag;
		/**
		 * Share link and share picture for the item, kept apart from picurl, so the shared picture
		 * can differ from the one displayed.
		 */
		private String ext_shareurl;
		private String ext_sharepic;

		public String getClazzname() {
			return clazzname;
		}

		public void setClazzname(String clazzname) {
			this.clazzname = clazzname;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getPicurl() {
			return picurl;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}

		public int getShowtype() {
			return showtype;
		}

		public void setShowtype(int showtype) {
			// No range check: values outside 0 to 2 are stored as given.
			this.showtype = showtype;
		}

		public String getNewstype() {
			return newstype;
		}

		public void setNewstype(String newstype) {
			this.newstype = newstype;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getExt_shareurl() {
			return ext_shareurl;
		}

		public void setExt_shareurl(String ext_shareurl) {
			this.ext_shareurl = ext_shareurl;
		}

		public String getExt_sharepic() {
			return ext_sharepic;
		}

		public void setExt_sharepic(String ext_sharepic) {
			this.ext_sharepic = ext_sharepic;
		}
	}
}
