/*
 * Holds the current room's voice state (role, own microphone mute, speaker mute) in a singleton
 * and pushes each change to the ZEGO engine when one exists. joinChannel creates the engine if
 * needed, logs in with the uid as user id, and replays the stored state, so settings made before
 * joining take effect then. leaveChannel logs out, stops the music and resets to an unmuted
 * audience. Music plays through one media player, created on first use and reused.
 */
package com.pelridor.xchat_core.manager;

import android.app.Application;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.entity.ZegoUser;

/**
 * The voice engine of the current room: the user's role (broadcaster on a mic, audience
 * otherwise), the user's own microphone, the room's sound and the music the user plays. The state
 * is kept here and handed to the ZEGO engine once the room's channel is joined.
 */
public class RtcEngineManager {

    /**
     * setRole and isAudienceRole treat any value other than 1 as audience.
     */
    public static final int ROLE_BROADCASTER = 1;
    public static final int ROLE_AUDIENCE = 2;

    private static final RtcEngineManager INSTANCE = new RtcEngineManager();

    /**
     * Starts as audience and is kept between calls so joinChannel can reapply it.
     */
    private int role = ROLE_AUDIENCE;
    private boolean mute;
    private boolean remoteMute;
    /**
     * Created by the first playMusic that finds an engine, then reused by it and by the pause,
     * resume, stop and volume methods.
     */
    private ZegoMediaPlayer musicPlayer;

    public static RtcEngineManager get() {
        return INSTANCE;
    }

    /** A broadcaster publishes the own stream (named by the uid); the audience only listens. */
    public void setRole(int role) {
        this.role = role;
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        // The stream id is the uid as a string; e.g. uid 42 publishes stream "42". Without an
        // engine only the stored role changes.
        if (role == ROLE_BROADCASTER) {
            if (engine != null) {
                engine.startPublishingStream(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
            }
        } else if (engine != null) {
            // Any role other than broadcaster stops publishing.
            engine.stopPublishingStream();
        }
    }

    public boolean isAudienceRole() {
        return role != ROLE_BROADCASTER;
    }

    /** Mutes or unmutes the user's own microphone. */
    public void setMute(boolean mute) {
        // Stored first, like the remote mute, so a value set while no engine exists is applied
        // later by joinChannel.
        this.mute = mute;
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (engine != null) {
            engine.muteMicrophone(mute);
        }
    }

    public boolean isMute() {
        return mute;
    }

    /** Mutes or unmutes the sound of everyone else in the room. */
    public void setRemoteMute(boolean remoteMute) {
        this.remoteMute = remoteMute;
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (engine != null) {
            engine.muteSpeaker(remoteMute);
        }
    }

    public boolean isRemoteMute() {
        return remoteMute;
    }

    /**
     * Joins the room's voice channel: the engine is created the first time, logs into the room and
     * takes the user's role, microphone and sound as they are set.
     */
    public void joinChannel(long roomId) {
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (engine == null) {
            // An existing engine is reused. Otherwise one is created with the general scenario and
            // the app context, which must be an Application for the cast.
            engine = ZegoExpressEngine.createEngine(0, "", false, ZegoScenario.GENERAL,
                    (Application) BasicConfig.INSTANCE.getAppContext(), null);
        }
        // Room id and uid become strings for the room and user ids.
        engine.loginRoom(String.valueOf(roomId), new ZegoUser(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid())));
        // Reapplied after login so a broadcaster starts publishing and both mutes match what was
        // set outside the channel.
        setRole(role);
        setMute(mute);
        setRemoteMute(remoteMute);
    }

    /** Leaves the room's voice channel. */
    public void leaveChannel() {
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        // Logs out only while a current room is known, using its room id rather than the one given
        // to joinChannel; otherwise only the local state is reset.
        if (engine != null && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            engine.logoutRoom(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        }
        // The music stops, but the media player is kept for the next room.
        stopMusic();
        // Back to defaults, so the next joinChannel starts as an unmuted audience.
        role = ROLE_AUDIENCE;
        mute = false;
        remoteMute = false;
    }

    /**
     * Plays a local music file into the room: the engine's media player mixes it into the user's
     * published stream once the file is loaded. False when the engine is not there or the load
     * reports at once that the file can't be loaded; a load that fails later is just not played.
     */
    public boolean playMusic(String path, int volume) {
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (engine == null) {
            return false;
        }
        // Made only once; enableAux is set at creation and stays on for every later file.
        if (musicPlayer == null) {
            musicPlayer = engine.createMediaPlayer();
            musicPlayer.enableAux(true);
        }
        ZegoMediaPlayer player = musicPlayer;
        // null until the load is answered; an answer that comes at once decides the result here,
        // a later one only starts (or not) the music.
        Integer[] answer = {null};
        player.loadResource(path, errorCode -> {
            answer[0] = errorCode;
            if (errorCode == 0) {
                player.setVolume(volume);
                player.start();
            }
        });
        // True when no answer has come yet or the answer was 0. An immediate nonzero answer, e.g.
        // an error code at load, returns false.
        return answer[0] == null || answer[0] == 0;
    }

    /**
     * This and the next three controls do nothing until a playMusic call with an engine has
     * created the player.
     */
    public void pauseMusic() {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    public void resumeMusic() {
        if (musicPlayer != null) {
            musicPlayer.resume();
        }
    }

    public void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    public void setMusicVolume(int volume) {
        if (musicPlayer != null) {
            musicPlayer.setVolume(volume);
        }
    }

    public boolean isMusicPlaying() {
        return musicPlayer != null && musicPlayer.getCurrentState() == ZegoMediaPlayerState.PLAYING;
    }

    public boolean isMusicPaused() {
        return musicPlayer != null && musicPlayer.getCurrentState() == ZegoMediaPlayerState.PAUSING;
    }
}
