/*
 * Listener contract that room-screen code implements; AVRoomCoreImpl calls the two friend-apply
 * methods once respondFriendApply finishes.
 */
package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_core.im.custom.bean.RoomRecommendUserAttachment;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the room core tells the room screen: the mic-in list, newcomers, best-friend applications.
 */
public interface IAVRoomCoreClient extends IClient {

    void onMicInListChange();

    void dealUserComeMsg();

    void micInlistMoveToTop(int micPosition, String account, long time);

    void onMicInListToUpMic(int micPosition, String account);

    void onShowFriendApplyDialog();

    void sendMsg(String msg);

    void micInListDismiss(String account);

    /**
     * Receives either the HTTP error or an Exception built from the server's reply message.
     */
    void onRespondFriendApplyFail(Exception e);

    void onRespondFriendApplySuccess();

    void onUpdateRecommendUserSeat(RoomRecommendUserAttachment attachment);
}
