/*
 * Response wrapper pairing RootEntity's status fields with one UserInfo payload, which is null
 * until set.
 */
package com.dorrolor.gznews.bean;

public class User extends RootEntity {

    private UserInfo object;

    public UserInfo getObject() {
        return object;
    }

    public void setObject(UserInfo object) {
        this.object = object;
    }
}
