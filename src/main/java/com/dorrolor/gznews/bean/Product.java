/*
 * A membership product with an int price, a number of days, a double discount and a status, plus a
 * selected flag that only the choosing list uses.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 会员产品
 */
public class Product implements Serializable {
	private int id;
	private String name;
	/**
	 * price is an int and discount a double; nothing here combines them, so any discounted price
	 * is computed by callers.
	 */
	private int price;
	private long addtime;
	private long edittime;
	/** 会员天数 */
	private int days;
	/** 折扣 */
	private double discount;
	/**
	 * The status values are not interpreted in this class.
	 */
	private int status;
	/** 列表中是否选中 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public long getEdittime() {
		return edittime;
	}

	public void setEdittime(long edittime) {
		this.edittime = edittime;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Plain per-item state; keeping only one product selected is up to the caller.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
