/*
 * Callbacks for pushing main-screen results to a view: first-pay data, leaving a room, a sign-in
 * prompt, and teen-mode password and switch results.
 */
package com.pelridor.xchat_core.home.view;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.home.FirstPayBean;

public interface IMainView extends MvpView {
    /**
     * Each method has an empty default body, so implementers override only the callbacks they
     * need.
     */
    default void setFirstPayData(FirstPayBean firstPayBean) {
    }

    /**
     * 退出房间
     */
    default void exitRoom() {
    }

    /**
     * 需要签到
     */
    default void needSign() {
    }

    /**
     * 验证青少年模式密码成功
     */
    default void onCheckTeenPasswordSuccess() {
    }

    /**
     * 验证青少年模式密码失败
     */
    default void onCheckTeenPasswordFail(String msg) {
    }

    /**
     * 获取青少年模式开关
     */
    default void getUserTeensModeSuccess(int openTeenagerMode, String teenagerModePassword) {
    }

    /**
     * 获取青少年模式开关失败
     */
    default void getUserTeensModeFial(String msg) {
    }
}
