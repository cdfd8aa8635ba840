/*
 * Holds a single user name string with plain get and set accessors.
 */
package com.pelridor.xchat_core.pay.bean;

public class XcxBean {

    String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
