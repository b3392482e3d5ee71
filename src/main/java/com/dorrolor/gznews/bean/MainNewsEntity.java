/*
 * Adds a MainNews payload to RootEntity that holds two separate NewsEntity lists, bigImgList and
 * smallImaList.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

public class MainNewsEntity extends RootEntity {
	private MainNews object;

	public MainNews getObject() {
		return object;
	}

	public void setObject(MainNews object) {
		this.object = object;
	}

	/**
	 * MainNews is a non-static inner class, so creating one needs an enclosing MainNewsEntity, as
	 * in entity.new MainNews().
	 */
	public class MainNews implements Serializable {
		private List<NewsEntity> bigImgList;
		private List<NewsEntity> smallImaList;

		public List<NewsEntity> getBigImgList() {
			return bigImgList;
		}

		public void setBigImgList(List<NewsEntity> bigImgList) {
			this.bigImgList = bigImgList;
		}

		public List<NewsEntity> getSmallImaList() {
			return smallImaList;
		}

		public void setSmallImaList(List<NewsEntity> smallImaList) {
			this.smallImaList = smallImaList;
		}
	}
}
