/*
 * Describes one leader channel entry with exactly the fields of ChannelItem: a Long keyId primary
 * key, an Integer id, a name, a sort position, two type markers (Integer selected, String
 * isorder), an Integer icon value and a Long refresh time. It is built empty, with only keyId, or
 * with an eight-argument constructor. Neither class extends the other, so a change to one is not
 * carried over to the other.
 */
package com.dorrolor.gznews.bean;

/**
 * 功能：我的频道
 */
public class LeaderChanne {
    /**主键*/
    private Long keyId;
    /**频道Id*/
    private Integer id;
    
    /**频道名称*/
    private String name;
    /**频道排序*/
    private Integer iorder;
    /**频道类型*/
    private Integer selected;
    /**频道类型*/
    private String isorder;
    /**频道图标*/
    private Integer imageView;
    /**刷新时间*/
	private Long refreshtime;
    
    public LeaderChanne(){}

    public LeaderChanne(Long keyId) {
        this.keyId = keyId;
    }

    /**
     * Stores arguments in declaration order; the four Integer parameters can be swapped without a
     * compile error.
     */
    public LeaderChanne(Long keyId, Integer id, String name, Integer iorder, Integer selected, String isorder, Integer imageView, Long refreshtime) {
        this.keyId = keyId;
        this.id = id;
        this.name = name;
        this.iorder = iorder;
        this.selected = selected;
        this.isorder = isorder;
        this.imageView = imageView;
        this.refreshtime = refreshtime;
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

    public Integer getIorder() {
        return iorder;
    }

    public void setIorder(Integer iorder) {
        this.iorder = iorder;
    }

    /**
     * selected is an Integer that may be null, so test it with equals or a null check before
     * unboxing.
     */
    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public String getIsorder() {
        return isorder;
    }

    public void setIsorder(String isorder) {
        this.isorder = isorder;
    }

    public Integer getImageView() {
        return imageView;
    }

    public void setImageView(Integer imageView) {
        this.imageView = imageView;
    }

    public Long getRefreshtime() {
        return refreshtime;
    }

    public void setRefreshtime(Long refreshtime) {
        this.refreshtime = refreshtime;
    }
}
