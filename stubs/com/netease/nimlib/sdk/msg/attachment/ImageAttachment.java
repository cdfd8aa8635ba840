/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.msg.attachment;

/** A picture message's attachment: the picture's file (the in-memory cloud shares it with the receiver). */
public class ImageAttachment implements MsgAttachment {
    private final String path;

    public ImageAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The in-memory cloud makes no thumbnail. */
    public String getThumbPath() {
        return null;
    }

    /** The picture's address in the cloud: the in-memory cloud shares the file itself. */
    public String getUrl() {
        return path;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":" + org.json.JSONObject.quote(path) + "}";
    }
}
