/*
 * Caches the wallet and the points in two fields that server answers fill and local spending edits
 * in place, and announces every change to IPayCoreClient listeners by method name. Loads run
 * asynchronously, and only a successful answer with data replaces a field, so a failed load leaves
 * the old value; logout clears both. Readers get the cached object itself, so a spend is seen
 * through any reference already handed out.
 */
package com.pelridor.xchat_core.pay;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * Keeps the signed-in user's wallet as the server last answered it, less what was spent since.
 */
public class PayCoreImpl extends BaseCoreImpl implements IPayCore {

    private WalletInfo walletInfo;
    private DianDianCoinInfo dianDianCoinInfo;

    public PayCoreImpl() {
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Clearing both keeps one user's balances from showing after the next user signs in.
        walletInfo = null;
        dianDianCoinInfo = null;
    }

    @Override
    public void getWalletInfo(long uid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        // The ticket is always the signed-in user's, whatever uid is passed.
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getWalletInfos(), params, new HttpCallbacks.ResponseCallback<ServiceResult<WalletInfo>>() {
            @Override
            public void onResponse(ServiceResult<WalletInfo> response) {
                // A failed or empty answer keeps the old wallet and sends no event, so listeners
                // get no reply at all.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    walletInfo = response.getData();
                    notifyClients(IPayCoreClient.class, "onGetWalletInfo", walletInfo);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    @Override
    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
        notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
    }

    @Override
    public double getGoldNum() {
        // Returns 0 before the first load and after logout, so callers can't tell an empty wallet
        // from an unloaded one.
        return walletInfo == null ? 0 : walletInfo.getGoldNum();
    }

    @Override
    public void minusGold(int amount) {
        if (walletInfo != null) {
            // Edits the cached wallet in place, without touching the server and with no floor:
            // gold 30 less 50 gives -20.
            walletInfo.setGoldNum(walletInfo.getGoldNum() - amount);
            notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
        }
    }

    @Override
    public void minusFairyStick(int amount) {
        if (walletInfo != null) {
            // Follows the same in-place rule as minusGold; a call made before the wallet loads is
            // silently dropped.
            walletInfo.setFairyStickNum(walletInfo.getFairyStickNum() - amount);
            notifyClients(IPayCoreClient.class, "onWalletInfoUpdate", walletInfo);
        }
    }

    @Override
    public void loadDianDianCoinInfos() {
        Map<String, String> params = RequestParams.getDefaultParams();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getDianDianCoinInfos(), params, new HttpCallbacks.ResponseCallback<ServiceResult<DianDianCoinInfo>>() {
            @Override
            public void onResponse(ServiceResult<DianDianCoinInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    dianDianCoinInfo = response.getData();
                    notifyClients(IPayCoreClient.class, "onGetDianDianCoinInfo", dianDianCoinInfo);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public DianDianCoinInfo getDianDianCoinInfo() {
        return dianDianCoinInfo;
    }
}
