/*
 * Supplies one banner page per user photo to a rolling view pager, each an inflated image view
 * loaded from the photo URL with the default avatar as placeholder.
 */
package com.hm.hxz.ui.me.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import java.util.List;

public class PhotosBannerAdapter extends StaticPagerAdapter {

    private List<UserPhoto> photos;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public View getView(ViewGroup container, int position) {
        UserPhoto photo = photos.get(position);
        // Inflated against the container for its layout params but not attached; the view is
        // returned for the pager to place.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.hxz_banner_page_item, container, false);
        ImageLoader2.loadImageWithPlaceholder(context, photo.getPhotoUrl(), imageView, R.drawable.ic_hxz_default_avatar);
        return imageView;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }
}
