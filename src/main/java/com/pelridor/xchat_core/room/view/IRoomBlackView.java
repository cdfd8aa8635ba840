/*
 * View side of the room blacklist flow, with one success/fail pair for loading the normal member
 * list and one for blacklisting an account.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.bean.IMChatRoomMember;

import java.util.List;

public interface IRoomBlackView extends MvpView {

    void queryNormalListSuccess(List<IMChatRoomMember> memberList);

    void queryNormalListFail();

    void makeBlackListSuccess(String account, boolean operationResult);

    void makeBlackListFail(String error);
}
