/*
 * PraiseCoreImpl calls these methods by name through notifyClients. Each follow, unfollow or check
 * request ends in exactly one success callback or one failure callback.
 */
package com.pelridor.xchat_core.praise;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link IPraiseCore} (following a user is called praising here).
 */
public interface IPraiseClient extends IClient {
    void onPraise(long likedUid);

    void onPraiseFaith(String error);

    /**
     * The flag is the value given to cancelPraise, passed back unchanged.
     */
    void onCanceledPraise(long likedUid, boolean flag);

    void onCanceledPraiseFaith(String error);

    void onIsLiked(boolean liked, long likedUid);

    void onIsLikedFail(String error);
}
