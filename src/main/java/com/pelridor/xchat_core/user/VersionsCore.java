/*
 * Declares the calls that fetch the version check, the settings and the sensitive words, and the
 * getters that later read back what arrived.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.coremanager.Core;
import com.pelridor.xchat_framework.util.util.Json;

/**
 * The app's version check and the settings and sensitive words the server hands the app.
 */
public interface VersionsCore extends Core {
    /** Asks the server for a newer version; the answer goes to {@link VersionsCoreClient}. */
    void checkVersion();

    /** Loads the server's settings. */
    void getConfig();

    /** The settings last loaded (empty before). */
    Json getConfigData();

    /** Whether the settings have been loaded in this run. */
    boolean isGetNewConfigData();

    /**
     * Loads the sensitive words for getSensitiveWordData; no client event follows.
     */
    void requestSensitiveWord();

    /** The sensitive words last loaded, as the server's pattern; "" before. */
    String getSensitiveWordData();
}
