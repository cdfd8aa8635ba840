/*
 * Declares the binding type for the activities screen, which exposes nothing beyond its root;
 * HxzActivityShowActivitiesBindingImpl supplies the behaviour.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the activities screen; it has no views with ids.
 */
public abstract class HxzActivityShowActivitiesBinding extends ViewDataBinding {
    protected HxzActivityShowActivitiesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
