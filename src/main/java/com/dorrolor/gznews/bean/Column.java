/*
 * Describes one column: a Long keyId primary key, its id and name, two grouping ids, keyword, sort
 * order, picture URL, SEO text, description, content count, three whether-flags held as Strings,
 * add and edit times with the users who made them, a lock flag and an image value. It is built
 * empty, with only keyId, or with a twenty-argument constructor that sets every field. No method
 * checks or converts any value.
 */
package com.dorrolor.gznews.bean;

/**
 * 功能：栏目
 */
public class Column {
    /**主键*/
    private Long keyId;
    /**栏目*/
    private Integer id;
    /**栏目名称*/
    private String name;
    /**分组标*/
    private Integer groupid;
    /**分组Id*/
    private String parentid;
    
    /**关键字*/
    private String keyword;

    /**排序*/
    private Integer iorder;

    /**图片url*/
    private String picurl;
    /**SEO*/
    private String seo;
    /**栏目介绍*/
    private String detial;
    /**栏目内容总数*/
    private Integer icount;
    /**是否可以回复*/
    private String isreplay;
    /**是否专题*/
    private String istopic;
    /**是否显示*/
    private String isshow;
    /**添加时间*/
    private Integer addtime;
    /**添加用户*/
    private String adduser;
    /**修改时间*/
    private Integer edittime;
    /**修改用户*/
    private String edituser;

    /**加密标志*/
    private String slock;

    /**
     * This is a nullable Integer that the full constructor sets last; reading it into an int
     * before it is set throws NullPointerException.
     */
    private Integer imageView;
    
    /**
     * All fields, keyId included, start null.
     */
    public Column(){}

    public Column(Long keyId) {
        this.keyId = keyId;
    }

    /**
     * Parameters map one-to-one onto fields in the declared order. Adjacent Strings, such as seo
     * and detial or isreplay, istopic and isshow, can be swapped by mistake without any compile
     * error, so keep the argument order in step with the field list when adding a field.
     */
    public Column(Long keyId, Integer id, String name, Integer groupid, String parentid, String keyword, Integer iorder, String picurl, String seo, String detial, Integer icount, String isreplay, String istopic, String isshow, Integer addtime, String adduser, Integer edittime, String edituser, String slock, Integer imageView) {
        this.keyId = keyId;
        this.id = id;
        this.name = name;
        this.groupid = groupid;
        this.parentid = parentid;
        this.keyword = keyword;
        this.iorder = iorder;
        this.picurl = picurl;
        this.seo = seo;
        this.detial = detial;
        this.icount = icount;
        this.isreplay = isreplay;
        this.istopic = istopic;
        this.isshow = isshow;
        this.addtime = addtime;
        this.adduser = adduser;
        this.edittime = edittime;
        this.edituser = edituser;
        this.slock = slock;
        this.imageView = imageView;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * groupid is an Integer while parentid is a String, so comparing the two needs an explicit
     * conversion such as String.valueOf(groupid).
     */
    public Integer getGroupid() {
        return groupid;
    }

    public void setGroupid(Integer groupid) {
        this.groupid = groupid;
    }

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getIorder() {
        return iorder;
    }

    public void setIorder(Integer iorder) {
        this.iorder = iorder;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getSeo() {
        return seo;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public String getDetial() {
        return detial;
    }

    public void setDetial(String detial) {
        this.detial = detial;
    }

    public Integer getIcount() {
        return icount;
    }

    public void setIcount(Integer icount) {
        this.icount = icount;
    }

    /**
     * isreplay, istopic and isshow are Strings, so tests must compare text with equals. Calling
     * equals on a null flag throws, so put the literal first.
     */
    public String getIsreplay() {
        return isreplay;
    }

    public void setIsreplay(String isreplay) {
        this.isreplay = isreplay;
    }

    public String getIstopic() {
        return istopic;
    }

    public void setIstopic(String istopic) {
        this.istopic = istopic;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    /**
     * addtime and edittime are Integer, not Long, so no value above Integer.MAX_VALUE (2147483647)
     * fits here.
     */
    public Integer getAddtime() {
        return addtime;
    }

    public void setAddtime(Integer addtime) {
        this.addtime = addtime;
    }

    public String getAdduser() {
        return adduser;
    }

    public void setAdduser(String adduser) {
        this.adduser = adduser;
    }

    public Integer getEdittime() {
        return edittime;
    }

    public void setEdittime(Integer edittime) {
        this.edittime = edittime;
    }

    public String getEdituser() {
        return edituser;
    }

    public void setEdituser(String edituser) {
        this.edituser = edituser;
    }

    /**
     * slock is kept as a String and returned unchanged; this class does no locking or decryption.
     */
    public String getSlock() {
        return slock;
    }

    public void setSlock(String slock) {
        this.slock = slock;
    }

    public Integer getImageView() {
        return imageView;
    }

    public void setImageView(Integer imageView) {
        this.imageView = imageView;
    }
}
