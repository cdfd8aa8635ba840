package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.IClient;

import java.util.List;

/**
 * Events of the home screen; onAutoJump opens where a tapped banner leads. Each IHomeCore request
 * answers with its data under onGet..., or with the error under onGet...Fail.
 */
public interface IHomeCoreClient extends IClient {
    void onAutoJump(BannerInfo bannerInfo);

    void onGetHomeData(Object data);

    void onGetHomeDataFail(String error);

    void onGetHotData(Object data);

    void onGetHotDataFail(String error);

    void onGetLightChatData(Object data);

    void onGetLightChatDataFail(String error);

    void onGetHomePartyData(Object data);

    void onGetHomePartyDataFail(String error);

    void onGetHomeBanner(Object data);

    void onGetHomeBannerFail(String error);

    void onGetRankingData(Object data);

    void onGetRankingDataFail(String error);

    void onGetMainTabData(List<TabInfo> tabs);

    void onGetMainTabDataFail(String error);

    void onGetMainDataByTab(Object data);

    void onGetMainDataByTabFail(String error);

    void onGetMainDataByMenu(Object data);

    void onGetMainDataByMenuFail(String error);

    void onGetSortDataByTab(Object data);

    void onGetSortDataByTabFail(String error);
}
