/*
 * Holds one song's id, names, URI and length as a serializable value. The player list stores these
 * through Gson, which uses the field names as JSON keys, so renaming a field changes what is read
 * back from stored lists.
 */
package com.pelridor.xchat_core.player.bean;

import java.io.Serializable;

/**
 * A song on the phone (as the media store lists it) that the user can play into the room.
 */
public class LocalMusicInfo implements Serializable {
    private long localId;
    private String songName;
    private String singerName;
    /**
     * This is the key the player list uses to tell songs apart: two entries with the same URI
     * count as one song.
     */
    private String localUri;
    private long duration;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
