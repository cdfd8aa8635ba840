/*
 * Declares the settings screen's thirteen views as public final fields and its one variable, the
 * click listener, whose setter HxzActivitySettingBindingImpl supplies. The Impl passes the views
 * into the constructor in the order of its bindings array, slots 1 to 13. It reads mClick back
 * when it rebinds and hands it to ten of the views. Other code reaches the views through these
 * fields and sets or reads the listener through setClick and getClick.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the settings screen: its views and the click listener (variable "click") that its rows share.
 */
public abstract class HxzActivitySettingBinding extends ViewDataBinding {
    /**
     * Arguments arrive in the same order as the Impl's casts of bindings[1] to bindings[13], so
     * adding or moving a view means changing both lists together.
     */
    protected HxzActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView btnLoginOut, android.view.View rlyBindPhone, android.view.View rlyBinder, android.view.View rlyCheck, android.view.View rlyHelp, android.view.View rlyLab, android.view.View rlyLogout, android.view.View rlyTeenager, android.view.View rlyUpdate, com.kyleduo.switchbutton.SwitchButton switchBtnFloatWindow, android.widget.TextView tvFeedback, com.pelridor.erban.libcommon.widget.AppToolBar toolBar, android.widget.TextView tvVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLoginOut = btnLoginOut;
        this.rlyBindPhone = rlyBindPhone;
        this.rlyBinder = rlyBinder;
        this.rlyCheck = rlyCheck;
        this.rlyHelp = rlyHelp;
        this.rlyLab = rlyLab;
        this.rlyLogout = rlyLogout;
        this.rlyTeenager = rlyTeenager;
        this.rlyUpdate = rlyUpdate;
        this.switchBtnFloatWindow = switchBtnFloatWindow;
        this.tvFeedback = tvFeedback;
        this.toolBar = toolBar;
        this.tvVersion = tvVersion;
    }

    public final android.widget.TextView btnLoginOut;
    public final android.view.View rlyBindPhone;
    public final android.view.View rlyBinder;
    public final android.view.View rlyCheck;
    public final android.view.View rlyHelp;
    public final android.view.View rlyLab;
    public final android.view.View rlyLogout;
    public final android.view.View rlyTeenager;
    public final android.view.View rlyUpdate;
    public final com.kyleduo.switchbutton.SwitchButton switchBtnFloatWindow;
    public final android.widget.TextView tvFeedback;
    public final com.pelridor.erban.libcommon.widget.AppToolBar toolBar;
    public final android.widget.TextView tvVersion;

    /**
     * Set only through setClick. The Impl's executeBindings hands it to ten of the views, but not
     * to switchBtnFloatWindow, toolBar or tvVersion.
     */
    @Bindable
    protected android.view.View.OnClickListener mClick;

    public abstract void setClick(@Nullable android.view.View.OnClickListener click);

    /**
     * Returns the listener last given to setClick, or null before any call. It does not tell
     * whether the views have been rebound with it yet.
     */
    @Nullable
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }
}
