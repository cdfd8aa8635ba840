/*
 * Holds the views of a screen with a list, an empty-state layout, a title layout and back, add,
 * delete and play images, plus a click listener for a subclass to apply. ViewDataBinding's
 * constructor runs first, and then each of the seven views is stored in a final field.
 * setClickListener is abstract, so the concrete binding chooses the views and the timing.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HxzActivityLocalMusicListBinding extends ViewDataBinding {
    /**
     * The subclass casts its slots in this parameter order; the four ImageView parameters share a
     * type, so a swap compiles but wires the wrong view.
     */
    protected HxzActivityLocalMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backImage, LinearLayout emptyLayout, ImageView addImage, ImageView deleteImage, RecyclerView recyclerView, ImageView playImage, RelativeLayout titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.emptyLayout = emptyLayout;
        this.addImage = addImage;
        this.deleteImage = deleteImage;
        this.recyclerView = recyclerView;
        this.playImage = playImage;
        this.titleLayout = titleLayout;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    @Bindable
    protected View.OnClickListener clickListener;
    public final ImageView backImage;
    public final LinearLayout emptyLayout;
    public final ImageView addImage;
    public final ImageView deleteImage;
    public final RecyclerView recyclerView;
    public final ImageView playImage;
    public final RelativeLayout titleLayout;
}
