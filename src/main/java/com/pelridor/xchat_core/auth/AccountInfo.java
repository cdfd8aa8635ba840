/*
 * Carries the account that a login answers with. It is parsed from the server's JSON and saved
 * back as JSON by DemoCache, so the field names are the keys in both places. Renaming a field
 * loses that value from a copy saved before the rename.
 */
package com.pelridor.xchat_core.auth;

/**
 * The signed-in account as the login endpoints answer it and as it is kept between runs.
 */
public class AccountInfo {
    /**
     * A uid above 0 together with a non-empty ticket is what AuthCoreImpl.isLogin counts as signed
     * in.
     */
    private long uid;
    private String ticket;
    private String access_token;
    /**
     * When this is empty, AuthCoreImpl signs the IM in with the ticket instead.
     */
    private String netEaseToken;
    private String phone;
    /** 0 for phone login (password or SMS code), above 0 for a third-party sign-in. */
    private int loginType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    public void setNetEaseToken(String netEaseToken) {
        this.netEaseToken = netEaseToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
