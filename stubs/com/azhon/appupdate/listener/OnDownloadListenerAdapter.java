// Stand-in for AppUpdate 3.x (com.azhon.appupdate), which the registry does not serve: an OnDownloadListener whose events do nothing
// until overridden.
package com.azhon.appupdate.listener;

import java.io.File;

public abstract class OnDownloadListenerAdapter implements OnDownloadListener {
    @Override
    public void start() {
    }

    @Override
    public void downloading(int max, int progress) {
    }

    @Override
    public void done(File apk) {
    }

    @Override
    public void error(Exception e) {
    }
}
