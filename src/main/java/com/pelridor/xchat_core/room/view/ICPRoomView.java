/*
 * Callbacks a room-detail presenter invokes on its view, covering owner status, mic-seat click
 * dialogs, message refresh and public mic info; every method returns void except
 * getAvatarButtonItemList, which asks the view to build action-sheet items.
 */
package com.pelridor.xchat_core.room.view;

import android.util.SparseArray;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.erban.libcommon.widget.ActionSheetItem;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.gift.PublicMicroInfo;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.List;

/**
 * <p> 房间详情相关回调 </p>
 *
 */
public interface ICPRoomView extends MvpView {

    void updateRoomOwnerOnlineStatus();

    void showOwnerClickDialog(RoomMicInfo roomMicInfo, int operateType, long micUid, boolean isOwnRoom);

    /**
     * Returns items keyed by int in a SparseArray, while showMicAvatarClickDialog takes a plain
     * List, so a caller must turn one into the other before passing them on.
     */
    SparseArray<ActionSheetItem> getAvatarButtonItemList(final int position, final IMChatRoomMember imChatRoomMember, final RoomInfo currentRoomInfo);

    void showMicAvatarClickDialog(List<ActionSheetItem> actionSheetItemList);

    void showVerifiedDialog(final int i, final String s);

    /**
     * 刷新聊天室消息
     */
    void notifyRefresh();

    void setLastSecond(String last);

    void showUserData(String last);

    void updateRoomPublicInfo(PublicMicroInfo info);

}
