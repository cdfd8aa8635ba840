/*
 * Builds the ActionSheetItem entries for the room's seat and user menus, most of them wired to a
 * server request about the current room. Each entry either opens a dialog locally or goes through
 * roomRequest, which adds the caller's uid, ticket and the current roomId to the given key-value
 * pairs and posts them. reply turns the answer into a toast. On success it first runs a follow-up
 * that updates local room state, such as seating, admins or unseating. Menu builders such as
 * createUserActionItems assemble these entries in a fixed order.
 */
package com.hm.hxz.room.avroom.other;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.hm.hxz.room.widget.dialog.BigListDataDialog;
import com.hm.hxz.room.widget.dialog.CharmDetailDialog;
import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCoreClient;
import com.pelridor.xchat_core.room.model.CPRoomModel;

import com.pelridor.erban.libcommon.widget.ActionSheetItem;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the entries of the room's action sheets (mic seat menus, user menus).
 */
public class ActionItemFactory {

    /**
     * What an entry does when tapped. Callers implement it under either name; onClick hands on to
     * onAction.
     */
    public interface ActionCallback {
        /**
         * Both names keep working. Overriding onClick alone bypasses onAction, overriding onAction
         * alone is reached through onClick, and overriding neither gives an entry that does
         * nothing.
         */
        default void onClick() {
            onAction();
        }

        default void onAction() {
        }
    }

    public static ActionSheetItem create(String text, ActionCallback callback) {
        // The entry always calls onClick, so the forwarding above decides what runs.
        return new ActionSheetItem(text, callback::onClick);
    }

    public static ActionSheetItem createItem(String text, ActionCallback callback) {
        return create(text, callback);
    }

    public static ActionSheetItem createCancelItem() {
        return new ActionSheetItem("取消", () -> {
        });
    }

    /** Opens the user's profile card in the room. */
    public static ActionSheetItem createUserInfoItem(Context context, String account) {
        // The account is parsed when the entry is tapped, not when it is built.
        return new ActionSheetItem("查看资料", () -> LiveEventBusUtils.showUserInfoDataDialog(NumberUtils.parseLongSafe(account)));
    }

    public static ActionSheetItem createActionItem(Context context, String uid) {
        return createUserInfoItem(context, uid);
    }

    /** The menu for a user tapped in the room's messages. */
    public static List<ActionSheetItem> buildUserActionItems(Context context, String uid, String nick, String extra) {
        List<ActionSheetItem> items = new ArrayList<>();
        // The list is a fresh ArrayList, so callers such as createUserActionItems can append to
        // it.
        items.add(createUserInfoItem(context, uid));
        return items;
    }

    /** An owner's or admin's menu for a user in the room: the card and what the seat sheets manage him with. */
    public static List<ActionSheetItem> createUserActionItems(Context context, String account, String nick) {
        List<ActionSheetItem> items = buildUserActionItems(context, account, nick, "");
        // The order is card, mute, kick, black list, then the admin toggle for the owner only. The
        // toggle is offered as set when the member is not yet an admin, and as remove otherwise.
        items.add(createInviteMuteItem(account));
        items.add(createKickOutRoomItem(context, account, nick));
        items.add(createBlackListItem(context, account));
        if (AvRoomDataManager.get().isRoomOwner()) {
            items.add(createAdminItem(context, account, nick, !AvRoomDataManager.get().isRoomAdmin(account)));
        }
        return items;
    }

    public static List<ActionSheetItem> createUserOptionItems(Context context, String uid, String nick) {
        return createUserActionItems(context, uid, nick);
    }

    public static ActionSheetItem createCloseMicItem(int micPosition, ActionSheetItem.ActionClickListener listener) {
        // The mic seat entries only carry a label; the caller's listener does the work.
        return new ActionSheetItem("闭麦", listener);
    }

    public static ActionSheetItem createOpenMicItem(int micPosition, ActionSheetItem.ActionClickListener listener) {
        return new ActionSheetItem("开麦", listener);
    }

    public static ActionSheetItem createMuteMicItem(int micPosition, ActionSheetItem.ActionClickListener listener) {
        return new ActionSheetItem("禁麦", listener);
    }

    public static ActionSheetItem createUnMuteMicItem(int micPosition, ActionSheetItem.ActionClickListener listener) {
        return new ActionSheetItem("解禁", listener);
    }

    public static ActionSheetItem createClearCharmItem(int micPosition, ActionSheetItem.ActionClickListener listener) {
        return new ActionSheetItem("清空魅力值", listener);
    }

