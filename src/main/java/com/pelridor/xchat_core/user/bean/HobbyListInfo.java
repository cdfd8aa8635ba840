/*
 * Groups hobby label strings under one hobbyType; hobbyList has no initial value, so it is null
 * until set and callers must check before iterating.
 */
package com.pelridor.xchat_core.user.bean;

import java.util.List;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class HobbyListInfo {
    private String hobbyType;
    private List<String> hobbyList;

    public String getHobbyType() {
        return hobbyType;
    }

    public void setHobbyType(String hobbyType) {
        this.hobbyType = hobbyType;
    }

    public List<String> getHobbyList() {
        return hobbyList;
    }

    public void setHobbyList(List<String> hobbyList) {
        this.hobbyList = hobbyList;
    }
}
