/*
 * Presents the party room by handing every action to one CPRoomPresenter that it creates and owns.
 * Attaching or detaching a view is passed on to that inner presenter too. Each public method
 * forwards its arguments unchanged.
 */
package com.pelridor.xchat_core.room.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.room.view.IHomePartyView;

/**
 * The party room's presenter: the room's mic and chat work is CPRoomPresenter's, which shows its
 * results on this presenter's view.
 */
public class HomePartyPresenter extends BasePresenter<IHomePartyView> {

    /**
     * One inner presenter per HomePartyPresenter; the field is final, so it is never replaced.
     */
    private final CPRoomPresenter room = new CPRoomPresenter();

    @Override
    public void attachMvpView(IHomePartyView view) {
        // Attach and detach both run this presenter first and the inner one second; what a
        // forwarding call does while no view is attached is up to CPRoomPresenter.
        super.attachMvpView(view);
        room.attachMvpView(view);
    }

    @Override
    public void detachMvpView() {
        super.detachMvpView();
        room.detachMvpView();
    }

    /**
     * Mic positions are passed through unchecked; any range rule belongs to CPRoomPresenter.
     */
    public void microPhonePositionClick(int micPosition) {
        room.microPhonePositionClick(micPosition);
    }

    public void upMicroPhone(int micPosition, String uId, boolean isOwnerOperation) {
        room.upMicroPhone(micPosition, uId, isOwnerOperation);
    }

    public void lockMicroPhone(int micPosition, long uid) {
        room.lockMicroPhone(micPosition, uid);
    }

    public void unLockMicroPhone(int micPosition) {
        room.unLockMicroPhone(micPosition);
    }

    public void openMicroPhone(int micPosition) {
        room.openMicroPhone(micPosition);
    }

    public void closeMicroPhone(int micPosition) {
        room.closeMicroPhone(micPosition);
    }

    public void inviteMicroPhone(long uid, int micPosition) {
        room.inviteMicroPhone(uid, micPosition);
    }

    public void avatarClick(int micPosition) {
        room.avatarClick(micPosition);
    }

    public void sendTextMsg(String content) {
        room.sendTextMsg(content);
    }

    public void sendCallTextMsg(String targetUid, String targetNick, int charm, String content) {
        room.sendCallTextMsg(targetUid, targetNick, charm, content);
    }

    public void updataQueueExBySdk(int micPosition, String userId, long roomUid) {
        room.updataQueueExBySdk(micPosition, userId, roomUid);
    }

    public void getRoomOwnerOnlineStatus() {
        room.getRoomOwnerOnlineStatus();
    }

    public void getRoomOwnerOnlineStatus(String account, HttpCallbacks.ResponseCallback callback) {
        // The callback goes unchanged to the inner presenter, which is the one that calls it.
        room.getRoomOwnerOnlineStatus(account, callback);
    }

    public void getRoomPublicInfo() {
        room.getRoomPublicInfo();
    }

    public void getFriendApplyInfos() {
        room.getFriendApplyInfos();
    }

    public void getLastSecond() {
        room.getLastSecond();
    }

    public void clearCharm(String roomId, long uid) {
        room.clearCharm(roomId, uid);
    }
}
