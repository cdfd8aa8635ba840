/*
 * Thin wrapper over the NIM AudioPlayer. The constructor builds the player for one file and
 * listener, and play starts it on the music stream. release stops playback if it is still running,
 * then detaches the listener.
 */
package com.pelridor.xchat_core.audio;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

public class AudioPlayManager {

    private AudioPlayer player;

    public AudioPlayManager(Context context, String filePath, OnPlayListener onPlayListener) {
        player = new AudioPlayer(context, filePath, onPlayListener);
    }

    public void setDataSource(String path) {
        player.setDataSource(path);
    }

    public void play() {
        player.start(AudioManager.STREAM_MUSIC);
    }

    public void seekTo(int seek) {
        player.seekTo(seek);
    }

    public void stopPlay() {
        player.stop();
    }

    public boolean isPlaying() {
        // player is set in the constructor, so this guard only matters if construction failed
        // partway.
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void release() {
        if (isPlaying()) {
            stopPlay();
        }
        // Stops first, then clears the listener, so the caller's listener is not kept by the
        // player.
        player.setOnPlayListener(null);
    }
}
