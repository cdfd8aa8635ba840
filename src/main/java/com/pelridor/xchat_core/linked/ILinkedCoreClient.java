package com.pelridor.xchat_core.linked;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link ILinkedCore}.
 */
public interface ILinkedCoreClient extends IClient {
    /** An invitation link was opened while signed in. */
    void onLinkedInfoUpdate(LinkedInfo linkedInfo);

    /** An invitation link was opened while nobody is signed in. */
    void onLinkedInfoUpdateNotLogin();
}
