/*
 * Every request except getMainTabData goes through request, and every one builds its query with
 * pageParams. getMainTabData both caches the tab list and reports it. getMainDataByTab reads that
 * cache by position, so tabs must load before a tab page can be requested.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home-screen lists. Each request answers to {@link IHomeCoreClient} under the event named after
 * the method ({@code getHotData} answers {@code onGetHotData} with the page, or
 * {@code onGetHotDataFail} with the error); the main tabs are kept here.
 */
public class HomeCoreImpl extends BaseCoreImpl implements IHomeCore {

    /**
     * Never null, since setMainTabInfos swaps null for an empty list. It is replaced whole rather
     * than edited.
     */
    private List<TabInfo> mainTabInfos = new ArrayList<>();

    @Override
    public void getHomeData(int dataType, int beginPage) {
        Map<String, String> params = pageParams(beginPage);
        params.put("type", String.valueOf(dataType));
        request(UriProvider.getHomeData(), params, "onGetHomeData");
    }

    @Override
    public void getHotData(int beginPage) {
        request(UriProvider.getMainHotData(), pageParams(beginPage), "onGetHotData");
    }

    @Override
    public void getLightChatData(int beginPage) {
        request(UriProvider.getLightChatData(), pageParams(beginPage), "onGetLightChatData");
    }

    @Override
    public void getHomePartyData(int beginPage) {
        request(UriProvider.getHomePartyData(), pageParams(beginPage), "onGetHomePartyData");
    }

    /**
     * Banner and ranking always request page 1 at the fixed size of 20.
     */
    @Override
    public void getHomeBanner() {
        request(UriProvider.getHomeHeadBanner(), pageParams(1), "onGetHomeBanner");
    }

    @Override
    public void getRankingData() {
        request(UriProvider.getRankingData(), pageParams(1), "onGetRankingData");
    }

    @Override
    public void getMainTabData() {
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getMainTabData(), pageParams(1), new HttpCallbacks.ResponseCallback<ServiceResult<List<TabInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<TabInfo>> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The cache is set before clients hear of it, so a listener may call
                    // getMainDataByTab at once.
                    setMainTabInfos(response.getData());
                    notifyClients(IHomeCoreClient.class, "onGetMainTabData", response.getData());
                } else {
                    // A null answer gets a fixed message in place of the server's.
                    notifyClients(IHomeCoreClient.class, "onGetMainTabDataFail", response == null ? "数据异常" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                notifyClients(IHomeCoreClient.class, "onGetMainTabDataFail", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void getMainDataByTab(int posTabList, int beginPage) {
        // An index out of range, which includes any index before tabs load, returns with no
        // request and no client event.
        if (posTabList < 0 || posTabList >= mainTabInfos.size()) {
            return;
        }
        Map<String, String> params = pageParams(beginPage);
        // Sends the tab's id, not its position: position 0 sends the id of the first cached tab.
        params.put("tagId", String.valueOf(mainTabInfos.get(posTabList).getId()));
        request(UriProvider.getMainDataByTab(), params, "onGetMainDataByTab");
    }

    @Override
    public void getMainDataByMenu() {
        request(UriProvider.getMainDataByMenu(), pageParams(1), "onGetMainDataByMenu");
    }

    /**
     * Returns the cached list itself, so a caller's changes alter what getMainDataByTab indexes.
     */
    @Override
    public List<TabInfo> getMainTabInfos() {
        return mainTabInfos;
    }

    @Override
    public void setMainTabInfos(List<TabInfo> mainTabInfos) {
        this.mainTabInfos = mainTabInfos == null ? new ArrayList<>() : mainTabInfos;
    }

    @Override
    public void getSortDataByTab(int tabType, int beginPage) {
        Map<String, String> params = pageParams(beginPage);
        params.put("type", String.valueOf(tabType));
        request(UriProvider.getHomeTypeIndex(), params, "onGetSortDataByTab");
    }

    private void request(String url, Map<String, String> params, final String event) {
        HttpCallbacks.getInstance().doGetRequest(url, params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                // Success passes the data on even when it is null. Only a failure flag or a null
                // answer goes to the Fail event.
                if (response != null && response.isSuccess()) {
                    notifyClients(IHomeCoreClient.class, event, response.getData());
                } else {
                    notifyClients(IHomeCoreClient.class, event + "Fail", response == null ? "数据异常" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IHomeCoreClient.class, event + "Fail", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Starts from the framework's default params, then sets the user's uid and ticket, the page,
     * and a fixed page size of 20. Callers then add their own keys.
     */
    private static Map<String, String> pageParams(int pageNum) {
        Map<String, String> params = RequestParams.getDefaultParams();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "20");
        return params;
    }
}
