/*
 * The outcome of one upload: whether it worked, the local and remote URLs, and whether the file
 * was audio.
 */
package com.pelridor.xchat_core.bean;

/**
 * Result of uploading a picture or an audio clip.
 */
public class UploadImageResult {

    private boolean success;
    private String localUrl;
    private String remoteUrl;
    private boolean audio;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public UploadImageResult() {
    }

    /**
     * A shortcut that sets only success and remoteUrl; localUrl stays null and audio false, so
     * callers that need those set them afterwards.
     */
    public UploadImageResult(boolean success, String remoteUrl) {
        this.success = success;
        this.remoteUrl = remoteUrl;
    }
}
