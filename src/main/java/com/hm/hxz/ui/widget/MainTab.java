/*
 * A bottom tab that reads its icons, text colors, title and an optional SVGA asset path from
 * styled attributes, then shows an icon or animation above a title and a count badge.
 * updateSelectedState sets the title color. When selected, it plays the asset once if a path was
 * given, otherwise it shows the selected icon. When unselected, it stops any animation and shows
 * the unselected icon. Subclasses can swap the layout through getResId, which the constructor
 * inflates before finding the three child views.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.yuanwei.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.ResourceIds;
import com.pelridor.xchat_framework.util.util.ChunkedLog;

public class MainTab extends RelativeLayout {

    private View rootView;
    /**
     * This is the fallback for both text colors when their attributes are absent.
     */
    private int defaultColor = Color.parseColor("#BBBBBB");
    private int unselectedIconRes;
    private int selectedIconRes;
    private String svgaUrl;
    private int unselectedTextColor;
    private int selectedTextColor;
    private String tabText;
    private SVGAImageView svgaImageView;
    private TextView titleTextView;
    private TextView numberTextView;

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getResId runs during construction, so an override executes before any subclass field
        // initialisers.
        rootView = LayoutInflater.from(context).inflate(getResId(), this, true);
        setGravity(Gravity.CENTER);
        // Attributes are read by index: 0 unselected icon, 1 selected icon, 2 SVGA path, 3 title,
        // 4 unselected color, 5 selected color. An icon value of -1 means none was given.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MainTab);
        unselectedIconRes = typedArray.getResourceId(0, -1);
        selectedIconRes = typedArray.getResourceId(1, -1);
        unselectedTextColor = typedArray.getColor(4, defaultColor);
        selectedTextColor = typedArray.getColor(5, defaultColor);
        tabText = typedArray.getString(3);
        svgaUrl = typedArray.getString(2);
        typedArray.recycle();

        svgaImageView = (SVGAImageView) rootView.findViewById(R.id.svga_tab);
        titleTextView = (TextView) rootView.findViewById(R.id.tv_tab);
        numberTextView = (TextView) rootView.findViewById(R.id.tv_num);

        titleTextView.setText(tabText);

        // This is the View selection state only. The attribute icons and colors are applied only
        // when updateSelectedState is first called.
        setSelected(false);
    }

    public void updateSelectedState(boolean isSelected) {
        if (isSelected) {

            titleTextView.setTextColor(selectedTextColor);

            // An SVGA path takes precedence, and the selected icon is used only when no path is
            // set.
            if (!TextUtils.isEmpty(svgaUrl)) {
                loadSvga(svgaUrl);
            } else if (selectedIconRes != -1) {
                svgaImageView.setImageResource(selectedIconRes);
            }

        } else {

            titleTextView.setTextColor(unselectedTextColor);
            // Stopping before swapping the image ends any selection animation still running.
            svgaImageView.stopAnimation();
            if (unselectedIconRes != -1) {
                svgaImageView.setImageResource(unselectedIconRes);
            }
        }

    }

    public void setNumber(int msgNum) {
        // Zero or negative counts hide the badge. For example, 150 shows "99+" and 7 shows "7".
        numberTextView.setVisibility((msgNum > 0) ? View.VISIBLE : View.GONE);
        if (msgNum > 99) {
            numberTextView.setText("99+");
        } else {
            numberTextView.setText(String.valueOf(msgNum));
        }
    }

    /**
     * 解析并播放选中状态的svga动画，只播放一次
     */
    private void loadSvga(String svgaUrl) {
        SVGAParser parser = SVGAParser.Companion.shareParser();
        // One loop with no clearing after stop leaves the last frame on screen when playback ends.
        svgaImageView.setClearsAfterStop(false);
        svgaImageView.setLoops(1);
        // The path is treated as an asset name, and the decoded animation arrives through the
        // callback, where it is set and started.
        parser.decodeFromAssets(svgaUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (svgaImageView != null) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
            }

            @Override
            public void onError() {
                // A decode failure is only logged, and the image stays as it was.
                ChunkedLog.errorChunked("SvgaUtils", "onError");
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        // The animation is stopped and cleared when the tab leaves the window.
        svgaImageView.stopAnimation();
        svgaImageView.clearAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * An override must point to a layout that keeps the svga_tab, tv_tab and tv_num ids, because
     * the constructor looks them up.
     */
    protected int getResId() {
        return R.layout.view_hxz_main_tab;
    }

}
