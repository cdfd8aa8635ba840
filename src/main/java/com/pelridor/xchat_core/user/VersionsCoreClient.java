package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link VersionsCore}.
 */
public interface VersionsCoreClient extends IClient {
    /** The server's answer about a newer version of the app. */
    void onVersionUpdataDialog(CheckUpdataBean bean);
}
