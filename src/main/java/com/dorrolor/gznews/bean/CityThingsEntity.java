/*
 * Response for a channel's news list: RootEntity fields plus an object wrapping the news list,
 * read as getObject().getNewsList(). Either level is null when it was never set.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 频道新闻列表
 */
public class CityThingsEntity extends RootEntity {
	private CityThings object;

	public CityThings getObject() {
		return object;
	}

	public void setObject(CityThings object) {
		this.object = object;
	}

	public static class CityThings implements Serializable {
		private List<NewsEntity> newsList;

		public List<NewsEntity> getNewsList() {
			return newsList;
		}

		public void setNewsList(List<NewsEntity> newsList) {
			this.newsList = newsList;
		}
	}
}
