/*
 * Sends three GET requests with the default request parameters: the version check, the settings
 * and the sensitive words. The version answer goes out as a VersionsCoreClient event. The settings
 * and words are kept in fields that the getters return, so callers see them only once the matching
 * callback has run. Errors are only logged and unsuccessful answers are dropped, and neither
 * changes the stored values.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.util.util.Json;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;
import com.pelridor.xchat_framework.util.util.log.LogUtils;

import java.util.Map;

public class VersionsCoreImpl extends BaseCoreImpl implements VersionsCore {
    private static final String TAG = "VersionsCoreImpl";

    /**
     * Starts as an empty Json and is only ever replaced by a newly built one, so getConfigData
     * never returns null.
     */
    private Json configData = new Json();
    private boolean newConfigData;
    private String sensitiveWordData = "";

    @Override
    public void checkVersion() {
        Map<String, String> params = RequestParams.getDefaultParams();
        HttpCallbacks.getInstance().doGetRequest(UriProvider.checkVersion(), params, new HttpCallbacks.ResponseCallback<ServiceResult<CheckUpdataBean>>() {
            @Override
            public void onResponse(ServiceResult<CheckUpdataBean> response) {
                // A failed answer or one without data sends no event.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    notifyClients(VersionsCoreClient.class, "onVersionUpdataDialog", response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(TAG, "checkVersion", e);
            }
        });
    }

    @Override
    public void getConfig() {
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getConfig(), RequestParams.getDefaultParams(), new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject response) {
                // Reads the raw JSON and compares its code to SC_SUCCESS by hand, instead of
                // taking a ServiceResult.
                if (response != null && response.intOrMinusOne("code") == ServiceResult.SC_SUCCESS) {
                    try {
                        // The data child is turned back into text and handed to a new Json; if
                        // that throws, configData keeps its old value.
                        configData = new Json(response.childOrEmpty("data").toString());
                        // Set only after the assignment, so it is raised only when building the
                        // Json succeeded, and it is never reset.
                        newConfigData = true;
                    } catch (Exception e) {
                        LogUtils.e(TAG, "getConfig", e);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(TAG, "getConfig", e);
            }
        });
    }

    @Override
    public Json getConfigData() {
        // Returns the stored object itself; a later successful getConfig swaps in a new one, so a
        // reference taken earlier keeps the old settings.
        return configData;
    }

    @Override
    public boolean isGetNewConfigData() {
        return newConfigData;
    }

    @Override
    public void requestSensitiveWord() {
        HttpCallbacks.getInstance().doGetRequest(UriProvider.getSensitiveWord(), RequestParams.getDefaultParams(), new HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    sensitiveWordData = response.getData();
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(TAG, "requestSensitiveWord", e);
            }
        });
    }

    @Override
    public String getSensitiveWordData() {
        return sensitiveWordData;
    }
}
