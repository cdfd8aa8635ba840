/*
 * MVP view callbacks reporting whether a follow or an unfollow succeeded.
 */
package com.pelridor.xchat_core.follow;

import com.pelridor.erban.libcommon.base.MvpView;

public interface IFollowView extends MvpView {
    void onFollow(boolean success);

    void onUnFollow(boolean success);
}
