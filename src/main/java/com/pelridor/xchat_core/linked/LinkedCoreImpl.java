/*
 * Holds the info of the last link opened. Setting it sends one of two events, depending on whether
 * someone is signed in at that moment.
 */
package com.pelridor.xchat_core.linked;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class LinkedCoreImpl extends BaseCoreImpl implements ILinkedCore {

    private LinkedInfo linkedInfo;

    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    @Override
    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
        // A null clears the info and sends no event.
        if (linkedInfo == null) {
            return;
        }
        if (CoreManager.getCore(IAuthCore.class).isLogin()) {
            notifyClients(ILinkedCoreClient.class, "onLinkedInfoUpdate", linkedInfo);
        } else {
            notifyClients(ILinkedCoreClient.class, "onLinkedInfoUpdateNotLogin");
        }
    }
}
