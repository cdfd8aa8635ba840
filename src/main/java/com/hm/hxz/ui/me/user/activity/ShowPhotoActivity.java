package com.hm.hxz.ui.me.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.utils.ImageLoader2;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photos, swiped one by one, starting at the tapped one; a tap closes it.
 */
public class ShowPhotoActivity extends BaseActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    public static void start(Context context, int position, ArrayList<UserPhoto> photos) {
        ArrayList<String> urls = new ArrayList<>();
        if (photos != null) {
            for (UserPhoto photo : photos) {
                urls.add(photo.getPhotoUrl());
            }
        }
        context.startActivity(new Intent(context, ShowPhotoActivity.class)
                .putStringArrayListExtra(EXTRA_URLS, urls)
                .putExtra(EXTRA_POSITION, position));
    }

    public static void start(Context context, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        context.startActivity(new Intent(context, ShowPhotoActivity.class).putStringArrayListExtra(EXTRA_URLS, urls));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                ImageLoader2.loadImage(ShowPhotoActivity.this, urls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
