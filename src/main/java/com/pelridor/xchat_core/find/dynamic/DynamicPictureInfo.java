/*
 * Wraps a single picture URL, so each entry of a dynamic's picList is one object holding that URL.
 */
package com.pelridor.xchat_core.find.dynamic;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class DynamicPictureInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
