/*
 * Callback contract that a core notifies by method name; each METHOD_ constant holds the exact
 * name of one callback below, so renaming a method means changing its constant.
 */
package com.pelridor.xchat_core.msg;

import com.pelridor.xchat_core.user.bean.HomeUserInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

import java.util.List;

public interface ImsgClient extends IClient{
    /** 获取提醒信息 */
    String METHOD_ON_GET_MSG = "onGetMsg";

    String METHOD_ON_GET_MSG_USER_LIST = "onGetMsgUserList";
    String METHOD_ON_GET_MSG_USER_LIST_error = "onGetMsgUserListError";

    void onGetMsg();
    void onGetMsgUserList(List<HomeUserInfo> userInfo);
    void onGetMsgUserListError(String error);
}
