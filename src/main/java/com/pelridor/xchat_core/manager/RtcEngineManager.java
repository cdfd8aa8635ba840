package com.pelridor.xchat_core.manager;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import im.zego.zegoexpress.ZegoExpressEngine;

/**
 * The voice engine of the current room: the user's role (broadcaster on a mic, audience
 * otherwise), the user's own microphone and the room's sound. The state is kept here and handed
 * to the ZEGO engine once the app has created it.
 */
public class RtcEngineManager {

    public static final int ROLE_BROADCASTER = 1;
    public static final int ROLE_AUDIENCE = 2;

    private static final RtcEngineManager INSTANCE = new RtcEngineManager();

    private int role = ROLE_AUDIENCE;
    private boolean mute;
    private boolean remoteMute;

    public static RtcEngineManager get() {
        return INSTANCE;
    }

    /** A broadcaster publishes the own stream (named by the uid); the audience only listens. */
    public void setRole(int role) {
        this.role = role;
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (role == ROLE_BROADCASTER) {
            if (engine != null) {
                engine.startPublishingStream(String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
            }
        } else if (engine != null) {
            engine.stopPublishingStream();
        }
    }

    public boolean isAudienceRole() {
        return role != ROLE_BROADCASTER;
    }

    /** Mutes or unmutes the user's own microphone. */
    public void setMute(boolean mute) {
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

    /** Leaves the room's voice channel. */
    public void leaveChannel() {
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (engine != null && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            engine.logoutRoom(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()));
        }
        role = ROLE_AUDIENCE;
        mute = false;
        remoteMute = false;
    }
}
