package com.hm.hxz.utils;

import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomDanmakuHelper {

    private static int currentIndex;
    private static long lastUpdateTime = System.currentTimeMillis();
    private static long displayDurationMillis = 1200;
    private static String[] danmakuColors = new String[] {
            "#F6BF3F", "#32C9FF", "#FB81B4", "#A4A4A4", "#CC90FF"
    };

    /**
     * Replaced as a whole by setAttachments; a null list leaves it empty.
     */
    private static List<PublicChatRoomAttachment> attachments = new ArrayList<>();

    /**
     * The list is copied into the static field, so later changes to the caller's list have no
     * effect here.
     */
    public static void setAttachments(List<PublicChatRoomAttachment> list) {

        attachments.clear();
        if (list == null) return;
        attachments.addAll(list);
    }

    private static master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy
            danmakuCleaner =
            new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
                @Override
                public void releaseResource(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
                    // 清理其他数据。
                    danmaku.text = null;
                }
            };
}
