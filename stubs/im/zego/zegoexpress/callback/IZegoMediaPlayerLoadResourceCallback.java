/* Stand-in for the ZEGO Express SDK (im.zego.zegoexpress), a voice device and server that are not rebuilt. */
package im.zego.zegoexpress.callback;

public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
