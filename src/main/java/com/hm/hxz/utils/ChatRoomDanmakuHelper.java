package com.hm.hxz.utils;

import android.graphics.Color;

import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.pelridor.xchat_framework.util.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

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

    /** The settings of the view last prepared, whose factory makes the danmaku. */
    private static DanmakuContext danmakuContext;

    /**
     * Readies a view for the hall's messages as they come: nothing is recorded before them, so its
     * parser gives none. A new view has shown none of the list yet.
     */
    public static void prepare(DanmakuView view) {
        currentIndex = 0;
        danmakuContext = DanmakuContext.create().setCacheStuffer(new SimpleTextCacheStuffer(), danmakuCleaner);
        view.prepare(new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        }, danmakuContext);
    }

    /**
     * Each message of the list not shown yet runs over the view as "nick: message", in the colours
     * in turn, for displayDurationMillis.
     */
    public static void addDanmaku(DanmakuView view) {
        for (; currentIndex < attachments.size(); currentIndex++) {
            PublicChatRoomAttachment attachment = attachments.get(currentIndex);
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            danmaku.text = attachment.getNick() + ": " + attachment.getMsg();
            danmaku.textColor = Color.parseColor(danmakuColors[currentIndex % danmakuColors.length]);
            danmaku.textSize = DensityUtils.sp2px(view.getContext(), 14);
            danmaku.duration = new Duration(displayDurationMillis);
            danmaku.setTime(view.getCurrentTime());
            view.addDanmaku(danmaku);
        }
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
