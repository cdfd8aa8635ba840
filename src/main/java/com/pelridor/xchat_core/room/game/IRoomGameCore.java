/*
 * Contract for fetching lucky-stars history records page by page.
 */
package com.pelridor.xchat_core.room.game;

import com.pelridor.xchat_framework.coremanager.Core;

public interface IRoomGameCore extends Core {
    void getLuckyStarsHistory(int pageNo, int pageSize);
}
