/* Stand-in for the NetEase IM SDK's audio player (com.netease.nimlib): a device, so a plain stand-in
 * that keeps the play state and reports it to the listener but plays no sound. */
package com.netease.nimlib.sdk.media.player;

import android.content.Context;

public class AudioPlayer {
    private String path;
    private OnPlayListener listener;
    private boolean playing;

    public AudioPlayer(Context context, String path, OnPlayListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public void start(int audioStreamType) {
        if (path == null) {
            if (listener != null) listener.onError("no data source");
            return;
        }
        playing = true;
        if (listener != null) listener.onPrepared();
    }

    /**
     * Does nothing in this stub, unlike the SDK's player, which moves playback to the given
     * position.
     */
    public void seekTo(int msec) {
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        if (listener != null) listener.onInterrupt();
    }

    public boolean isPlaying() {
        return playing;
    }
}
