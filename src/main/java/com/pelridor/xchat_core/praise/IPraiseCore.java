/*
 * Declares the follow operations. praise, cancelPraise and isPraised answer later through
 * IPraiseClient, while changePraisePlayerStatus and checkIsPraised only touch state kept locally.
 */
package com.pelridor.xchat_core.praise;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * Following (praising) users. Results go to {@link IPraiseClient}.
 */
public interface IPraiseCore extends Core {
    /**
     * Follows likedUid as the signed-in user. The answer arrives as onPraise or as onPraiseFaith.
     */
    void praise(long likedUid);

    /** Unfollows; flag is handed back in onCanceledPraise. */
    void cancelPraise(long likedUid, boolean flag);

    /** Asks whether uid follows likedUid. */
    void isPraised(long uid, long likedUid);

    /** Records a follow or unfollow that was made elsewhere. */
    void changePraisePlayerStatus(long likedUid, boolean praised);

    /** Whether the signed-in user is known here to follow likedUid. */
    boolean checkIsPraised(long likedUid);

    /** Follows the room owner from the room's public chat. */
    void onRoomMessagePraise(long likedUid);
}
