/*
 * Feeds a grid of user photos in which an optional add tile can sit at position 0 and per-photo
 * delete icons can be shown. With add mode on, every photo cell sits one slot after its list
 * index, while clicks still pass the raw grid position, so the listener must subtract one itself
 * in that mode. Both mode flags are read only in getCount and getView, so the caller has to ask
 * the grid to refresh after changing them.
 */
package com.hm.hxz.ui.me.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import io.realm.RealmList;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private RealmList<UserPhoto> photos;
    private boolean addMode = false;
    private boolean showDeleteButtons;

    public void setShowDeleteButtons(boolean show) {
        showDeleteButtons = show;
    }

    private OnPhotoGridListener listener;

    public PhotoGridAdapter(Context context, RealmList<UserPhoto> photos, OnPhotoGridListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (addMode) {
            // In add mode the add tile always counts, e.g. a null list gives 1 cell and three
            // photos give 4.
            return photos == null ? 1 : photos.size() + 1;
        } else {
            return photos == null ? 0 : photos.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridViewHolder holder;

        // Views are recycled through the holder stored as the tag, so only the first use inflates
        // and looks up the two images.
        if (convertView == null) {
            holder = new PhotoGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_hxz_user_photos_modify, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_user_photo);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_photo_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoGridViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind because a recycled view may now show a different
        // position.
        holder.photoView.setOnClickListener(v -> {
            onPhotoClicked(position, v);
        });
        holder.deleteView.setOnClickListener(v -> {
            onDeleteClicked(position, v);
        });

        if (addMode) {  //add模式
            // The add tile hides its delete icon, so onDelete is not fired for position 0 in add
            // mode.
            if (position == 0) {
                holder.photoView.setImageResource(R.drawable.pig_icon_add_photo);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                // Shift back by one: grid position 1 shows photos[0].
                UserPhoto photo = photos.get(position - 1);
                ImageLoader2.loadGridImage(context, photo.getPhotoUrl(), holder.photoView);
                if (showDeleteButtons) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
            }
        } else {
            UserPhoto photo = photos.get(position);
            ImageLoader2.loadGridImage(context, photo.getPhotoUrl(), holder.photoView);
            // Visibility is set in both branches so a recycled view does not keep the previous
            // cell's state.
            if (showDeleteButtons) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class PhotoGridViewHolder {
        private ImageView photoView;
        private ImageView deleteView;
    }

    private void onPhotoClicked(int position, View view) {
        if (listener != null) {
            listener.onPhotoSelected(position);
        }
    }

    private void onDeleteClicked(int position, View view) {
        if (listener != null) {
            listener.onDelete(position);
        }
    }

    public void setAddMode(boolean add) {
        addMode = add;
    }

    public interface OnPhotoGridListener {
        void onPhotoSelected(int position);

        void onDelete(int position);
    }
}
