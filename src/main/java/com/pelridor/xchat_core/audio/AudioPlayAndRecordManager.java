/*
 * Wraps at most one IM AudioRecorder behind a single app-wide instance. getAudioRecorder must be
 * called first to build it. startRecord and stopRecord then drive it, and release tears it down.
 * While no recorder exists, start, stop and release do nothing.
 */
package com.pelridor.xchat_core.audio;

import android.content.Context;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

/**
 * Records voice clips (for a dynamic) through the IM's recorder, one at a time.
 */
public class AudioPlayAndRecordManager {

    /** Longest clip, in seconds. */
    private static final int MAX_DURATION = 60;

    /**
     * Created eagerly when the class loads, so every getInstance caller shares this one
     * audioRecorder field.
     */
    private static final AudioPlayAndRecordManager INSTANCE = new AudioPlayAndRecordManager();

    private AudioRecorder audioRecorder;

    public static AudioPlayAndRecordManager getInstance() {
        return INSTANCE;
    }

    /** A new recorder that reports to the callback; it replaces the one before. */
    public AudioRecorder getAudioRecorder(Context context, IAudioRecordCallback callback) {
        // The previous recorder is destroyed before the new one is made, so only one exists at a
        // time.
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
        // Records AAC, capped at MAX_DURATION seconds, and reports to the caller's callback.
        audioRecorder = new AudioRecorder(context, RecordType.AAC, MAX_DURATION, callback);
        return audioRecorder;
    }

    public void startRecord() {
        if (audioRecorder != null) {
            audioRecorder.startRecord();
        }
    }

    /** Ends the clip; cancel drops it, otherwise the callback gets the file. */
    public void stopRecord(boolean cancel) {
        if (audioRecorder != null) {
            audioRecorder.completeRecord(cancel);
        }
    }

    /** This manager only records; clips are played through AudioPlayManager. */
    public boolean isPlaying() {
        return false;
    }

    public void stopPlay() {
    }

    /** Drops the recorder; the next getAudioRecorder makes a new one. */
    public void release() {
        if (audioRecorder != null) {
            // Nulling the field makes later startRecord and stopRecord calls do nothing until
            // getAudioRecorder runs again.
            audioRecorder.destroyAudioRecorder();
            audioRecorder = null;
        }
    }
}
