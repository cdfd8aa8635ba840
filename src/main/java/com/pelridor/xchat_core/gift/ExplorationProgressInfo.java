/*
 * Holds an exploration's state as the server reports it: progress out of total, seconds left, and
 * whether it has begun.
 */
package com.pelridor.xchat_core.gift;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class ExplorationProgressInfo {

    /**
     * Only progress and total have setters; timeLeft and isBegin have getters alone, so code here
     * can read them but not change them.
     */
    private int progress;
    private int total;
    /** Seconds left of the running exploration. */
    private long timeLeft;
    private boolean isBegin;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public boolean isIsBegin() {
        return isBegin;
    }
}
