package com.pelridor.xchat_core.im.custom.bean;

import java.util.List;

/**
 * Gifts granted by a first payment.
 */
public class NotificationFirstPayBean {

    private List<NotificationFirstPayDataBean> data;

    public List<NotificationFirstPayDataBean> getData() {
        return data;
    }

    public void setData(List<NotificationFirstPayDataBean> data) {
        this.data = data;
    }
}
