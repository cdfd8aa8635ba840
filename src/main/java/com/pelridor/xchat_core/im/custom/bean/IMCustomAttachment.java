/*
 * Turns an attachment into the JSON envelope and back. toJsonObject puts first and second at the
 * top and adds whatever packData returns under data, while fromJson hands an incoming data block
 * to parseData. The base hooks do nothing and return null, so a plain IMCustomAttachment travels
 * as first and second only.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.bean.MsgAttachment;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;

/**
 * Base of every custom message attachment: a type ("first"), a sub type ("second") and a data
 * block that each subclass reads in parseData and writes in packData.
 */
public class IMCustomAttachment implements MsgAttachment {

    protected int first;
    protected int second;
    /**
     * Not written by toJsonObject, so it is set only through setExperLevel and does not travel in
     * the envelope.
     */
    protected int experLevel;

    public IMCustomAttachment() {
    }

    public IMCustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    /** Reads the data block; a null block leaves the defaults. */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    protected void parseData(JSONObject data) {
    }

    protected JSONObject packData() {
        return null;
    }

    /** The envelope {first, second, data} as a JSON object. */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        JSONObject data = packData();
        // For example, first 5, second 2 and a packData that returns null give an object holding
        // only first and second.
        if (data != null) {
            object.put("data", data);
        }
        return object;
    }

    @Override
    public SafeJsonObject toJson() {
        try {
            // The format flag is ignored; any failure while building the text falls back to an
            // empty SafeJsonObject instead of throwing.
            return new SafeJsonObject(toJson(false));
        } catch (Exception e) {
            return new SafeJsonObject();
        }
    }

    @Override
    public String toJson(boolean format) {
        return toJsonObject().toJSONString();
    }
}
