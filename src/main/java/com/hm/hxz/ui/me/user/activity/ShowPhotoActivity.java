/*
 * A pager of full-screen photos. The urls come either from a start method, as a string list with
 * an optional start position, or from a "photoJsonData" extra parsed by readUrls. Each page is a
 * plain ImageView, made when needed and loaded with ImageLoader2; a tap on it closes the screen.
 * The pager is the whole content view.
 */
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photos, swiped one by one, starting at the tapped one; a tap closes it.
 */
public class ShowPhotoActivity extends BaseActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    /**
     * Only the photos' urls travel in the intent; a null list opens an empty pager.
     */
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

    /**
     * No position extra is set, so the pager opens at 0.
     */
    public static void start(Context context, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        context.startActivity(new Intent(context, ShowPhotoActivity.class).putStringArrayListExtra(EXTRA_URLS, urls));
    }

    /**
     * The urls extra, or else "photoJsonData" as the profile's photo wall sends it: an object keyed
     * "0", "1", ... whose values are each photo's JSON (pid, photoUrl) as a string.
     */
    private static List<String> readUrls(Intent intent) {
        List<String> urls = intent.getStringArrayListExtra(EXTRA_URLS);
        String json = intent.getStringExtra("photoJsonData");
        // A urls list wins over the JSON. With neither extra the result is null, which getCount
        // treats as no pages.
        if (urls != null || json == null) {
            return urls;
        }
        urls = new ArrayList<>();
        try {
            JSONObject photos = new JSONObject(json);
            // Reads keys in order until the first missing one, so keys "0", "1", "3" give two
            // urls; a photo without photoUrl adds an empty url.
            for (int i = 0; photos.has(String.valueOf(i)); i++) {
                urls.add(new JSONObject(photos.getString(String.valueOf(i))).optString("photoUrl"));
            }
        } catch (JSONException e) {
            // A malformed entry stops the parse, but the urls read before it are still shown.
            return urls;
        }
        return urls;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> urls = readUrls(getIntent());
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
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
                // Pages the pager drops are removed here and rebuilt, with a fresh image load,
                // when they come back.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Called after setAdapter, so the position is applied against the real photo count.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
