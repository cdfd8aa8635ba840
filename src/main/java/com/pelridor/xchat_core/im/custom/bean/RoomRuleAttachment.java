/*
 * Carries one rule text under the key rule in the data block; parseData and packData use that key
 * alone, and an absent key reads back as null.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * The room's rule (play info).
 */
public class RoomRuleAttachment extends IMCustomAttachment {

    private String rule;

    public RoomRuleAttachment(int first, int second) {
        super(first, second);
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    @Override
    protected void parseData(JSONObject data) {
        rule = data.getString("rule");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("rule", rule);
        return data;
    }
}
