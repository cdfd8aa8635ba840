/*
 * PKCoreImpl fires these callbacks by method name, as success and fail pairs for four requests;
 * each fail message is empty when the answer itself was null.
 */
package com.pelridor.xchat_core.pk;

import com.pelridor.xchat_core.pk.bean.MultiplePkHistoryInfo;
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo;
import java.util.List;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the PK core tells the PK screens.
 */
public interface IPKCoreClient extends IClient {

    void onMicPkHistoryDetailFail(String message);

    /**
     * The list is the answer's data as is, and may be null.
     */
    void onMicPkHistoryDetailSuccess(List<MultiplePkSingleUserInfo> users);

    void onMicPkHistoryListFail(String message);

    void onMicPkHistoryListSuccess(List<MultiplePkHistoryInfo> list);

    void onMicPkSaveFail(String message);

    void onMicPkSaveSuccess();

    void onMicPkVoteFail(String message);

    void onMicPkVoteSuccess();
}
