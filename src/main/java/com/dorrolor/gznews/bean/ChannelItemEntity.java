/*
 * Adds a ChannelItemList payload to RootEntity, grouping channels into a leader list, an ordered
 * list, an unordered list and one single ChannelItem.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelItemEntity extends RootEntity{

	private ChannelItemList object;
 

	public ChannelItemList getObject() {
		return object;
	}

	public void setObject(ChannelItemList object) {
		this.object = object;
	}

	/**
	 * ChannelItemList is a non-static inner class, so each instance holds a reference to an
	 * enclosing ChannelItemEntity and must be created through one, as in entity.new
	 * ChannelItemList().
	 */
	public class ChannelItemList implements Serializable {

		private List<ChannelItem> leaderList;
		private List<ChannelItem> orderList;
		private List<ChannelItem> unorderlist;
		private ChannelItem channelItem;
		public List<ChannelItem> getLeaderList() {
			return leaderList;
		}
		public void setLeaderList(List<ChannelItem> leaderList) {
			this.leaderList = leaderList;
		}
		public List<ChannelItem> getOrderList() {
			return orderList;
		}
		public void setOrderList(List<ChannelItem> orderList) {
			this.orderList = orderList;
		}
		public List<ChannelItem> getUnorderlist() {
			return unorderlist;
		}
		public void setUnorderlist(List<ChannelItem> unorderlist) {
			this.unorderlist = unorderlist;
		}
		public ChannelItem getChannelItem() {
			return channelItem;
		}
		public void setChannelItem(ChannelItem channelItem) {
			this.channelItem = channelItem;
		}
	}
}
