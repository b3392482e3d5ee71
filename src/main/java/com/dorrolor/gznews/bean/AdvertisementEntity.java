/*
 * Adds a list of advertisements to RootEntity; each Advertisement holds an image URL and an end
 * time.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

public class AdvertisementEntity extends RootEntity{

	private List<Advertisement> object;


	public List<Advertisement> getObject() {
		return object;
	}

	public void setObject(List<Advertisement> object) {
		this.object = object;
	}

	public static class Advertisement implements Serializable{

		/**
		 * This is a primitive long, so an advertisement whose end time was never set reads as 0
		 * rather than null.
		 */
		private long endtime;
		/**
		 * 图片url
		 */
		private String picurl;

		public long getEndtime() {
			return endtime;
		}

		public void setEndtime(long endtime) {
			this.endtime = endtime;
		}

		public String getPicurl() {
			return picurl;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
	}
}
