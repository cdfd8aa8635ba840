/*
 * Built on the NetEase CustomAttachment and carrying a list of NotificationFirstPayDataBean
 * entries read from and written to its data block.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelridor.xchat_core.im.custom.bean.nim.CustomAttachment;

import java.util.List;

/**
 * Gifts granted by a payment (second 1: a first payment, 2: any other), as the IM tells them.
 */
public class NotificationFirstPayBean extends CustomAttachment {

    /** The notice's custom message type. */
    public static final int FIRST = 71;

    private List<NotificationFirstPayDataBean> data;

    public NotificationFirstPayBean(int first, int second) {
        super(first, second);
    }

    public List<NotificationFirstPayDataBean> getData() {
        return data;
    }

    public void setData(List<NotificationFirstPayDataBean> data) {
        this.data = data;
    }

    @Override
    protected void parseData(JSONObject object) {
        // The list sits one level below the envelope's own data key, for example
        // {"first":71,"second":1,"data":{"data":[...]}}; without the inner key the list is null,
        // not empty.
        data = object.containsKey("data") ? JSON.parseArray(object.getString("data"), NotificationFirstPayDataBean.class) : null;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("data", data);
        return object;
    }
}
