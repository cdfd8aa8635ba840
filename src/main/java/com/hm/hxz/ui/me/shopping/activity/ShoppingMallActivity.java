/*
 * Hosts the shop screen: a header with the cached login user's avatar and headwear, a three-tab
 * indicator over a ViewPager holding two DressUpFragment pages and one MallFriendFragment, and an
 * overlay that plays a car preview animation once. Through its ShoppingCallback methods,
 * notifyResult redraws the header headwear and notifyMessage downloads and plays a car SVGA file.
 * The carTrying flag is shared between notifyMessage and the SVGA callbacks so that a second
 * preview is refused while one is still loading. onDestroy stops both animated views and nulls
 * them, and the asynchronous parse completion checks for that before it touches the view.
 */
package com.hm.hxz.ui.me.shopping.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.base.adapter.BaseIndicatorAdapter;
import com.hm.hxz.shop.TabPresenter;
import com.hm.hxz.ui.me.shopping.callback.ShoppingCallback;
import com.hm.hxz.ui.me.shopping.fragment.DressUpFragment;
import com.hm.hxz.ui.me.shopping.fragment.MallFriendFragment;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper;
import com.hm.hxz.ui.widget.navigator.DressUpTabAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.SvgaUtils;
import com.pelridor.xchat_framework.util.util.ChunkedLog;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.ToastHelper;
import com.pelridor.xchat_framework.util.util.UrlUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenterClass = TabPresenter.class)
public class ShoppingMallActivity extends BaseMvpActivity<MvpView, TabPresenter>
        implements View.OnClickListener, ShoppingCallback,MvpView {
    private String TAG = "ShoppingMallActivity";
    private ImageView headPicView;
    private ImageView headwearView;
    private ImageView myDressView;
    private SVGAImageView headwearSvga;
    private SVGAImageView carTrySvga;
    private MagicIndicator dressTypeIndicator;
    private ViewPager dressContentPager;
    /**
     * True from the moment a car preview download starts until it fails, its drawable has been
     * started, or playback finishes; notifyMessage checks it and shows a toast instead of starting
     * another download.
     */
    private boolean carTrying = false;
    private AppToolBar toolbar;

    /**
     * Launches the screen with a plain intent and no extras, so the screen builds its header only
     * from the cached login user.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShoppingMallActivity.class));
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Must run after setContentView, because every lookup here targets views in the mall
        // layout.
        headPicView = findViewById(R.id.iv_user_head_pic);
        headwearView = findViewById(R.id.iv_user_head_wear);
        headwearSvga = findViewById(R.id.svga_headwear);
        myDressView = findViewById(R.id.iv_my_dress);
        dressTypeIndicator = findViewById(R.id.mi_dress_type);
        dressContentPager = findViewById(R.id.vp_dress_content);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnBackBtnListener(this::onBackClick);
        myDressView.setOnClickListener(this);

        toolbar.setTitle("商城");
        myDressView.setVisibility(View.VISIBLE);

        initTabs();

        // The header uses only the cached login user; when none is cached, the avatar and headwear
        // stay as the layout defines them.
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            ImageLoader2.loadAvatar(this, userInfo.getAvatar(), headPicView);
            // Headwear is drawn only when a URL is present; isDynamicHeader makes showHeadwear
            // take the SVGA path instead of the static image.
            if (StringUtils2.isNotEmpty(userInfo.getHeadwearUrl())) {
                showHeadwear(userInfo.getHeadwearUrl(), userInfo.isDynamicHeader());
            }
        }

        // carTrySvga is looked up only here, so until this runs the null check in notifyMessage
        // drops any preview request.
        initCarTryAnimation();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        // 使用本地数据，不用服务器数据，tab不动态配置
        List<TabInfo> favors = new ArrayList<>();
        // switchPage moves the pager by tab position, so the order of this list must match the
        // order of the fragment list below.
        favors.add(new TabInfo(1, "头饰"));
        favors.add(new TabInfo(2, "座驾"));
        favors.add(new TabInfo(3, "好友房"));

        List<Fragment> mLists = new ArrayList<>();
        // The first argument, 0 and then 1, follows the order of the first two tabs above.
        mLists.add(DressUpFragment.newInstance(0, false));
        mLists.add(DressUpFragment.newInstance(1, false));
        // the friend-room mall's goods
        mLists.add(new MallFriendFragment());

        DressUpTabAdapter dressUpTabAdapter = new DressUpTabAdapter(this, favors);
        // Tapping a tab only moves the pager through switchPage; the indicator and pager are tied
        // together by the bind call at the end of this method.
        dressUpTabAdapter.setListener(position -> switchPage(position));
        dressUpTabAdapter.setSelectedColorRes(R.color.color_9850F1);
        dressUpTabAdapter.setTextSize(16);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(dressUpTabAdapter);
        commonNavigator.setAdjustMode(true);
        dressTypeIndicator.setNavigator(commonNavigator);

        BaseIndicatorAdapter adapter = new BaseIndicatorAdapter(getSupportFragmentManager(), mLists);
        dressContentPager.setAdapter(adapter);
        // Keeps every page alive (three here), so switching tabs does not recreate the fragments.
        dressContentPager.setOffscreenPageLimit(mLists.size());

        MagicIndicatorHelper.bind(dressTypeIndicator, dressContentPager);
    }

    private void switchPage(int position) {
        dressContentPager.setCurrentItem(position);
    }

    private void initCarTryAnimation() {
        carTrySvga = findViewById(R.id.svga_car_try);
        // The view plays the preview once and clears its frame when it stops, so no last frame
        // stays over the screen.
        carTrySvga.setClearsAfterStop(true);
        carTrySvga.setLoops(1);
        carTrySvga.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                ChunkedLog.debugChunked("DressUpMall", "试驾结束");
                // Clearing the flag again at the end of playback leaves notifyMessage free to
                // start another preview, whatever state loading left it in.
                carTrying = false;
                carTrySvga.setVisibility(View.GONE);
                carTrySvga.clearAnimation();
            }

            @Override
            public void onStep(int lastFrame, double poc) {
                ChunkedLog.debugChunked("DressUpMall", "onStep()");
            }

            @Override
            public void onRepeat() {
                ChunkedLog.debugChunked("DressUpMall", "onRepeat()");
            }
        });
    }
    /**
     * Redraws the header headwear from a new URL; svga chooses the animated path, in the same way
     * isDynamicHeader does in initViews.
     */
    @Override
    public void notifyResult(String url, boolean svga) {
        showHeadwear(url, svga);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_dress_up_mall);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and nulling carTrySvga makes a car parse that completes after destruction
        // return early in onComplete instead of drawing on a destroyed view.
        if (carTrySvga != null) {
            carTrySvga.stopAnimation();
            carTrySvga = null;
        }
        if (headwearSvga != null) {
            SvgaUtils.stopAnimation(headwearSvga);
            headwearSvga = null;
        }
    }


    /**
     * Only myDressView registers this listener, so every click here opens DressUpMallActivity with
     * true as its flag.
     */
    @Override
    public void onClick(View v) {
        DressUpMallActivity.start(this, true);
    }

    /**
     * Starts a one-shot car preview: it refuses while a download is pending, then parses the
     * formatted URL asynchronously and, on success, plays it with an 800 ms fade on alpha.
     */
    @Override
    public void notifyMessage(String carUrl) {
        if (carTrying) {
            ToastHelper.showLong(getString(R.string.txt_dress_up_car_try));
            return;
        }

        // Empty URLs are ignored without a toast, and so are calls made before initCarTryAnimation
        // or after onDestroy, when carTrySvga is null.
        if (StringUtils2.isNotEmpty(carUrl) && carTrySvga != null) {
            carTrying = true;
            SVGAParser parser = new SVGAParser(this);
            // Building the URL can throw MalformedURLException; the catch here only prints the
            // stack trace.
            try {
                String using = UrlUtils.formatUrl(carUrl);
                ChunkedLog.debugChunked("DZHTEST", "车辆：" + using);

                parser.decodeFromURL(new URL(using), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                        ChunkedLog.debugChunked("DressUpMall", "onError()");
                        carTrying = false;
                    }

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (carTrySvga == null) {
                            return;
                        }

                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        carTrySvga.setImageDrawable(drawable);
                        carTrySvga.startAnimation();
                        carTrySvga.setVisibility(View.VISIBLE);
                        ChunkedLog.debugChunked("DressUpMall", "试驾开始");

                        // Alpha starts at 0 and rises over 800 ms with ease in and ease out, so
                        // the preview fades in while it starts playing.
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(carTrySvga, "alpha", 0f, 2.0f).setDuration(800);
                        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
                        fadeIn.start();

                        // The flag is cleared as soon as playback starts, not when it ends, so a
                        // new preview request is accepted while this one is still on screen;
                        // onFinished clears it again.
                        carTrying = false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides both headwear views first, so afterwards only the one that matches dynamic is shown;
     * an empty URL leaves both hidden.
     */
    private void showHeadwear(String headwear, boolean dynamic) {
        headwearView.setVisibility(View.INVISIBLE);
        headwearSvga.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(headwear)) {
            if (dynamic) {
                // Any failure while formatting or playing is swallowed, and the SVGA view then
                // stays hidden because it is made visible only after playSvga returns.
                try {
                    String using = UrlUtils.formatUrl(headwear);
                    ChunkedLog.debugChunked("DZHTEST", "头饰：" + using);
                    SvgaUtils.playSvga(this, headwearSvga, using);
                    headwearSvga.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {
                }
            } else {
                ImageLoader2.loadImage(this, headwear, headwearView);
                headwearView.setVisibility(View.VISIBLE);
            }
        }
    }

}
