/*
 * Plain record of one channel entry: a Long keyId alongside a separate Integer id, plus name and
 * five more fields. Unlike the other classes here it is not Serializable, and it defines no equals
 * or hashCode, so two items with equal values still count as distinct in collections.
 */
package com.dorrolor.gznews.bean;

public class UnChannelItem {

    private Long keyId;
    private Integer id;
    private String name;
    private Integer iorder;
    private Integer selected;
    private String isorder;
    private Integer imageView;
    private Long refreshtime;

    public UnChannelItem() {
    }

    /**
     * Sets only keyId; every other field stays null.
     */
    public UnChannelItem(Long keyId) {
        this.keyId = keyId;
    }

    /**
     * Parameters follow field order. iorder is Integer while isorder is String, so passing one for
     * the other fails to compile, but swapping id with selected or imageView (all Integer) does
     * not.
     */
    public UnChannelItem(Long keyId, Integer id, String name, Integer iorder, Integer selected, String isorder, Integer imageView, Long refreshtime) {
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
