/*
 * Keeps only the current song and the volume; play, pause and stop go straight to the engine, and
 * the state is asked of it on each call, so a stop made by the engine itself is seen at once.
 */
package com.pelridor.xchat_core.player;

import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

/**
 * The core of the room's music player: hands the song to the voice engine (RtcEngineManager),
 * which mixes it into the user's stream; the state is the engine's.
 */
public class PlayerCoreImpl extends BaseCoreImpl implements IPlayerCore {
    private LocalMusicInfo current;
    /**
     * Starts at 50 and is passed to each new playMusic call, so a volume set earlier carries over
     * to the next song.
     */
    private int volume = 50;

    @Override
    public boolean play(LocalMusicInfo music) {
        RtcEngineManager engine = RtcEngineManager.get();
        // The same file while paused means resume where it stopped, instead of starting over.
        if (current != null && current.getLocalUri().equals(music.getLocalUri()) && engine.isMusicPaused()) {
            engine.resumeMusic();
            return true;
        }
        current = music;
        if (!engine.playMusic(music.getLocalUri(), volume)) {
            // Cleared on failure, so current does not name a song the engine refused.
            current = null;
            return false;
        }
        return true;
    }

    @Override
    public void pause() {
        RtcEngineManager.get().pauseMusic();
    }

    @Override
    public void stop() {
        RtcEngineManager.get().stopMusic();
        current = null;
    }

    @Override
    public LocalMusicInfo getCurrent() {
        // Null while the engine is stopped, even if current is still set, for example after a song
        // ends on its own.
        return getState() == STATE_STOP ? null : current;
    }

    @Override
    public int getState() {
        RtcEngineManager engine = RtcEngineManager.get();
        return engine.isMusicPlaying() ? STATE_PLAY : engine.isMusicPaused() ? STATE_PAUSE : STATE_STOP;
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
        RtcEngineManager.get().setMusicVolume(volume);
    }

    @Override
    public int getVolume() {
        return volume;
    }
}
