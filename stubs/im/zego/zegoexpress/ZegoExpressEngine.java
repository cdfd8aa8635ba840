/* Stand-in for the ZEGO Express SDK (im.zego.zegoexpress), a voice device and server that are not rebuilt:
 * it keeps the state the app sets (room joined, stream published and played, microphone and speaker
 * muted) and reports each change to the event handler as the engine would. No sound is captured or sent. */
package im.zego.zegoexpress;

import android.app.Application;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.entity.ZegoUser;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class ZegoExpressEngine {
    private static ZegoExpressEngine engine;

    private IZegoEventHandler handler;
    private String roomID;
    private String publishingStreamID;
    private final Set<String> playingStreamIDs = new LinkedHashSet<>();
    private boolean microphoneMuted;
    private boolean speakerMuted;

    private ZegoExpressEngine(IZegoEventHandler handler) {
        this.handler = handler;
    }

    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario,
                                                 Application application, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(eventHandler);
        }
        return engine;
    }

    /** The engine made by createEngine, or null. */
    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        handler = eventHandler;
    }

    public void loginRoom(String roomID, ZegoUser user) {
        if (this.roomID != null) {
            logoutRoom(this.roomID);
        }
        this.roomID = roomID;
        // The handler is called before loginRoom returns, and it goes straight to CONNECTED; the
        // SDK first reports CONNECTING and sends CONNECTED later.
        if (handler != null) handler.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject());
    }

    /** Leaving the room also stops publishing and playing, as the engine does. */
    public void logoutRoom(String roomID) {
        if (this.roomID == null || !this.roomID.equals(roomID)) return;
        stopPublishingStream();
        for (String streamID : playingStreamIDs.toArray(new String[0])) {
            stopPlayingStream(streamID);
        }
        this.roomID = null;
        if (handler != null) handler.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject());
    }

    public void startPublishingStream(String streamID) {
        if (roomID == null || streamID.equals(publishingStreamID)) return;
        stopPublishingStream();
        publishingStreamID = streamID;
        // This goes straight to PUBLISHING inside the call; the SDK reports PUBLISH_REQUESTING
        // first.
        if (handler != null) handler.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject());
    }

    public void stopPublishingStream() {
        if (publishingStreamID == null) return;
        String streamID = publishingStreamID;
        publishingStreamID = null;
        if (handler != null) handler.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject());
    }

    public void startPlayingStream(String streamID) {
        if (roomID == null || !playingStreamIDs.add(streamID)) return;
        // This goes straight to PLAYING inside the call; the SDK reports PLAY_REQUESTING first.
        if (handler != null) handler.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject());
    }

    public void stopPlayingStream(String streamID) {
        if (!playingStreamIDs.remove(streamID)) return;
        if (handler != null) handler.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject());
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    public void muteSpeaker(boolean mute) {
        speakerMuted = mute;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    /** A media player whose sound, with aux enabled, goes into the published stream. */
    public ZegoMediaPlayer createMediaPlayer() {
        return new ZegoMediaPlayer();
    }

    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) mediaPlayer.stop();
    }
}
