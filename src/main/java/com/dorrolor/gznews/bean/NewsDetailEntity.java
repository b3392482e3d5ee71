/*
 * Adds a NewsdetailList payload to RootEntity that groups one Newsdetail, a list of Relevant
 * entries and an AdvertiseEntity. Relevant is a flat record of three int ids, a title and two Long
 * times. Both nested classes are static, so they can be created without an enclosing
 * NewsDetailEntity.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

public class NewsDetailEntity extends RootEntity {

	private NewsdetailList object;

	public NewsdetailList getObject() {
		return object;
	}

	public void setObject(NewsdetailList object) {
		this.object = object;
	}

	public static class NewsdetailList implements Serializable {

		private Newsdetail news;
		private List<Relevant> list;

		/**
		 * This field's type is AdvertiseEntity, which is a different type from
		 * AdvertisementEntity.
		 */
		private AdvertiseEntity advertise;

		public AdvertiseEntity getAdvertise() {
			return advertise;
		}

		public void setAdvertise(AdvertiseEntity advertise) {
			this.advertise = advertise;
		}

		public Newsdetail getNews() {
			return news;
		}

		public void setNews(Newsdetail news) {
			this.news = news;
		}

		public List<Relevant> getList() {
			return list;
		}

		public void setList(List<Relevant> list) {
			this.list = list;
		}
	}

	public static class Relevant implements Serializable {
		/**
		 * The int ids default to 0 when never set, while addtime and edittime are Long and stay
		 * null; unboxing them before they are set throws NullPointerException.
		 */
		private int id;
		private int nid;
		private int rid;
		private String rtitle;
		private Long addtime;
		private Long edittime;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getNid() {
			return nid;
		}

		public void setNid(int nid) {
			this.nid = nid;
		}

		public int getRid() {
			return rid;
		}

		public void setRid(int rid) {
			this.rid = rid;
		}

		public String getRtitle() {
			return rtitle;
		}

		public void setRtitle(String rtitle) {
			this.rtitle = rtitle;
		}

		public Long getAddtime() {
			return addtime;
		}

		public void setAddtime(Long addtime) {
			this.addtime = addtime;
		}

		public Long getEdittime() {
			return edittime;
		}

		public void setEdittime(Long edittime) {
			this.edittime = edittime;
		}
	}
}
