/*
 * Both branches of getRoomBackground return the same default drawable as getDefaultRoomBackground,
 * whether the name is empty or not.
 */
package com.hm.hxz.room.avroom.other;

import com.hm.yuanwei.R;
import com.pelridor.xchat_framework.util.util.StringUtils2;

public class RoomBackgroundUtils {
    public static int getRoomBackground(String svgaName) {
        if (StringUtils2.isEmpty(svgaName)) {
            return R.drawable.ic_room_hxz_bg_default;
        }
        return R.drawable.ic_room_hxz_bg_default;
    }

    /**
     * 获取默认的房间背景
     */
    public static int getDefaultRoomBackground() {
        return R.drawable.ic_room_hxz_bg_default;
    }
}
