/*
 * Crash core built on BaseCoreImpl, with a no-argument constructor and a crash-file upload hook.
 */
package com.pelridor.xchat_core.crash;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

public class CrashCoreImpl extends BaseCoreImpl implements ICrashCore {
    public CrashCoreImpl() {
    }

    @Override
    public void uploadCrashFile() {
    }
}
