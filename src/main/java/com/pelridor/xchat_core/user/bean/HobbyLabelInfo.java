/*
 * Pairs a hobby label's text with whether it is selected; the two-argument constructor sets both,
 * while the empty one leaves null and false.
 */
package com.pelridor.xchat_core.user.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class HobbyLabelInfo {
    private String value;
    private boolean select;

    public HobbyLabelInfo() {
    }

    public HobbyLabelInfo(String value, boolean select) {
        this.value = value;
        this.select = select;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
