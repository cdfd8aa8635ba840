// Stand-in for AppUpdate 3.x (com.azhon.appupdate), which the registry does not serve: downloads the new apk from its URL into the
// app's cache folder on a worker thread and reports start, progress, the finished file or the error
// to the configured listeners on the main thread. The notification and the jump to the system
// installer (which needs a FileProvider the app does not declare) are not rebuilt.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static DownloadManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private String apkName;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    /** The icon of the download notification, which this stand-in does not show. */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public synchronized void download() {
        if (downloading || apkUrl == null || apkName == null) {
            return;
        }
        downloading = true;
        final UpdateConfiguration config = configuration;
        final File apk = new File(context.getCacheDir(), apkName);
        post(config, l -> l.start());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                final int max = conn.getContentLength();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    int done = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final int progress = done;
                        post(config, l -> l.downloading(max, progress));
                    }
                } finally {
                    conn.disconnect();
                }
                post(config, l -> l.done(apk));
            } catch (Exception e) {
                apk.delete();
                post(config, l -> l.error(e));
            } finally {
                synchronized (this) {
                    downloading = false;
                }
            }
        }, "AppUpdate-download").start();
    }

    private interface Event {
        void send(OnDownloadListener listener);
    }

    private void post(UpdateConfiguration config, Event event) {
        main.post(() -> {
            for (OnDownloadListener listener : config.getOnDownloadListener()) {
                event.send(listener);
            }
        });
    }
}
