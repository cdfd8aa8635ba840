package com.pelridor.xchat_core.manager;

/**
 * The voice engine of the current room: the user's role (broadcaster on a mic, audience
 * otherwise), the user's own microphone and the room's sound.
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

    public void setRole(int role) {
        this.role = role;
        // An audience member sends no sound.
        if (role == ROLE_AUDIENCE) {
            mute = true;
        }
    }

    public boolean isAudienceRole() {
        return role != ROLE_BROADCASTER;
    }

    /** Mutes or unmutes the user's own microphone. */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /** Mutes or unmutes the sound of everyone else in the room. */
    public void setRemoteMute(boolean remoteMute) {
        this.remoteMute = remoteMute;
    }

    public boolean isRemoteMute() {
        return remoteMute;
    }

    /** Leaves the room's voice channel. */
    public void leaveChannel() {
        role = ROLE_AUDIENCE;
        mute = false;
        remoteMute = false;
    }
}
