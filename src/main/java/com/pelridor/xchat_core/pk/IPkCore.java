/*
 * Contract for the PK requests; the outcomes of save, vote and both history calls reach
 * IPKCoreClient, while cancel reports nothing.
 */
package com.pelridor.xchat_core.pk;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The multi-person PK of a room: start one, vote, cancel it, and its history.
 */
public interface IPkCore extends Core {

    /** Starts a PK among the comma-joined accounts, by pkType, lasting pkTime seconds. */
    void saveMicPk(long roomId, long uid, int pkType, String accounts, int pkTime);

    /**
     * Casts the vote of uid for targetUid.
     */
    void onMicPkVote(long roomId, long uid, long targetUid);

    void cancelMicPK(long roomId, long uid);

    void getMicPkHistoryList(long roomId);

    void getMicPkHistoryDetail(long recordId);
}
