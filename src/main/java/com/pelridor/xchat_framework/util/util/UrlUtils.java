/*
 * Percent-encodes a URL byte by byte over its trimmed UTF-8 form.
 */
package com.pelridor.xchat_framework.util.util;

import java.nio.charset.StandardCharsets;

/**
 * Makes a resource URL (headwear, car or friend animation) fetchable: characters that a URL may
 * not carry as they are (spaces, non-ASCII names) are percent-encoded; the rest stays.
 */
public class UrlUtils {

    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.trim().getBytes(StandardCharsets.UTF_8)) {
            // Masks the signed byte to 0–255, so every byte of a non-ASCII character is encoded: é
            // becomes %C3%A9.
            int c = b & 0xff;
            // Keeps %, so an already-encoded %20 is not encoded again, while a space becomes %20.
            if (c > 0x20 && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^'
                    && c != '`' && c != '{' && c != '|' && c != '}') {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format("%02X", c));
            }
        }
        return sb.toString();
    }
}
