/*
 * Holds one news record as 33 private fields with a getter and setter each, built either empty,
 * from an id alone, or from every field at once. Data goes in through a constructor or the setters
 * and comes out through the getters. No method reads another field or checks a value, so the
 * object enforces no rule beyond what callers impose. It is Serializable with no serialVersionUID
 * declared, so its stream identifier is derived from the class shape; adding, removing or retyping
 * a field makes earlier serialized copies fail to deserialize.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * Plain holder for one news record. Like RootEntity and its subclasses it implements
 * Serializable, so it can travel inside a serialized NewsDetailEntity or a Bundle.
 */
public class Newsdetail implements Serializable {
    /**
     * Each field is a wrapper type or String, so it starts as null and stays null unless set.
     * Unboxing a missing value, as in long t = getAddtime(), throws NullPointerException, so test
     * for null first.
     */
    private Long id;
    private Long itype;
    private Long sectionid;
    private Long authorid;
    private String contype;
    private String linkurl;
    private Long nid;
    private Long rid;
    private String title;
    private String summary;
    private String subtitle;
    private String picurl;
    private String detail;
    private Long iorder;
    private String addusername;
    private String edituser;
    private Long addtime;
    private String sectionname;
    /**
     * The is-prefixed fields differ in type: ismember, isshare and isreplay are String while
     * isspecial and isnew are Integer, so each needs its own comparison. Integer values compared
     * with == only match reliably inside the cached range -128 to 127, so use equals.
     */
    private String ismember;
    private Integer isspecial;
    private Integer isnew;
    private Long edittime;
    private String slock;
    private Integer praise;
    private Integer replay;
    private String author;
    private String ext_shareurl;
    private String ext_sharepic;
    private String newstype;
    private String isshare;
    private String isreplay;
    private String origin;
    private Integer showtype;

    /**
     * Leaves all 33 fields null, ready to be filled one by one through the setters.
     */
    public Newsdetail() {
    }

    /**
     * Sets only id and leaves the other 32 fields null, so a record built here carries identity
     * but no content.
     */
    public Newsdetail(Long id) {
        this.id = id;
    }


    /**
     * Takes all 33 values positionally, in field declaration order. Same-typed neighbours, such as
     * id, itype, sectionid and authorid (all Long) or title, summary, subtitle, picurl and detail
     * (all String), mean a swapped pair still compiles and silently lands in the wrong fields.
     */
    public Newsdetail(Long id, Long itype, Long sectionid, Long authorid, String contype, String linkurl, Long nid, Long rid, String title, String summary, String subtitle, String picurl, String detail,
                      Long iorder, String addusername, String edituser, Long addtime, String sectionname, String ismember, Integer isspecial, Integer isnew, Long edittime, String slock,
                      Integer praise, Integer replay, String author, String ext_shareurl, String ext_sharepic, String newstype, String isshare, String isreplay, String origin, Integer showtype) {
        // Explicit call to Object's no-argument constructor; removing it changes nothing. The
        // assignments below copy each parameter into the same-named field.
        super();
        this.id = id;
        this.itype = itype;
        this.sectionid = sectionid;
        this.authorid = authorid;
        this.contype = contype;
        this.linkurl = linkurl;
        this.nid = nid;
        this.rid = rid;
        this.title = title;
        this.summary = summary;
        this.subtitle = subtitle;
        this.picurl = picurl;
        this.detail = detail;
        this.iorder = iorder;
        this.addusername = addusername;
        this.edituser = edituser;
        this.addtime = addtime;
        this.sectionname = sectionname;
        this.ismember = ismember;
        this.isspecial = isspecial;
        this.isnew = isnew;
        this.edittime = edittime;
        this.slock = slock;
        this.praise = praise;
        this.replay = replay;
        this.author = author;
        this.ext_shareurl = ext_shareurl;
        this.ext_sharepic = ext_sharepic;
        this.newstype = newstype;
        this.isshare = isshare;
        this.isreplay = isreplay;
        this.origin = origin;
        this.showtype = showtype;
    }

    /**
     * Accessors store and return references exactly as given, with no validation and no null
     * checks; passing null to a setter clears that field.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getItype() {
        return itype;
    }

    public void setItype(Long itype) {
        this.itype = itype;
    }

    public Long getSectionid() {
        return sectionid;
    }

    public void setSectionid(Long sectionid) {
        this.sectionid = sectionid;
    }

    public Long getAuthorid() {
        return authorid;
    }

    public void setAuthorid(Long authorid) {
        this.authorid = authorid;
    }

    public String getContype() {
        return contype;
    }

    public void setContype(String contype) {
        this.contype = contype;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public Long getNid() {
        return nid;
    }

    public void setNid(Long nid) {
        this.nid = nid;
    }

    public Long getRid() {
        return rid;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Long getIorder() {
        return iorder;
    }

    public void setIorder(Long iorder) {
        this.iorder = iorder;
    }

    public String getAddusername() {
        return addusername;
    }

    public void setAddusername(String addusername) {
        this.addusername = addusername;
    }

    public String getEdituser() {
        return edituser;
    }

    public void setEdituser(String edituser) {
        this.edituser = edituser;
    }

    /**
     * Returns the Long as stored. Sorting records by it needs a null-safe comparator, since
     * Long.compareTo throws NullPointerException on a null receiver or argument.
     */
    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public String getIsmember() {
        return ismember;
    }

    public void setIsmember(String ismember) {
        this.ismember = ismember;
    }

    public Integer getIsspecial() {
        return isspecial;
    }

    public void setIsspecial(Integer isspecial) {
        this.isspecial = isspecial;
    }

    public Integer getIsnew() {
        return isnew;
    }

    public void setIsnew(Integer isnew) {
        this.isnew = isnew;
    }

    public Long getEdittime() {
        return edittime;
    }

    public void setEdittime(Long edittime) {
        this.edittime = edittime;
    }

    public String getSlock() {
        return slock;
    }

    public void setSlock(String slock) {
        this.slock = slock;
    }

    /**
     * Returned as stored. An update such as setPraise(getPraise() + 1) unboxes the current value
     * and throws NullPointerException while it is still null.
     */
    public Integer getPraise() {
        return praise;
    }

    public void setPraise(Integer praise) {
        this.praise = praise;
    }

    public Integer getReplay() {
        return replay;
    }

    public void setReplay(Integer replay) {
        this.replay = replay;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Accessor names keep the field's underscore, so code that finds these properties by method
     * name must use getExt_shareurl and setExt_shareurl exactly.
     */
    public String getExt_shareurl() {
        return ext_shareurl;
    }

    public void setExt_shareurl(String ext_shareurl) {
        this.ext_shareurl = ext_shareurl;
    }

    public String getExt_sharepic() {
        return ext_sharepic;
    }

    public void setExt_sharepic(String ext_sharepic) {
        this.ext_sharepic = ext_sharepic;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }

    public String getIsreplay() {
        return isreplay;
    }

    public void setIsreplay(String isreplay) {
        this.isreplay = isreplay;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Integer getShowtype() {
        return showtype;
    }

    public void setShowtype(Integer showtype) {
        this.showtype = showtype;
    }

}
