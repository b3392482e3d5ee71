/*
 * Serializable pair of strings, openid and pantform, each with a plain getter and setter; it holds
 * one entry, not a list.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

public class UserInfoList implements Serializable {
    private String openid;
    private String pantform;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPantform() {
        return pantform;
    }

    public void setPantform(String pantform) {
        this.pantform = pantform;
    }
}
