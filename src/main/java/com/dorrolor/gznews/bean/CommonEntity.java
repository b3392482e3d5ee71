/*
 * A generic reply holder that pairs a return code, an error message and a success flag with a
 * payload of any type T.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 公共返回数据格式
 */
public class CommonEntity<T> implements Serializable {
	private int iretrun;

	private String errorinfo;

	private T object;

	/**
	 * This is a primitive boolean, so an unset reply reads as false; iretrun likewise defaults to
	 * 0.
	 */
	private boolean breturn;

	public boolean isBreturn() {
		return breturn;
	}

	public void setBreturn(boolean breturn) {
		this.breturn = breturn;
	}

	public String getErrorinfo() {
		return errorinfo;
	}

	public void setErrorinfo(String errorinfo) {
		this.errorinfo = errorinfo;
	}

	public int getIretrun() {
		return iretrun;
	}

	public void setIretrun(int iretrun) {
		this.iretrun = iretrun;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}


}
