package com.hm.hxz.room.avroom.other;

import android.content.Context;

import com.pelridor.erban.libcommon.widget.ActionSheetItem;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the entries of the room's action sheets (mic seat menus, user menus).
 */
public class ActionItemFactory {

    /**
     * What an entry does when tapped. Callers implement it under either name; onClick hands on to
     * onAction.
     */
    public interface ActionCallback {
        default void onClick() {
            onAction();
        }

        default void onAction() {
        }
    }

    public static ActionSheetItem create(String text, ActionCallback callback) {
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
        return new ActionSheetItem("查看资料", () -> LiveEventBusUtils.showUserDataDialog(NumberUtils.parseLongSafe(account)));
    }

    public static ActionSheetItem createActionItem(Context context, String uid) {
        return createUserInfoItem(context, uid);
    }

    /** The menu for a user tapped in the room's messages. */
    public static List<ActionSheetItem> buildUserActionItems(Context context, String uid, String nick, String extra) {
        List<ActionSheetItem> items = new ArrayList<>();
        items.add(createUserInfoItem(context, uid));
        return items;
    }

    public static List<ActionSheetItem> createUserActionItems(Context context, String account) {
        return buildUserActionItems(context, account, null, "");
    }

    public static List<ActionSheetItem> createUserOptionItems(Context context, String uid) {
        return buildUserActionItems(context, uid, null, "");
    }

    public static ActionSheetItem createCloseMicItem(int micPosition, ActionSheetItem.ActionClickListener listener) {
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
}
