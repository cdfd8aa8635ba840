/*
 * Drives the microphone-seat and chat actions of a voice room screen. Each public method reads the
 * current room from the AvRoomDataManager singleton, picks a branch by role (owner, admin or
 * ordinary user), and hands the request to a CPRoomModel created once in the constructor. Results
 * come back through callbacks that update AvRoomDataManager, notify other clients, or call the
 * attached ICPRoomView, which is null-checked before use because it may be detached. Most methods
 * return silently when no current room is set. Two flags block a new lock or unlock request while
 * the previous one of that kind has not answered.
 */
package com.pelridor.xchat_core.room.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.orhanobut.logger.Logger;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.ActionSheetItem;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.CallPeopleAttachment;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.FriendApplyDetailInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.CPRoomModel;
import com.pelridor.xchat_core.room.view.ICPRoomView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;
import com.pelridor.xchat_framework.im.IMReportResult;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CPRoomPresenter extends BasePresenter<ICPRoomView> {

    /**
     * True while no lock request is waiting for an answer. lockMicroPhone sets it false before
     * sending, and every callback path sets it back, so repeated taps during a request are
     * dropped.
     */
    private boolean mIsLockMicPosResultSuccess = true;
    /**
     * Unlock counterpart of mIsLockMicPosResultSuccess, set back to true by every unlock callback
     * path.
     */
    private boolean mIsUnLockMicPosResultSuccess = true;

    /**
     * Performs the network and IM calls for every action below; one instance lives as long as the
     * presenter.
     */
    private final CPRoomModel mCPRoomMode;

    public CPRoomPresenter() {
        mCPRoomMode = new CPRoomModel();
    }

    /**
     * 操作麦位的点击事件
     *
     * @param micPosition >=0 表示普通麦位; -1为房主麦位
     */
    public void microPhonePositionClick(int micPosition) {
        // Without a current room there is no owner uid or room id to act on, so the click is
        // ignored.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        IAuthCore service = CoreManager.getCore(IAuthCore.class);
        // The uid is turned into a string because the role checks on AvRoomDataManager compare
        // string accounts.
        String currentUid = String.valueOf(service.getCurrentUid());

        // Owner and admin both get the seat dialog; only the last argument differs, true for the
        // owner. Everyone else either joins the queue when queue mode is on, or takes the clicked
        // seat directly as a non-owner operation.
        if (AvRoomDataManager.get().isRoomOwner(currentUid)) {
            onOwnerUpMicroClick(micPosition, roomInfo.getUid(), true);
        } else if (AvRoomDataManager.get().isRoomAdmin(currentUid)) {
            onOwnerUpMicroClick(micPosition, roomInfo.getUid(), false);
        } else {
            if (AvRoomDataManager.get().isNeedQueueUp) {
                addMicInList();
            } else {
                upMicroPhone(micPosition, currentUid, false);
            }
        }
    }

    private void onOwnerUpMicroClick(int micPosition, long roomUid, boolean isRoomOwnerAutoUp) {
        // Opens the owner/admin dialog for a seat; nothing happens when AvRoomDataManager holds no
        // queue entry for that position.
        RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueMemberInfoByMicPosition == null) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().showOwnerClickDialog(roomQueueMemberInfoByMicPosition.mRoomMicInfo, micPosition, roomUid, isRoomOwnerAutoUp);
        }
    }

    /**
     * 上麦
     *
     * @param micPosition 坑位
     * @param uId         用户id
     */
    public void upMicroPhone(final int micPosition, final String uId, final boolean isOwnerOperation) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The room id goes to the model as a string, and isOwnerOperation is passed through
        // unchanged.
        mCPRoomMode.upMicroPhone(micPosition, uId, String.valueOf(roomInfo.getRoomId()), isOwnerOperation, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Only a successful move to seat -1 asks the view to refresh; other seats and all
                // failures are only logged, with no message to the user.
                if (micPosition == -1 && getMvpView() != null) {
                    getMvpView().notifyRefresh();
                }
                Logger.d("用户%1$s上麦成功：%2$s", uId, data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.d("用户%1$s上麦失败：%2$s----", uId, errorMsg);
            }
        });
    }

    /**
     * 排麦
     */
    public void addMicInList() {
        // Queueing is skipped while isOwnerOnMic reports true.
        if (AvRoomDataManager.get().isOwnerOnMic()) {
            return;
        }
        IUserCore service = CoreManager.getCore(IUserCore.class);
        UserInfo cacheLoginUserInfo = service.getCacheLoginUserInfo();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || cacheLoginUserInfo == null)
            return;
        // The uid is cast from long to int, so only values within int range reach the model
        // unchanged.
        mCPRoomMode.updateQueueEx((int) cacheLoginUserInfo.getUid(), roomInfo.getRoomId() + "", null, cacheLoginUserInfo, 1);
    }

    // 取消排麦
    public void removeMicInList() {
        IUserCore service = CoreManager.getCore(IUserCore.class);
        UserInfo cacheLoginUserInfo = service.getCacheLoginUserInfo();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || cacheLoginUserInfo == null)
            return;
        // Leaving the queue is sent as a down-mic request for the logged-in user's uid, with the
        // same int cast and no callback.
        mCPRoomMode.downMicroPhone((int) cacheLoginUserInfo.getUid(), null);
    }

    /**
     * 锁坑
     *
     * @param micPosition 坑位
     * @param uid         用户
     */
    public void lockMicroPhone(int micPosition, long uid) {
        if (!mIsLockMicPosResultSuccess) {
            return;
        }
        // Cleared before the request is sent so that a second call arriving before the answer
        // returns at the guard above.
        mIsLockMicPosResultSuccess = false;
        String s = String.valueOf(uid);
        IAuthCore service = CoreManager.getCore(IAuthCore.class);
        mCPRoomMode.lockMicroPhone(micPosition, s, service.getTicket(), new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> data) {
                // Both branches clear the flag the same way; the response content changes nothing
                // else here.
                if (data == null || !data.isSuccess()) {
                    mIsLockMicPosResultSuccess = true;
                    return;
                }
                mIsLockMicPosResultSuccess = true;
            }

            @Override
            public void onError(Exception e) {
                mIsLockMicPosResultSuccess = true;
            }
        });
    }

    /**
     * 解锁
     *
     * @param micPosition 坑位
     */
    public void unLockMicroPhone(int micPosition) {
        // Same in-flight guard as for locking; the flag is cleared only when a request is sent.
        if (!mIsUnLockMicPosResultSuccess) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Unlike locking, the uid sent is the room owner's uid from RoomInfo, not a caller
        // argument.
        String uid = String.valueOf(roomInfo.getUid());
        String currentId = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Only an admin or the owner reaches the request; for anyone else the call has no effect.
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(currentId)) {
            mIsUnLockMicPosResultSuccess = false;
            IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
            mCPRoomMode.unLockMicroPhone(micPosition, uid, authCore.getTicket(), new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
                @Override
                public void onResponse(ServiceResult<String> data) {
                    if (data == null || !data.isSuccess()) {
                        mIsUnLockMicPosResultSuccess = true;
                        return;
                    }
                    mIsUnLockMicPosResultSuccess = true;
                }

                @Override
                public void onError(Exception e) {
                    mIsUnLockMicPosResultSuccess = true;
                }
            });
        }

    }

    /**
     * 开麦
     *
     * @param micPosition 坑位
     */
    public void openMicroPhone(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Both callbacks are empty, so this presenter ignores the outcome of opening the mic.
        mCPRoomMode.openMicroPhone(micPosition, roomInfo.getUid(), new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> data) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 关麦
     *
     * @param micPosition 坑位
     */
    public void closeMicroPhone(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // As with opening, the result of closing the mic is ignored here.
        mCPRoomMode.closeMicroPhone(micPosition, roomInfo.getUid(), new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> data) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 邀请上麦
     *
     * @param uid         用户id
     * @param micPosition 坑位
     */
    public void inviteMicroPhone(long uid, int micPosition) {
        // A user already on a mic is not invited again.
        if (AvRoomDataManager.get().isOnMic(uid)) {
            return;
        }

        // When the target is the owner, the seat is taken directly as an owner operation instead
        // of sending an invite.
        if (AvRoomDataManager.get().isOwner(uid)) {
            upMicroPhone(micPosition, String.valueOf(uid), true);
            return;
        }

        mCPRoomMode.inviteMicroPhone(uid, micPosition);
    }

    public void avatarClick(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueMemberInfoByMicPosition == null) {
            return;
        }
        IMChatRoomMember chatRoomMember = roomQueueMemberInfoByMicPosition.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueMemberInfoByMicPosition.mRoomMicInfo;
        // Seat -1 with no member attached gets a placeholder built from the room owner's uid,
        // nickname "房主" and an empty avatar, so a click on an empty owner seat still leads to a
        // menu or card.
        if (chatRoomMember == null && micPosition == -1) {
            IMChatRoomMember member = new IMChatRoomMember();
            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            member.setNick("房主");
            member.setAvatar("");
            member.setAccount(currentRoomInfo.getUid() + "");
            chatRoomMember = member;
        }
        // A seat with no mic info, or a normal seat with no member, shows nothing.
        if (chatRoomMember == null || roomMicInfo == null) {
            return;
        }
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        // Compares the logged-in uid, as a string, with the clicked member's account.
        boolean isSelf = Objects.equals(String.valueOf(authCore.getCurrentUid()), chatRoomMember.getAccount());

        // These two flags describe the clicked member; the no-argument role checks below describe
        // the user who clicked.
        boolean isManager = AvRoomDataManager.get().isRoomAdmin(chatRoomMember.getAccount());
        boolean isOwner = AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount());

        List<ActionSheetItem> actionSheetList = new ArrayList<>();
        if (getMvpView() == null) {
            return;
        }
        // 菜单项按操作编号存放, 按身份挑选要显示的项
        SparseArray<ActionSheetItem> roomAvatarButtonItemList = getMvpView().getAvatarButtonItemList(micPosition, chatRoomMember, roomInfo);
        // Example for the owner clicking a muted member who is not an admin: keys 0, 4, 2, 6, 3,
        // 7, 9, 10, 11 are added in that order. An unmuted admin gets key 1 in place of 6 and 8 in
        // place of 7.
        if (AvRoomDataManager.get().isRoomOwner()) {
            if (!isSelf) {
                actionSheetList.add(roomAvatarButtonItemList.get(0));
                actionSheetList.add(roomAvatarButtonItemList.get(4));
                actionSheetList.add(roomAvatarButtonItemList.get(2));
                if (roomMicInfo.isMicMute()) {
                    actionSheetList.add(roomAvatarButtonItemList.get(6));
                } else {
                    actionSheetList.add(roomAvatarButtonItemList.get(1));
                }
                actionSheetList.add(roomAvatarButtonItemList.get(3));

                if (!isManager) {
                    actionSheetList.add(roomAvatarButtonItemList.get(7));
                } else {
                    actionSheetList.add(roomAvatarButtonItemList.get(8));
                }

                actionSheetList.add(roomAvatarButtonItemList.get(9));
                actionSheetList.add(roomAvatarButtonItemList.get(10));
                actionSheetList.add(roomAvatarButtonItemList.get(11));

                if (getMvpView() != null) {
                    getMvpView().showMicAvatarClickDialog(actionSheetList);
                }
            } else {
                // The owner clicking their own seat gets only keys 4 and 10.
                actionSheetList.add(roomAvatarButtonItemList.get(4));
                actionSheetList.add(roomAvatarButtonItemList.get(10));
                if (getMvpView() != null) {
                    getMvpView().showMicAvatarClickDialog(actionSheetList);
                }
            }
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            // An admin on their own seat gets 4, 5, then 6 if muted or 1 if not, plus the 10 added
            // after this block.
            if (isSelf) {
                actionSheetList.add(roomAvatarButtonItemList.get(4));
                actionSheetList.add(roomAvatarButtonItemList.get(5));
                if (roomMicInfo.isMicMute()) {
                    actionSheetList.add(roomAvatarButtonItemList.get(6));
                } else {
                    actionSheetList.add(roomAvatarButtonItemList.get(1));
                }
            } else {
                actionSheetList.add(roomAvatarButtonItemList.get(0));
                actionSheetList.add(roomAvatarButtonItemList.get(4));
                // Example: an admin clicking another unmuted admin gets 0, 4, 1, 2, 10; clicking
                // the muted owner gets 0, 4, 6, 10, because keys 1 and 2 are never offered against
                // the owner.
                if (isManager || isOwner) {

                    if (!roomMicInfo.isMicMute() && !isOwner) {
                        actionSheetList.add(roomAvatarButtonItemList.get(1));
                    }
                    if (!isOwner) {
                        actionSheetList.add(roomAvatarButtonItemList.get(2));
                    }
                    if (roomMicInfo.isMicMute()) {
                        actionSheetList.add(roomAvatarButtonItemList.get(6));
                    }
                } else {
                    actionSheetList.add(roomAvatarButtonItemList.get(2));
                    if (roomMicInfo.isMicMute()) {
                        actionSheetList.add(roomAvatarButtonItemList.get(6));
                    } else {
                        actionSheetList.add(roomAvatarButtonItemList.get(1));
                    }
                    actionSheetList.add(roomAvatarButtonItemList.get(3));
                    actionSheetList.add(roomAvatarButtonItemList.get(9));
                    actionSheetList.add(roomAvatarButtonItemList.get(11));
                }
            }
            // Every admin branch ends with key 10 before the sheet is shown.
            actionSheetList.add(roomAvatarButtonItemList.get(10));
            if (getMvpView() != null) {
                getMvpView().showMicAvatarClickDialog(actionSheetList);
            }

        } else {
            // An ordinary user on their own seat gets keys 4 and 5.
            if (isSelf) {
                actionSheetList.add(roomAvatarButtonItemList.get(4));
                actionSheetList.add(roomAvatarButtonItemList.get(5));
                if (getMvpView() != null) {
                    getMvpView().showMicAvatarClickDialog(actionSheetList);
                }
            } else {
                // Ordinary users clicking someone else are shown the user card for the member's
                // account instead of the action sheet. This includes the placeholder owner account
                // built above.
                actionSheetList.add(roomAvatarButtonItemList.get(0));
                actionSheetList.add(roomAvatarButtonItemList.get(4));

                if (getMvpView() != null) {
                    if (micPosition == -1 && roomQueueMemberInfoByMicPosition.mChatRoomMember == null) {
                        // 点击房主坑位显示个人信息卡片
                        getMvpView().showUserData(chatRoomMember.getAccount());
                    } else {
                        getMvpView().showUserData(chatRoomMember.getAccount());
                    }
                }
            }
        }
    }

    /**
     * 聊天模块
     */
    public void sendTextMsg(String content) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Null or empty text is not sent, and nothing is sent outside a room.
        if (roomInfo != null && !TextUtils.isEmpty(content)) {
            IMNetEaseManager.get().sendTextMsg(roomInfo.getRoomId(), content, new IMProCallBack() {

                @Override
                public void onSuccessPro(IMReportBean reportBean) {
                    // A report with errno 0 counts as accepted; any other value is checked against
                    // a short list.
                    if (reportBean != null && reportBean.getReportData() != null && reportBean.getReportData().errno != 0) {
                        int errNo = reportBean.getReportData().errno;
                        // Only errno 2511, 2508 or 2507 opens the verification dialog, with the
                        // server's errno and message; other nonzero codes are dropped silently.
                        if ((errNo == 2511 || errNo == 2508 || errNo == 2507)
                                && getMvpView() != null) {
                            getMvpView().showVerifiedDialog(reportBean.getReportData().errno, reportBean.getReportData().errmsg);
                        }
                    }
                }

                @Override
                public void onError(int code, String error) {
                    // Send failures are shown as a long toast with the error text.
                    ToastHelper.showLong(error);
                }
            });
        }
    }


    /**
     * 排麦
     */
    public void updataQueueExBySdk(int micPosition, String userId, long roomUid) {
        // Forwards to the model with null and false fixed for the last flag; unlike upMicroPhone,
        // it needs no current room here.
        mCPRoomMode.updataQueueExBySdk(micPosition, userId, null, roomUid, false);
    }

    /**
     * Toggles the room-wide queue mode, on the server (users entering read it from the room) and in
     * AvRoomDataManager. This changes how microPhonePositionClick treats ordinary users.
     */
    public void setNeedQueueUp() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The new mode is the inverse of the local flag at call time, so two quick calls before an
        // answer both request the same value.
        boolean needQueueUp = !AvRoomDataManager.get().isNeedQueueUp;
        mCPRoomMode.updateQueueMode(String.valueOf(roomInfo.getRoomId()), needQueueUp, new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null && response.isSuccess()) {
                    // The local flag changes only after the server accepts, then room event 10 is
                    // broadcast so listeners can react to the new mode.
                    AvRoomDataManager.get().isNeedQueueUp = needQueueUp;
                    IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(10));
                } else {
                    // A failed response shows the server message, or an empty toast when the
                    // response itself is null.
                    ToastHelper.showLong(response == null ? "" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastHelper.showLong(e.getMessage());
            }
        });
    }

    /**
     * get一下房主信息 在线获取刷新房间状态
     */
    public void getRoomOwnerOnlineStatus(String account, HttpCallbacks.ResponseCallback callback) {
        // Passes the caller's account and raw-typed callback straight to the model, leaving the
        // handling to the caller.
        mCPRoomMode.getMembersByIds(account, callback);
    }

    public void getRoomOwnerOnlineStatus() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Queries room membership for the owner's uid to find out whether the owner is
            // present.
            mCPRoomMode.getMembersByIds(String.valueOf(roomInfo.getUid()), new HttpCallbacks.ResponseCallback<IMReportResult<List<IMChatRoomMember>>>() {
                @Override
                public void onResponse(IMReportResult<List<IMChatRoomMember>> data) {
                    // The owner counts as online only for a successful result with a non-empty
                    // member list. For example, success with an empty list is treated as offline.
                    if (data != null && data.isSuccess() && data.getData() != null && data.getData().size() > 0) {
                        AvRoomDataManager.get().setRoomOwnerOnline(true);
                        if (getMvpView() != null)
                            getMvpView().updateRoomOwnerOnlineStatus();
                    } else {
                        // Every other response is routed into onError, so both paths share the
                        // offline update and view refresh.
                        onError(new Exception("房主不在房间"));
                    }
                }

                @Override
                public void onError(Exception e) {
                    AvRoomDataManager.get().setRoomOwnerOnline(false);
                    if (getMvpView() != null)
                        getMvpView().updateRoomOwnerOnlineStatus();
                }

            });
        }
    }


    public void getRoomPublicInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Public seat info is requested by the room owner's uid.
        mCPRoomMode.getRoomPublicInfo(String.valueOf(roomInfo.getUid()), new HttpCallbacks.ResponseCallback<IMReportResult<PublicMicroInfo>>() {
            @Override
            public void onResponse(IMReportResult<PublicMicroInfo> data) {
                // A null result is ignored; otherwise its data is passed to the view as is, even
                // when null.
                if (data == null) {
                    return;
                }
                if (getMvpView() != null)
                    getMvpView().updateRoomPublicInfo(data.getData());
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 获取关注信息
     */
    public void getFriendApplyInfos() {
        mCPRoomMode.getFriendApply(new HttpCallbacks.ResponseCallback<ServiceResult<List<FriendApplyDetailInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<FriendApplyDetailInfo>> data) {
                boolean success = data.isSuccess();
                if (success) {
                    final List<FriendApplyDetailInfo> detailInfos = data.getData();
                    // The friend-apply queue is cleared and refilled only for a non-empty list; an
                    // empty list leaves the existing queue and sends no notification.
                    if (detailInfos != null && detailInfos.size() > 0) {
                        AvRoomDataManager.get().clearFriendApplyQueue();
                        for (FriendApplyDetailInfo detailInfo : detailInfos) {
                            AvRoomDataManager.get().addFriendApplyInfo(detailInfo.convertFriendApplyBean());
                        }
                        // Clients registered for IAVRoomCoreClient are notified by method name
                        // once the queue is rebuilt.
                        CoreManager.notifyClients(IAVRoomCoreClient.class, "onShowFriendApplyDialog");
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 获取底下倒计时说明,h5地址
     */
    public void getLastSecond() {
        mCPRoomMode.getLastSecond(new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject data) {
                // intOrMinusOne yields -1 when "code" is missing, so any answer other than 200 is
                // ignored.
                if (data.intOrMinusOne("code") == 200) {
                    SafeJsonObject jsonObject = data.childOrNull("data");
                    boolean enableGuess = jsonObject.boolOrFalse("enableGuess");
                    if (enableGuess && getMvpView() != null) {
                        // The link is only set when enableGuess is true. It is H5_URL followed by
                        // h5Path, using stringOrEmpty's result when the path is missing.
                        getMvpView().setLastSecond(WebUrl.H5_URL.concat(jsonObject.stringOrEmpty("h5Path")));
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 清空魅力值
     */
    public void clearCharm(String roomId, long uid) {
        // Both callbacks are empty; the outcome of clearing charm is not reported from here.
        mCPRoomMode.clearCharm(roomId, uid, new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> data) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 发送文本消息
     */
    public void sendCallTextMsg(String targetUid, String targetNick, int charm, String content) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Like sendTextMsg, empty text or a missing room sends nothing.
        if (roomInfo != null && !TextUtils.isEmpty(content)) {
            CallPeopleAttachment attachment = new CallPeopleAttachment(70, 1);
            attachment.setSendUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            // requireNonNull throws NullPointerException when no login user is cached, so this
            // method needs a logged-in user.
            attachment.setSendNick(Objects.requireNonNull(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo()).getNick());
            attachment.setTargetUid(targetUid);
            attachment.setTargetNick(targetNick);
            attachment.setContent(content);
            // The charm argument is stored through setExperLevel on the attachment.
            attachment.setExperLevel(charm);
            ChatRoomMessage message = new ChatRoomMessage();
            message.setRoom_id(roomInfo.getRoomId() + "");
            message.setAttachment(attachment);
            // Sender details on the message come from getCurrentChatMember.
            IMChatRoomMember currentChatMember = getCurrentChatMember();
            message.setImChatRoomMember(currentChatMember);
            CoreManager.getCore(IIMRoomCore.class).sendMessage(message);
        }
    }

    public IMChatRoomMember getCurrentChatMember() {
        // Copies profile fields from AvRoomDataManager.mOwnerMember into a new member object; when
        // mOwnerMember is null, an empty member is returned.
        IMChatRoomMember currentChatMember = new IMChatRoomMember();
        IUserCore iUserCore = CoreManager.getCore(IUserCore.class);
        UserInfo cacheLoginUserInfo = iUserCore.getCacheLoginUserInfo();
        if (AvRoomDataManager.get().mOwnerMember != null) {
            currentChatMember.setAccount(AvRoomDataManager.get().mOwnerMember.getAccount() + "");
            currentChatMember.setNick(AvRoomDataManager.get().mOwnerMember.getNick());
            currentChatMember.setAvatar(AvRoomDataManager.get().mOwnerMember.getAvatar());
            currentChatMember.setExperLevel(AvRoomDataManager.get().mOwnerMember.getExperLevel());
            currentChatMember.setCharmLevel(AvRoomDataManager.get().mOwnerMember.getCharmLevel());
            currentChatMember.setCar_name(AvRoomDataManager.get().mOwnerMember.getCar_name());
            currentChatMember.setIs_new_user(AvRoomDataManager.get().mOwnerMember.getIs_new_user());
            // Role flags come from the no-argument isRoomAdmin and isRoomOwner checks, not from
            // the copied member.
            currentChatMember.setIs_manager(AvRoomDataManager.get().isRoomAdmin());
            // erbanNo comes from the cached login user and stays unset when none is cached.
            if (cacheLoginUserInfo != null)
                currentChatMember.setErbanNo(String.valueOf(cacheLoginUserInfo.getErbanNo()));
            currentChatMember.setIs_creator(AvRoomDataManager.get().isRoomOwner());
        }
        return currentChatMember;
    }

}
