package com.pelridor.xchat_core.pay.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class ExchangeAwardInfo {
    private String drawMsg;
    private String drawUrl;

    public String getDrawMsg() {
        return drawMsg;
    }

    public void setDrawMsg(String drawMsg) {
        this.drawMsg = drawMsg;
    }

    public String getDrawUrl() {
        return drawUrl;
    }

    public void setDrawUrl(String drawUrl) {
        this.drawUrl = drawUrl;
    }
}
