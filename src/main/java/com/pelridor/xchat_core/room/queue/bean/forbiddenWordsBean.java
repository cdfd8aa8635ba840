/*
 * Holds the server's code, message and list of forbiddenWordsDataBean entries; there are getters
 * only, nothing in the class sets them, and data may be null.
 */
package com.pelridor.xchat_core.room.queue.bean;

import java.util.List;

/**
 * The server's answer listing a room's muted members.
 */
public class forbiddenWordsBean {

    private int code;
    private String message;
    private List<forbiddenWordsDataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<forbiddenWordsDataBean> getData() {
        return data;
    }
}
