/*
 * Declares the home-page core service: requests for home, hot, chat, party, sort and per-tab room
 * data, mostly paged from beginPage, plus banner, ranking and menu loads and the cached main tab
 * list.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.Core;

import java.util.List;

public interface IHomeCore extends Core {


    void getHomeData(int dataType, int beginPage);

    void getHotData(int beginPage);

    void getLightChatData(int beginPage);

    void getHomePartyData(int beginPage);

    void getHomeBanner();

    void getRankingData();

    void getMainTabData();

    void getMainDataByTab(int posTabList, int beginPage);

    void getMainDataByMenu();

    List<TabInfo> getMainTabInfos();

    void setMainTabInfos(List<TabInfo> mainTabInfos);

    void getSortDataByTab(int tabType, int beginPage);
}
