/*
 * Registers itself with CoreManager when constructed, so that IUserCore's answers reach
 * onRequestUserInfo, and unregisters in onDestroyPresenter. loadUserInfo draws the cached profile
 * first and then asks the server, and the server's reply redraws the page.
 */
package com.hm.hxz.ui.me;

import com.hm.hxz.ui.me.view.MeInfoView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The "me" page: shows the signed-in user's cached profile at once, then the server's copy.
 */
public class MePresenter extends BasePresenter<MeInfoView> {

    public MePresenter() {
        CoreManager.addClient(this);
    }

    public void loadUserInfo() {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        UserInfo cached = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        // getMvpView can be null when no view is attached, so every draw checks it first.
        if (cached != null && getMvpView() != null) {
            getMvpView().showUserInfo(cached);
        }
        CoreManager.getCore(IUserCore.class).requestUserInfo(uid);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // Only a profile whose uid matches the signed-in user is shown. A reply for another uid,
        // for example 7 while 9 is signed in, leaves the page as it is.
        if (userInfo != null && userInfo.getUid() == uid && getMvpView() != null) {
            getMvpView().showUserInfo(userInfo);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Removing the client before the base teardown stops later events from reaching this
        // presenter.
        CoreManager.removeClient(this);
        super.onDestroyPresenter();
    }
}
