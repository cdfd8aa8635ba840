/*
 * One list entry: a type code, a headwear name, a picture URL and a count, each with a getter and
 * a setter.
 */
package com.pelridor.xchat_core.bean.party;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class FirstPayListBean {

    private int type;
    private String headwearName;
    private String picUrl;
    /**
     * An int count, 0 until set; type is likewise an int code that is not checked here.
     */
    private int num;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public void setHeadwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
