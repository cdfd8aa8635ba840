/*
 * Listener contract, registered through the IClient mechanism, that home-screen events are
 * dispatched to.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of the home screen; onAutoJump opens where a tapped banner leads.
 */
public interface IHomeCoreClient extends IClient {
    void onAutoJump(BannerInfo bannerInfo);
}