    // ---- what an owner or admin does to a member of the current room ----

    /**
     * Opens the member's card, whose send-gift button aims the gift panel at the member; the page
     * (host) hears of the sent gift as the room's other gifts.
     */
    public static ActionSheetItem createSendGiftItem(Context context, IMChatRoomMember member, Object host) {
        // Delegates to the one-argument form with the member's account.
        return createSendGiftItem(member.getAccount());
    }

    /** Opens the member's card, whose send-gift button aims the gift panel at the member. */
    public static ActionSheetItem createSendGiftItem(String account) {
        return new ActionSheetItem("送礼物", () -> LiveEventBusUtils.showUserInfoDataDialog(NumberUtils.parseLongSafe(account)));
    }

    /** Mutes the member in the public chat (the server unmutes a muted one). */
    public static ActionSheetItem createInviteMuteItem(String account) {
        return new ActionSheetItem("禁言", () -> IMNetEaseManager.get().forbiddenWords(account, 0, reply("操作成功")));
    }

    public static ActionSheetItem createKickOutRoomItem(Context context, String account, String nick) {
        // Kicking asks for confirmation first; the request posts targetUid to room/kick and shows
        // the fixed toast on success.
        return new ActionSheetItem("踢出房间", () -> confirm(context, "是否将" + nick + "踢出房间？",
                () -> roomRequest("room/kick", "已踢出房间", "targetUid", account)));
    }

    /** Puts the member on the first free mic seat. */
    public static ActionSheetItem createGiveMicItem(Context context, String account) {
        return new ActionSheetItem("抱上麦", () -> {
            // Worked case: seats keyed -1, 0, 1 and 2, with 0 taken and 1 locked, give position 2,
            // which is sent as position along with micUid. Only on success does CPRoomModel.seated
            // record the member there. With no free seat a toast is shown and nothing is sent.
            int position = freeMicPosition();
            if (position == Integer.MIN_VALUE) {
                com.pelridor.xchat_framework.util.util.ToastHelper.showShort("麦上已经没有空位了");
                return;
            }
            roomRequest("room/mic/invite", reply("已抱上麦", () -> new CPRoomModel().seated(position, account)),
                    "micUid", account, "position", String.valueOf(position));
        });
    }

    public static ActionSheetItem createKickDownMicItem(Context context, IMChatRoomMember member, Object host) {
        // The seat is looked up when the entry is tapped, so it follows a member who moved seats
        // after the sheet was built.
        return new ActionSheetItem("抱下麦", () -> roomRequest("room/mic/down", "已抱下麦",
                "position", String.valueOf(AvRoomDataManager.get().getMicPosition(member.getAccount()))));
    }

    /** A dividing line between groups of entries; it does nothing. */
    public static ActionSheetItem createSplitLineItem() {
        return new ActionSheetItem("", null);
    }

    /** Makes the member an admin of the room (set) or takes it away; the owner's right. The room's admins follow. */
    public static ActionSheetItem createAdminItem(Context context, String account, String nick, boolean set) {
        // opt is 1 to set and 2 to remove; the label and the success toast follow set in the same
        // way.
        return new ActionSheetItem(set ? "设为管理员" : "移除管理员", () -> roomRequest("room/manager/set",
                reply(set ? nick + "已被设为管理员" : nick + "已被移除管理员", () -> CPRoomModel.loadRoomManagers(null)),
                "targetUid", account, "opt", set ? "1" : "2"));
    }

    /** Empties the room's public chat. */
    public static ActionSheetItem createClearScreenItem(Context context, String account, String nick) {
        // Asks first; clearScreen runs only after OK.
        return new ActionSheetItem("清屏", () -> confirm(context, "是否清空公屏消息？",
                () -> IMNetEaseManager.get().clearScreen(reply("已清屏"))));
    }

    /** Takes the faces shown on the mic seats away. */
    public static ActionSheetItem createClearFaceItem(Context context, String account) {
        // Notifying the face clients with an empty list clears the faces locally; no request is
        // sent.
        return new ActionSheetItem("清除表情", () ->
                CoreManager.notifyClients(IFaceCoreClient.class, "onReceiveFace", new ArrayList<FaceReceiveInfo>()));
    }

