/*
 * Splits long messages into 2000-character pieces and sends each piece to Android's log at debug,
 * warn or error level, since logcat truncates long entries. Each piece is tagged with the given
 * tag plus its index, so the pieces can be read back in order. Every method returns at once while
 * enabled is false.
 */
package com.pelridor.xchat_framework.util.util;

import android.util.Log;

public class ChunkedLog {

    private static int chunkSize = 2000;
    private static boolean enabled = false;

    public static void debug(String message) {
        debugChunked("LogUtil", message);
    }

    //dump long strings
    public static void debugChunked(String tag, String message) {

        if(!enabled){
            return;
        }

        int l = message.length();
        int from = 0;
        int to = chunkSize;

        int maxChunks = 100;
        int i = 0;
        // For a 4500-character message, piece 0 is [0,2000) and piece 1 is [2000,4000). Then
        // l=4500 <= to=6000, so piece 2 is [4000,4500) and the loop ends. At most 100 pieces are
        // logged, so text past 200000 characters is dropped. An empty message logs one empty
        // piece.
        while (i < maxChunks) {
            if (l <= to) {
                Log.d(tag + i, message.substring(from, l));
                break;
            }else {
                Log.d(tag + i, message.substring(from, to));
            }

            from = to;
            to += chunkSize;
            ++i;
        }

    }

    //dump long strings
    public static void warnChunked(String tag, String message) {

        if(!enabled){
            return;
        }

        int l = message.length();
        int from = 0;
        int to = chunkSize;

        int maxChunks = 100;
        int i = 0;
        // Same chunking and 100-piece cap as debugChunked, at warn level.
        while (i < maxChunks) {
            if (l <= to) {
                Log.w(tag + i, message.substring(from, l));
                break;
            } else {
                Log.w(tag + i, message.substring(from, to));
            }

            from = to;
            to += chunkSize;
            ++i;
        }

    }

    public static void error(String message) {
        errorChunked("LogUtil", message);
    }

    //dump long strings
    public static void errorChunked(String tag, String message) {

        if(!enabled){
            return;
        }

        int l = message.length();
        int from = 0;
        int to = chunkSize;

        int maxChunks = 100;
        int i = 0;
        // Same chunking and 100-piece cap as debugChunked, at error level.
        while (i < maxChunks) {
            if (l <= to) {
                Log.e(tag + i, message.substring(from, l));
                break;
            } else {
                Log.e(tag + i, message.substring(from, to));
            }

            from = to;
            to += chunkSize;
            ++i;
        }

    }

}
