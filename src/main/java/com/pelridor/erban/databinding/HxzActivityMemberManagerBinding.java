/*
 * Holds typed references to the member RecyclerView and AppToolBar of the family member-management
 * screen. A concrete subclass passes both to the protected constructor, and this binding declares
 * no bindable variables.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.libcommon.widget.AppToolBar;

/**
 * Binding of the family member-management screen: its title bar and the member list.
 */
public abstract class HxzActivityMemberManagerBinding extends ViewDataBinding {
    protected HxzActivityMemberManagerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, AppToolBar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public final RecyclerView recyclerView;
    public final AppToolBar toolbar;
}
