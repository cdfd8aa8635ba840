/* Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that is not rebuilt: no platform client is available. */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** No platform client is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports the share as failed: the service is unavailable. */
    public void share(ShareParams params) {
        // The listener is called at once on the caller's thread; ShareSDK reports the outcome
        // later, from its own thread.
        if (listener != null) listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " is unavailable"));
    }

    /** Reports the sign-in as failed: the service is unavailable. */
    public void showUser(String account) {
        if (listener != null) listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(name + " is unavailable"));
    }

    /**
     * What the platform's client reports when its user authorizes the sign-in (openid, nickname...).
     * No client is installed here, so only a test's own call gives one.
     */
    public void userAuthorized(java.util.HashMap<String, Object> user) {
        if (listener != null) listener.onComplete(this, ACTION_AUTHORIZING, user);
    }

    public static class ShareParams {
        /**
         * Each setter ignores its argument, whereas ShareSDK's ShareParams keeps the values for
         * the share.
         */
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setImageData(Bitmap imageData) {
        }
    }
}
