/*
 * One callback per share outcome (finished, cancelled or failed); picture shares report through
 * these same callbacks.
 */
package com.pelridor.xchat_core.share;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link IShareCore}.
 */
public interface IShareCoreClient extends IClient {
    void onShareRoom();

    void onShareRoomCancel();

    void onShareRoomFail();
}
