// Stand-in for AppUpdate 3.x (com.azhon.appupdate), which the registry does not serve: the options of a download.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class UpdateConfiguration {
    private final List<OnDownloadListener> listeners = new ArrayList<>();

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public List<OnDownloadListener> getOnDownloadListener() {
        return listeners;
    }
}
