/*
 * Contract for playback of one current song, reporting its state through three constants.
 */
package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The core of the room's music player: one song at a time, played through the voice engine.
 */
public interface IPlayerCore extends Core {
    /**
     * getState returns one of these three; STATE_STOP is 0, the default of an unset int.
     */
    int STATE_STOP = 0;
    int STATE_PLAY = 1;
    int STATE_PAUSE = 2;

    /** Plays the song (the paused current song goes on); false when it can't be played. */
    boolean play(LocalMusicInfo music);

    void pause();

    void stop();

    LocalMusicInfo getCurrent();

    int getState();

    /** 0..100 */
    void setVolume(int volume);

    int getVolume();
}
