/*
 * Holds typed references to six views of the my-family screen, plus two bindable variables: a
 * MyFamilyViewModel and a click listener. The subclass passes the views to the protected
 * constructor and implements both setters. The getters read the protected fields mViewModel and
 * mClickListener directly.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the my-family screen: its views, its view model and the click listener.
 */
public abstract class HxzActivityMyFamilyBinding extends ViewDataBinding {
    protected HxzActivityMyFamilyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivGuide, android.widget.ImageView ivTopBg, android.widget.TextView tvSearch, com.pelridor.erban.libcommon.widget.AppToolBar toolbar, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivGuide = ivGuide;
        this.ivTopBg = ivTopBg;
        this.tvSearch = tvSearch;
        this.toolbar = toolbar;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public final android.widget.ImageView ivGuide;
    public final android.widget.ImageView ivTopBg;
    public final android.widget.TextView tvSearch;
    public final com.pelridor.erban.libcommon.widget.AppToolBar toolbar;
    /**
     * A SmartRefreshLayout from the scwang refresh library, so refresh handling goes through that
     * class's API.
     */
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @Bindable
    protected com.hm.hxz.ui.family.viewmodel.MyFamilyViewModel mViewModel;

    /**
     * Implemented by the subclass. getViewModel returns only what ends up in mViewModel.
     */
    public abstract void setViewModel(@Nullable com.hm.hxz.ui.family.viewmodel.MyFamilyViewModel viewModel);

    @Nullable
    public com.hm.hxz.ui.family.viewmodel.MyFamilyViewModel getViewModel() {
        // Null until a view model is stored.
        return mViewModel;
    }

    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Null until a listener is stored.
        return mClickListener;
    }
}
