/*
 * Contract for the saved song list: read it, add songs, or remove one.
 */
package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.Core;

import java.util.List;

/**
 * The core of the music player's song list: the local songs the user has added, kept on the phone.
 */
public interface IPlayerDbCore extends Core {

    /**
     * Returns the songs as kept; adding or removing changes what the next call returns.
     */
    List<LocalMusicInfo> getMusicList();

    /** Adds the songs that are not in the list yet (one entry a file). */
    void addMusics(List<LocalMusicInfo> musics);

    void deleteMusic(LocalMusicInfo music);
}
