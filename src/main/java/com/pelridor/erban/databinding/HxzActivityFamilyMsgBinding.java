/*
 * Holds three located views (a MagicIndicator, an AppToolBar and a ViewPager) in final fields that
 * the constructor assigns after ViewDataBinding is initialised. No bindable variable is declared,
 * so a subclass only supplies the views.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public abstract class HxzActivityFamilyMsgBinding extends ViewDataBinding {
    /**
     * Parameter order sets which view each field gets; the subclass casts its slots to match.
     */
    protected HxzActivityFamilyMsgBinding(Object _bindingComponent, View _root, int _localFieldCount, MagicIndicator magicIndicator, AppToolBar toolbar, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.magicIndicator = magicIndicator;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public final MagicIndicator magicIndicator;
    public final AppToolBar toolbar;
    public final ViewPager viewPager;
}
