/*
 * Pages through a list of user photos, building one zoomable photo view per page, loading its URL
 * and reporting taps to a single registered listener. The page view itself is the key object the
 * pager tracks, which is why the identity check and the remove-by-cast work.
 */
package com.hm.hxz.ui.me.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.hm.hxz.utils.ImageLoader2;
import com.luck.picture.lib.photoview.PhotoView;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class PhotoAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<UserPhoto> photos;
    private OnPhotoClickListener listener;

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public PhotoAdapter(Context context, ArrayList<UserPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero pages.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        UserPhoto photo = photos.get(position);
        ImageLoader2.loadImage(context, photo.getPhotoUrl(), photoView);
        container.addView(photoView);
        // The tap carries no position, so the listener learns only that some photo was tapped, not
        // which one.
        photoView.setOnClickListener(view -> {
            onPhotoClicked(view);
        });
        return photoView;
    }

    private void onPhotoClicked(View view) {
        listener.onClick();
    }

    public interface OnPhotoClickListener {
        void onClick();
    }
}
