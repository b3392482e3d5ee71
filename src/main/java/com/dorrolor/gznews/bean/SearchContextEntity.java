/*
 * Response used for search results and for a leader's related news: the object wraps a list of
 * news entries, read as getObject().getList().
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果 / 领导相关新闻
 */
public class SearchContextEntity extends RootEntity {
	private SearchContextList object;

	public SearchContextList getObject() {
		return object;
	}

	public void setObject(SearchContextList object) {
		this.object = object;
	}

	public static class SearchContextList implements Serializable {
		private List<NewsEntity> list;

		public List<NewsEntity> getList() {
			return list;
		}

		public void setList(List<NewsEntity> list) {
			this.list = list;
		}
	}
}
