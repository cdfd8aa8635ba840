/*
 * Core service contract with one operation for uploading a crash file.
 */
package com.pelridor.xchat_core.crash;

import com.pelridor.xchat_framework.coremanager.Core;

public interface ICrashCore extends Core {
    void uploadCrashFile();
}
