/*
 * Single callback that hands the room container a string-to-string map of top-three results.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.MvpView;

import java.util.Map;

/**
 * <p> 房间容器 </p>
 *
 */
public interface IRoomContainerView extends MvpView {
    public void getRoomctrbTopThreeSuccess(Map<String, String> rs);
}
