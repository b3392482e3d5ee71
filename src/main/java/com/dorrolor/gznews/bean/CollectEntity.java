/*
 * Response for the user's favourites: the object wraps a list of news entries, read as
 * getObject().getList(). Either level is null if never set.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectEntity extends RootEntity {
	private Collect object;

	public Collect getObject() {
		return object;
	}

	public void setObject(Collect object) {
		this.object = object;
	}

	public static class Collect implements Serializable {
		private List<NewsEntity> list;

		public List<NewsEntity> getList() {
			return list;
		}

		public void setList(List<NewsEntity> list) {
			this.list = list;
		}
	}
}
