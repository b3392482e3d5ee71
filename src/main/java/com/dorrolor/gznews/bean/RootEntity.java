/*
 * Base response status shared by SearchEntity, StatisticsEntity and User, each of which adds an
 * object payload. The fields are public, so code may bypass the accessors, and success can be
 * reached only through the field.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 获取对象后的最基本返回状态
 */
public class RootEntity implements Serializable {

    public boolean breturn;
    public String errorinfo;
    public int iretrun;
    public boolean success;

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

}
