/*
 * A page of guild messages together with an int role code; pageList is null until set.
 */
package com.pelridor.xchat_core.bean.guild;

import java.util.List;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class GuildMsgAcceptBean {

    private int role;
    private List<GuildMsgBean> pageList;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List<GuildMsgBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<GuildMsgBean> pageList) {
        this.pageList = pageList;
    }
}
