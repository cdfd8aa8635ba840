/*
 * Holds typed references to the fourteen views of the audio-record screen and one bindable click
 * listener. A concrete subclass passes the views into the protected constructor and implements
 * setClickListener. Screen code then works through the public final fields and reads the listener
 * back through getClickListener.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the audio-record screen: its views and the click listener.
 */
public abstract class HxzActivityAudiorecordBinding extends ViewDataBinding {
    /**
     * Views are stored in the order given. Several share the type ImageView or LinearLayout, so
     * the subclass must keep this exact order or views are silently swapped.
     */
    protected HxzActivityAudiorecordBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout container, android.widget.FrameLayout flRecord, android.widget.ImageView ivCancel, android.widget.ImageView ivConfirm, android.widget.ImageView ivRecord, android.widget.ImageView ivRetryRecord, android.widget.ImageView ivTryListen, android.widget.LinearLayout llRecord, android.widget.LinearLayout llRetryRecord, com.pelridor.erban.libcommon.widget.AppToolBar toolbar, android.widget.LinearLayout tryListenLayout, android.widget.Chronometer tvChronometer, android.widget.TextView tvState, android.widget.TextView tvTryListen) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.flRecord = flRecord;
        this.ivCancel = ivCancel;
        this.ivConfirm = ivConfirm;
        this.ivRecord = ivRecord;
        this.ivRetryRecord = ivRetryRecord;
        this.ivTryListen = ivTryListen;
        this.llRecord = llRecord;
        this.llRetryRecord = llRetryRecord;
        this.toolbar = toolbar;
        this.tryListenLayout = tryListenLayout;
        this.tvChronometer = tvChronometer;
        this.tvState = tvState;
        this.tvTryListen = tvTryListen;
    }

    public final android.widget.RelativeLayout container;
    public final android.widget.FrameLayout flRecord;
    public final android.widget.ImageView ivCancel;
    public final android.widget.ImageView ivConfirm;
    public final android.widget.ImageView ivRecord;
    public final android.widget.ImageView ivRetryRecord;
    public final android.widget.ImageView ivTryListen;
    public final android.widget.LinearLayout llRecord;
    public final android.widget.LinearLayout llRetryRecord;
    public final com.pelridor.erban.libcommon.widget.AppToolBar toolbar;
    public final android.widget.LinearLayout tryListenLayout;
    /**
     * Typed as Chronometer, not TextView, so its timing calls (setBase, start, stop) are available
     * directly on this field.
     */
    public final android.widget.Chronometer tvChronometer;
    public final android.widget.TextView tvState;
    public final android.widget.TextView tvTryListen;

    /**
     * This field has no m prefix. getClickListener reads this exact field, so a subclass must
     * store the listener here for the getter to return it.
     */
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * The concrete subclass decides how the listener reaches the views.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Null until a listener has been stored in clickListener.
        return clickListener;
    }
}
