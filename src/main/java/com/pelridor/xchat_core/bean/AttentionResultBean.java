/*
 * LiveEventBus event carrying the result of an attention operation. It holds the attention state,
 * a success flag, an error message and the operateFans flag, each with a getter and setter.
 */
package com.pelridor.xchat_core.bean;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class AttentionResultBean implements LiveEvent {

    private boolean isAttention;
    private boolean isSuccess;
    private String errorMsg;

    private boolean operateFans;

    /**
     * Parameter order differs from field order: operateFans comes before errorMsg. Callers must
     * pass the two booleans in that order to avoid swapping them.
     */
    public AttentionResultBean(boolean isAttention, boolean isSuccess, boolean operateFans, String errorMsg) {
        this.isAttention = isAttention;
        this.isSuccess = isSuccess;
        this.operateFans = operateFans;
        this.errorMsg = errorMsg;
    }

    public boolean isOperateFans() {
        return operateFans;
    }

    public void setOperateFans(boolean operateFans) {
        this.operateFans = operateFans;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
