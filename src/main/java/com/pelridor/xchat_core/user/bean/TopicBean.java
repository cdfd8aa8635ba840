/*
 * Holds one topic's id, title, photo, text and hot count, with accessors that only read or write
 * their own field. With only ints and Strings as fields, the whole object passes through Java
 * serialization.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class TopicBean implements Serializable {
    private int topicId;
    private String topicTitle;
    private String topicPhoto;
    private String topicContent;
    /**
     * An int that starts at 0; its setter takes any value, negatives included, as nothing here
     * checks the range.
     */
    private int topicHotCount;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicPhoto() {
        return topicPhoto;
    }

    public void setTopicPhoto(String topicPhoto) {
        this.topicPhoto = topicPhoto;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public int getTopicHotCount() {
        return topicHotCount;
    }

    public void setTopicHotCount(int topicHotCount) {
        this.topicHotCount = topicHotCount;
    }
}
