/*
 * Holds one entry for onGetActionDialog: a picture, a jump target with its kind, and a column
 * count. Renaming a field breaks the match with the server's JSON.
 */
package com.pelridor.xchat_core.redpacket.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class ActionDialogInfo {

    private String alertWinPic;
    private String skipUrl;
    /**
     * The values of skipType are chosen by the server; this bean only carries them.
     */
    private int skipType;
    private int columnNum;

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public void setAlertWinPic(String alertWinPic) {
        this.alertWinPic = alertWinPic;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }
}
