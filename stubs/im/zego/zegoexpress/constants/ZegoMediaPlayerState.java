/* Stand-in for the ZEGO Express SDK (im.zego.zegoexpress), a voice device and server that are not rebuilt. */
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerState {
    NO_PLAY, PLAYING, PAUSING, PLAY_ENDED
}
