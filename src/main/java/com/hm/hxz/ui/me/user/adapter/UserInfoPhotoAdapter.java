/*
 * Shows a user's photos as square cells of a size given at construction, capped at ten cells, with
 * an optional add button at index 0. When that button shows, each photo sits one cell after its
 * list index and at most nine photos fit; the click path undoes the shift so the listener receives
 * the list index with the photo. Photos arrive through setPhotos, which refreshes the list, while
 * the add-button flag takes effect only on the next bind.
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

import java.util.ArrayList;
import java.util.List;

public class UserInfoPhotoAdapter extends RecyclerView.Adapter {

    private boolean showAddButton;
    private int itemSize;
    private List<UserPhoto> photos;

    private OnPhotoActionListener listener;

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public UserInfoPhotoAdapter(int itemSize) {
        // No field initializer sets photos, so this always starts the adapter with an empty list,
        // keeping counting and binding away from null.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        this.itemSize = itemSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return inflateViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((UserPhtotViewHolder) viewHolder, i);
    }

    public UserPhtotViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hxz_user_info_photo, parent, false);
        return new UserPhtotViewHolder(view);
    }

    public void bindViewHolder(UserPhtotViewHolder viewHolder, int i) {
        // The cast assumes the image's parent in the item layout is a LinearLayout; width and
        // height both become itemSize, making the cell square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.photoView.getLayoutParams();
        layoutParams.width = layoutParams.height = itemSize;
        viewHolder.photoView.setLayoutParams(layoutParams);

        if (showAddButton && i == 0) {  //如果是添加按钮
            viewHolder.photoView.setOnClickListener(view -> {
                onAddClicked(view);
            });
            GlideApp.with(viewHolder.photoView.getContext()).load(R.drawable.user_info_pig_ic_add_photo).into(viewHolder.photoView);
        } else {
            // With the add button, cell i shows photos[i - 1], e.g. cell 3 shows photos[2].
            UserPhoto photo = showAddButton ? photos.get(i - 1) : photos.get(i);
            ImageLoader2.loadImage(viewHolder.photoView.getContext(), photo.getPhotoUrl(), viewHolder.photoView);
            viewHolder.photoView.setOnClickListener(view -> {
                // The raw cell index i is captured here; onPhotoClicked turns it back into a list
                // index.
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
            // The flag is read at click time, so it needs to match the value used at bind; e.g.
            // cell 3 then reports index 2.
            if (showAddButton) {
                listener.onPhotoClick(position - 1, photo);
            } else {
                listener.onPhotoClick(position, photo);
            }
        }
    }

    public void setShowAddButton(boolean show) {
        showAddButton = show;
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

    public void setPhotos(List<UserPhoto> photos) {
        // A null list is treated as empty; the refresh always runs.
        this.photos = photos != null ? photos : new ArrayList<>();
        notifyDataSetChanged();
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
