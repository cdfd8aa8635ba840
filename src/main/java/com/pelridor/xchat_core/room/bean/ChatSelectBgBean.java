/*
 * Holds one chat-box background choice: its id, a select flag, a picture URL, and a name that is
 * read and written only through getBackName and setBackName.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * 聊天框选择背景
 */

public class ChatSelectBgBean {
    public String id;
    public int isSelect;
    public String picUrl;
    private String name;

    /**
     * The no-argument constructor leaves id, picUrl and name null and isSelect at 0.
     */
    public ChatSelectBgBean() {
    }

    public interface BgNo {

    }

    public ChatSelectBgBean(String id, int isSelect, String picUrl, String name) {
        this.id = id;
        this.isSelect = isSelect;
        this.picUrl = picUrl;
        this.name = name;
    }

    public String getBackName() {
        return name;
    }

    public void setBackName(String name) {
        this.name = name;
    }


}
