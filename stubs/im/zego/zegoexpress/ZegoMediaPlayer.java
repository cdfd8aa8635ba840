/* Stand-in for the ZEGO Express SDK's media player (im.zego.zegoexpress), a voice device that is not rebuilt:
 * it loads a local file (reporting an error when it can't be read), keeps the play state, volume and whether
 * its sound is mixed into the published stream (aux). No sound is decoded or played. */
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

import java.io.File;

public class ZegoMediaPlayer {
    private String resource;
    private ZegoMediaPlayerState state = ZegoMediaPlayerState.NO_PLAY;
    private int volume = 60;
    private boolean aux;

    ZegoMediaPlayer() {
    }

    /** Error 0 when the file can be read; the player then holds it, stopped. */
    public void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback) {
        stop();
        boolean readable = path != null && new File(path).canRead();
        resource = readable ? path : null;
        if (callback != null) callback.onLoadResourceCallback(readable ? 0 : 1008001);
    }

    /**
     * No sound plays here, so the state never reaches PLAY_ENDED, which the SDK's player enters
     * when a file finishes.
     */
    public void start() {
        if (resource != null) state = ZegoMediaPlayerState.PLAYING;
    }

    public void pause() {
        if (state == ZegoMediaPlayerState.PLAYING) state = ZegoMediaPlayerState.PAUSING;
    }

    public void resume() {
        if (state == ZegoMediaPlayerState.PAUSING) state = ZegoMediaPlayerState.PLAYING;
    }

    public void stop() {
        state = ZegoMediaPlayerState.NO_PLAY;
    }

    public ZegoMediaPlayerState getCurrentState() {
        return state;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(200, volume));
    }

    public int getVolume() {
        return volume;
    }

    public void enableAux(boolean enable) {
        aux = enable;
    }

    public boolean isAuxEnabled() {
        return aux;
    }
}
