/*
 * Holds the views of a screen with a list, an empty-state layout, a seek bar and several image
 * buttons, plus one click listener that a subclass applies. ViewDataBinding's constructor runs
 * first with the binding component, root view and observed-field count, then the twelve views
 * already found are stored in final fields. setClickListener is abstract, so the concrete binding
 * decides when and to which views the listener is attached.
 */
package com.pelridor.erban.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HxzActivityAddMusicListBinding extends ViewDataBinding {
    /**
     * The subclass casts views out of its bindings array in exactly this parameter order; swapping
     * two arguments of the same type would point a field at the wrong view without any error.
     */
    protected HxzActivityAddMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backImage, ImageView searchImage, LinearLayout emptyBg, ImageView addImage, ImageView imageBg, ImageView deleteImage, LinearLayout musicBoxLayout, ImageView confirmImage, RecyclerView recyclerView, TextView songName, RelativeLayout titleLayout, SeekBar voiceSeek) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.searchImage = searchImage;
        this.emptyBg = emptyBg;
        this.addImage = addImage;
        this.imageBg = imageBg;
        this.deleteImage = deleteImage;
        this.musicBoxLayout = musicBoxLayout;
        this.confirmImage = confirmImage;
        this.recyclerView = recyclerView;
        this.songName = songName;
        this.titleLayout = titleLayout;
        this.voiceSeek = voiceSeek;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    @Bindable
    protected View.OnClickListener clickListener;
    /**
     * Each field is final, so it refers to the same view for the binding's whole lifetime.
     */
    public final ImageView backImage;
    public final ImageView searchImage;
    public final LinearLayout emptyBg;
    public final ImageView addImage;
    public final ImageView imageBg;
    public final ImageView deleteImage;
    public final LinearLayout musicBoxLayout;
    public final ImageView confirmImage;
    public final RecyclerView recyclerView;
    public final TextView songName;
    public final RelativeLayout titleLayout;
    public final SeekBar voiceSeek;
}
