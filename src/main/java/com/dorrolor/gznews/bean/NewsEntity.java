/*
 * Holds one news item: a Long keyId primary key, the news id, title, picture URL, replay and
 * praise strings, channel name and id, summary, mid, subtitle, link URL, type code, author,
 * headline flag, display type, template id and tag. It is Serializable and is the element type of
 * the two lists in MainNewsEntity.MainNews. BNewsEntity carries the same fields and constructors
 * but is not Serializable.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 新闻DB
 */

public class NewsEntity implements Serializable {
    /**主键*/
    private Long keyId;
	/**
	 * 新闻Id
	 */
	private String id;
	/**
	 * 标题
	 */
	private String title;

	/**
	 * 图片链接
	 */
	private String picurl;

	/**
	 * replay and praise sit between their accessors instead of with the other fields; both are
	 * Strings, so arithmetic on them needs parsing first.
	 */
	public String getReplay() {
		return replay;
	}

	public void setReplay(String replay) {
		this.replay = replay;
	}

	private String replay;

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	private String praise;

	/**
	 *频道名称
	 */
	private String sectionname;


	/**
	 * 简介
	 */
	private String summary;

	/**
	 * 地址Id
	 */
	private String mid;
	/**
	 * 副标题
	 */
	private String subtitle;

	/**
	 * 链接地址
	 */
	private String linkurl;

	/**
	 * 新闻类型 1-新闻文本/2-组图/3-视频
	 */
	private String newstype;
	/**
	 * 频道id
	 */
	private Integer sectionid;
	/**
	 * 编辑
	 */
	private String author;
	/**
	 * 是否头条 1-头条
	 */
	private Integer isspecial;
	/**
	 * 0:无图1:单图2:多图/专题大图/组图
	 */
	private Integer showtype;
	/**
	 * 模板Id
	 */
	private Integer templateid;
	/**
	 * 标签
	 */
	private String tag;

    
	/**
	 * Every field, keyId included, starts null.
	 */
	public NewsEntity(){}

  /**
   * Sets only keyId and leaves the other seventeen fields null.
   */
  public NewsEntity(Long keyId) {
        this.keyId = keyId;
    }

	/**
	 * Each argument goes to the field of the same name in the order written. Thirteen are Strings
	 * and four are Integers, so two neighbours of one type can be swapped without a compile error.
	 */
	public NewsEntity(Long keyId, String id, String title, String picurl,String replay, String praise, String sectionname, String summary, String mid, String subtitle, String linkurl, String newstype, Integer sectionid, String author, Integer isspecial, Integer showtype, Integer templateid, String tag) {
        this.keyId = keyId;
        this.id = id;
		this.title = title;
		this.picurl = picurl;
		this.replay = replay;
		this.praise = praise;
		this.sectionname = sectionname;
		this.summary = summary;
		this.mid = mid;
		this.subtitle = subtitle;
		this.linkurl = linkurl;
		this.newstype = newstype;
		this.sectionid = sectionid;
		this.author = author;
		this.isspecial = isspecial;
		this.showtype = showtype;
		this.templateid = templateid;
		this.tag = tag;
	}


	public Long getKeyId() {
		return keyId;
	}

	public void setKeyId(Long keyId) {
		this.keyId = keyId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getSectionname() {
		return sectionname;
	}

	public void setSectionname(String sectionname) {
		this.sectionname = sectionname;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	/**
	 * The type codes live in a String, so compare them with equals, for example
	 * "2".equals(getNewstype()), not with ==.
	 */
	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public Integer getSectionid() {
		return sectionid;
	}

	public void setSectionid(Integer sectionid) {
		this.sectionid = sectionid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Integer getIsspecial() {
		return isspecial;
	}

	public void setIsspecial(Integer isspecial) {
		this.isspecial = isspecial;
	}

	/**
	 * showtype is a nullable Integer; switch (getShowtype()) or an int assignment unboxes it and
	 * throws NullPointerException when it was never set.
	 */
	public Integer getShowtype() {
		return showtype;
	}

	public void setShowtype(Integer showtype) {
		this.showtype = showtype;
	}

	public Integer getTemplateid() {
		return templateid;
	}

	public void setTemplateid(Integer templateid) {
		this.templateid = templateid;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
