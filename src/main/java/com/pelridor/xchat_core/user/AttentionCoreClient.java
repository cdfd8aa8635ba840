/*
 * Both events carry the page that was asked for, so a listener can tell which page loaded or
 * failed.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

import java.util.List;

/**
 * Events of {@link AttentionCore}.
 */
public interface AttentionCoreClient extends IClient {
    void onGetAttentionList(List<AttentionInfo> attentionInfoList, int page);

    void onGetAttentionListFail(String error, int page);
}