    /** The gift contribution ranking of the room. */
    public static ActionSheetItem createContributionItem(Context context, String account, String nick) {
        return new ActionSheetItem("贡献榜", () -> {
            // Needs a FragmentActivity to host the dialog; with any other Context the entry does
            // nothing.
            if (context instanceof FragmentActivity) {
                BigListDataDialog.newInstance(context).showDialog(((FragmentActivity) context).getSupportFragmentManager());
            }
        });
    }

    /** Who gave the member the charm it has in this room. */
    public static ActionSheetItem createCharmItem(Context context, String account, String nick) {
        return new ActionSheetItem("魅力值", () -> {
            RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
            // Both a FragmentActivity and a current room are required; a null nick is shown as
            // empty.
            if (context instanceof FragmentActivity && room != null) {
                CharmDetailDialog.Companion.newInstance(nick == null ? "" : nick, account, room.getUid())
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "CharmDetailDialog");
            }
        });
    }

    /** Black-lists the member: it leaves the room and can't come back. */
    public static ActionSheetItem createBlackListItem(Context context, String account) {
        // opt 1 black-lists the member. On success, unseated takes the member off any seat locally
        // before the toast.
        return new ActionSheetItem("拉黑", () -> confirm(context, "拉黑后对方将无法进入房间，是否继续？",
                () -> roomRequest("room/black/set", reply("已拉黑", () -> CPRoomModel.unseated(account)), "targetUid", account, "opt", "1")));
    }

    /** The first seat (the owner's, -1, aside) with nobody on it and not locked, else MIN_VALUE. */
    private static int freeMicPosition() {
        // SparseArray iterates in ascending key order, so the lowest free seat wins. A seat
        // without mic info counts as unlocked, and MIN_VALUE is the sentinel that
        // createGiveMicItem checks.
        android.util.SparseArray<com.pelridor.xchat_core.bean.RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < seats.size(); i++) {
            com.pelridor.xchat_core.bean.RoomQueueInfo seat = seats.valueAt(i);
            if (seats.keyAt(i) >= 0 && seat.mChatRoomMember == null
                    && (seat.mRoomMicInfo == null || !seat.mRoomMicInfo.isMicLock())) {
                return seats.keyAt(i);
            }
        }
        return Integer.MIN_VALUE;
    }

    private static void confirm(Context context, String message, Runnable onOk) {
        // onOk runs only when the user confirms; cancel does nothing.
        new DialogManager(context).showOkCancelDialog(message, true, onOk::run);
    }

    /** A request about the current room, as its user; the server's answer is shown as a toast. */
    private static void roomRequest(String path, String done, String... keyValues) {
        // The done text becomes a reply with no follow-up.
        roomRequest(path, reply(done), keyValues);
    }

    private static void roomRequest(String path, HttpCallbacks.ResponseCallback<Object> reply, String... keyValues) {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room != null) {
            // Outside a room roomId is left out, but the request is still sent.
            params.put("roomId", String.valueOf(room.getRoomId()));
        }
        // Pairs are read two at a time: ("targetUid", "7", "opt", "1") adds targetUid=7 and opt=1.
        // An odd trailing key is ignored, and a key equal to uid, ticket or roomId overwrites that
        // value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The request is posted to JAVA_WEB_URL, then a slash, then the path.
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/" + path, params, reply);
    }

    private static <T> HttpCallbacks.ResponseCallback<T> reply(String done) {
        return reply(done, () -> {
        });
    }

    /** Shows the answer as a toast; on success the room follows first (onOk). */
    private static <T> HttpCallbacks.ResponseCallback<T> reply(String done, Runnable onOk) {
        return new HttpCallbacks.ResponseCallback<T>() {
            @Override
            public void onResponse(T response) {
                // Anything that is not a ServiceResult counts as success, null included, since
                // instanceof is false for null. A ServiceResult counts only when isSuccess is
                // true.
                boolean ok = !(response instanceof ServiceResult) || ((ServiceResult<?>) response).isSuccess();
                if (ok) {
                    // The follow-up runs before the toast, so local state is already updated when
                    // the user sees the message.
                    onOk.run();
                }
                // A failed ServiceResult shows the server's message instead of the done text.
                com.pelridor.xchat_framework.util.util.ToastHelper.showShort(
                        ok ? done : ((ServiceResult<?>) response).getMessage());
            }

            @Override
            public void onError(Exception e) {
                // Transport errors skip the follow-up and show the exception's message.
                com.pelridor.xchat_framework.util.util.ToastHelper.showShort(e.getMessage());
            }
        };
    }
}
