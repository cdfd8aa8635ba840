/*
 * Lays out a user's photos as square cells with rounded corners, capped at ten cells, optionally
 * led by an add button at index 0 that shifts each photo one cell along. The view mode picks
 * between a plain and an edit item layout when a holder is created, so it only shapes holders made
 * after it is set. Clicks on photo cells reach the listener with the list index restored and the
 * photo itself; a click on the add cell calls onAddClick.
 */
package com.hm.hxz.ui.me.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import java.util.List;

public class UserPhotoAdapter extends RecyclerView.Adapter {

    private boolean showAddButton;
    private int itemSize;
    private List<UserPhoto> photos;
    private int viewMode;

    private OnPhotoActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return inflateViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((UserPhtotViewHolder) viewHolder, i);
    }

    public UserPhtotViewHolder inflateViewHolder(ViewGroup parent, int type) {
        // Mode 0 selects the plain layout and any other value the edit layout; both need an image
        // with id iv_user_photo inside a LinearLayout for binding to work.
        View view = viewMode == 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hxz_user_photo, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hxz_user_photo_edit, parent, false);
        return new UserPhtotViewHolder(view);
    }

    public void bindViewHolder(UserPhtotViewHolder viewHolder, int i) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.photoView.getLayoutParams();
        // Both sides take itemSize so every cell is square regardless of the layout's own size.
        layoutParams.width = layoutParams.height = itemSize;
        viewHolder.photoView.setLayoutParams(layoutParams);

        if (showAddButton && i == 0) {  //如果是添加按钮
            viewHolder.photoView.setOnClickListener(view -> {
                onAddClicked(view);
            });
            GlideApp.with(viewHolder.photoView.getContext()).load(R.drawable.pig_icon_add_photo).into(viewHolder.photoView);
        } else {
            // Cell i maps to photos[i - 1] when the add button shows, else to photos[i].
            UserPhoto photo = showAddButton ? photos.get(i - 1) : photos.get(i);
            // The cast applies to density before the multiply, so density 3.0 gives a 45-pixel
            // radius.
            int radius = (int) viewHolder.photoView.getContext().getResources().getDisplayMetrics().density * 15;
            ImageLoader2.loadRoundedImage(viewHolder.photoView.getContext(), photo.getPhotoUrl(), viewHolder.photoView, radius);
            viewHolder.photoView.setOnClickListener(view -> {
                onPhotoClicked(i, photo, view);
            });
        }
    }

    private void onAddClicked(View view) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    private void onPhotoClicked(int position, UserPhoto photo, View view) {
        if (listener != null) {
            if (showAddButton) {
                // Undo the add-button shift so the listener gets the list index, e.g. cell 1
                // reports 0.
                listener.onPhotoClick(position - 1, photo);
            } else {
                listener.onPhotoClick(position, photo);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (showAddButton) {
            if (ListUtils.isEmpty(photos)) {
                return 1;
            } else if (photos.size() + 1 < 10) {
                return photos.size() + 1;
            } else {
                return 10;
            }
        } else {
            if (ListUtils.isEmpty(photos)) {
                return 0;
            } else if (photos.size() <= 10) {
                return photos.size();
            } else {
                return 10;
            }
        }
    }

    public interface OnPhotoActionListener {
        void onAddClick();

        void onPhotoClick(int position, UserPhoto photo);
    }

    public class UserPhtotViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;

        public UserPhtotViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_user_photo);
        }
    }
}
