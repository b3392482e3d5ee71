/*
 * Adds a ContributeList payload to RootEntity; the static nested ContributeList only wraps a List
 * of Contribute items, which stays null until setList runs.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

public class ContributeEntiy extends RootEntity {
	private ContributeList object;

	public ContributeList getObject() {
		return object;
	}

	public void setObject(ContributeList object) {
		this.object = object;
	}

	public static class ContributeList implements Serializable {
		private List<Contribute> list;

		public List<Contribute> getList() {
			return list;
		}

		public void setList(List<Contribute> list) {
			this.list = list;
		}
	}
}
