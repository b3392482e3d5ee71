/*
 * Holds payment and app settings: the Alipay partner id, its keys and seller account, the payment
 * callback address, the VIP switch, a download address and a phone-number pattern. The class
 * extends RootEntity itself and is also the payload type that AplayEntity carries. Each field has
 * a plain getter and setter with no checks or conversion.
 */
package com.dorrolor.gznews.bean;

public class AplayInfo extends RootEntity{

	/***
	 * 支付宝合作者ID
	 */
	private String parterid;

	private String alipaykey;
	
	/***
	 * 支付宝公钥
	 */
	private String alipaypublishkey;
	
	/***
	 * 支付宝私钥
	 */
	private String alipayprivateKey;

	/***
	 * 支付宝卖家账号
	 */
	private String alipayseller;

	/***
	 * 支付回调地址
	 */
	private String pay_returnurl;

	/***
	 * 是否启用VIP(1-启动VIP/2－不启用VIP)
	 */
	private int usevip;
	
	/***
	 * 下载地址
	 */
	private String downoad_url;
	
	/***
	 * 手机号正则
	 */
	private String mobileRegular;

	public String getParterid() {
		return parterid;
	}

	public void setParterid(String parterid) {
		this.parterid = parterid;
	}

	public String getAlipaykey() {
		return alipaykey;
	}

	public void setAlipaykey(String alipaykey) {
		this.alipaykey = alipaykey;
	}

	public String getAlipaypublishkey() {
		return alipaypublishkey;
	}

	public void setAlipaypublishkey(String alipaypublishkey) {
		this.alipaypublishkey = alipaypublishkey;
	}

	public String getAlipayprivateKey() {
		return alipayprivateKey;
	}

	public void setAlipayprivateKey(String alipayprivateKey) {
		this.alipayprivateKey = alipayprivateKey;
	}

	public String getPay_returnurl() {
		return pay_returnurl;
	}

	public void setPay_returnurl(String pay_returnurl) {
		this.pay_returnurl = pay_returnurl;
	}

	public String getAlipayseller() {
		return alipayseller;
	}

	public void setAlipayseller(String alipayseller) {
		this.alipayseller = alipayseller;
	}

	/**
	 * usevip is a primitive int, so an instance built without setting it returns 0, which is
	 * neither of the two documented values 1 and 2.
	 */
	public int getUsevip() {
		return usevip;
	}

	public void setUsevip(int usevip) {
		this.usevip = usevip;
	}

	public String getDownoad_url() {
		return downoad_url;
	}

	public void setDownoad_url(String downoad_url) {
		this.downoad_url = downoad_url;
	}

	public String getMobileRegular() {
		return mobileRegular;
	}

	/**
	 * The pattern is kept as plain text, and nothing in this class compiles or validates it.
	 */
	public void setMobileRegular(String mobileRegular) {
		this.mobileRegular = mobileRegular;
	}
	
}
