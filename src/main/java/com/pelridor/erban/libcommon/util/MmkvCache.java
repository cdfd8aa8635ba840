/*
 * Static key-value store over the default MMKV instance for a few app settings, each held under a
 * fixed string key as an int or long. init must run before any getter or setter, because they all
 * use the static mmkv field that init fills.
 */
package com.pelridor.erban.libcommon.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * 基于MMKV存储数据
 */
public class MmkvCache {
    private static MMKV mmkv;
    public static void init(Context context){
        // MMKV.initialize must come before defaultMMKV; it returns the storage root directory,
        // which is printed here.
        String rootDir = MMKV.initialize(context);
        System.out.println("mmkv root: " + rootDir);
        // The instance is created once, but every init call still resets the message filter type
        // to 1.
        if (mmkv == null){
            mmkv = MMKV.defaultMMKV();
        }
        //初始化时重置为默认过滤类型
        setRoomMsgFilterType(1);
    }

    public static void setRoomMsgFilterType(int type) {
        mmkv.encode("room_msg_filter_type", type);
    }

    public static int getRoomMsgFilterType() {
        return mmkv.decodeInt("room_msg_filter_type", 1);
    }

    public static void setRoomSvgaState(int state) {
        mmkv.encode("room_svga_state", state);
    }

    public static int getRoomSvgaState() {
        return mmkv.decodeInt("room_svga_state", 1);
    }



    public static void setBestFriendCardId(long cardId) {
        mmkv.encode("best_friend_card_id", cardId);
    }

    public static long getBestFriendCardId() {
        // A key with no stored value reads back as 0 here and in getMomentId and getFullScreen,
        // while the two room getters default to 1.
        return mmkv.decodeLong("best_friend_card_id");
    }


    public static void  setMomentId(int momentId){
        mmkv.encode("moment_id", momentId);
    }

    public static int getMomentId() {
        return mmkv.decodeInt("moment_id");
    }


    public static void  isFullScreen(int isFullScreen){
        mmkv.encode("isFullScreen", isFullScreen);
    }

    public static int getFullScreen() {
        return mmkv.decodeInt("isFullScreen");
    }

}
