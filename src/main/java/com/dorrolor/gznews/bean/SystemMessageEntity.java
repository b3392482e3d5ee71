/*
 * Response for system messages: the object wraps a list of messages. Each message has the sender's
 * nickname, a time, the text, a type, whether it was handled and the result.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息（好友申请等）
 */
public class SystemMessageEntity extends RootEntity {
	private SystemMessageList object;

	public SystemMessageList getObject() {
		return object;
	}

	public void setObject(SystemMessageList object) {
		this.object = object;
	}

	public static class SystemMessageList implements Serializable {
		private List<SystemMessage> list;

		public List<SystemMessage> getList() {
			return list;
		}

		public void setList(List<SystemMessage> list) {
			this.list = list;
		}
	}

	public static class SystemMessage implements Serializable {
		private int id;
		/** 发送者昵称 */
		private String fnickname;
		private long addtime;
		private String detail;
		/** 1-好友申请 */
		private int itype;
		/** 是否已处理 1-已处理 */
		private String bdeal;
		/** 处理结果 1-同意 */
		private int dealresult;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getFnickname() {
			return fnickname;
		}

		public void setFnickname(String fnickname) {
			this.fnickname = fnickname;
		}

		public long getAddtime() {
			return addtime;
		}

		public void setAddtime(long addtime) {
			this.addtime = addtime;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		/**
		 * itype is 0 when absent, which is not the friend-request value 1.
		 */
		public int getItype() {
			return itype;
		}

		public void setItype(int itype) {
			this.itype = itype;
		}

		/**
		 * bdeal is a String, so compare it as text, for example against "1", not as a number.
		 */
		public String getBdeal() {
			return bdeal;
		}

		public void setBdeal(String bdeal) {
			this.bdeal = bdeal;
		}

		/**
		 * An int; an unset result reads as 0, which is not the agree value 1.
		 */
		public int getDealresult() {
			return dealresult;
		}

		public void setDealresult(int dealresult) {
			this.dealresult = dealresult;
		}
	}
}
