/*
 * Shows a square screen with a paid headline banner above a square list fragment. The current
 * headline arrives either from the presenter's first load or from a global event channel, and both
 * paths feed one routine that toggles the banner views, sets the price of the next grab and starts
 * a per-second countdown. When the countdown ends, the banner falls back to its empty state, which
 * offers to make a new headline at the configured starting price. Tapping make or grab opens a
 * dialog that is told whether this is a grab and what it costs.
 */
package com.hm.hxz.ui.find.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hm.hxz.presenter.square.SquareView;
import com.hm.hxz.presenter.square.SquarePresenter;
import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.ui.find.fragment.SquareFragment;
import com.hm.hxz.ui.headlines.HeadlinesDialog;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.ui.widget.MarqueeTextView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.home.HeadlinesInfo;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.utils.StringUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.Json;

@CreatePresenter(presenterClass = SquarePresenter.class)
public class SquareActivity extends BaseMvpActivity<SquareView, SquarePresenter> implements Observer<HeadlinesInfo>, SquareView {
    @BindView(R.id.tv_make_headlines)
    TextView tvMakeHeadlines;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.fl_avatar)
    FrameLayout flAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_headlines_content)
    MarqueeTextView tvHeadlinesContent;
    @BindView(R.id.tv_grab_headlines)
    TextView tvGrabHeadlines;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.level_view)
    LevelView levelView;
    /**
     * 头条是否存活
     */
    private boolean headlinesActive = false;
    /**
     * 抢头条所需的金币数
     */
    private int headlinesPrice = 0;
    /**
     * 头条剩余秒数,值大于0时存活
     */
    private int remainingSeconds = 0;
    /**
     * Poster's user id while a headline is shown; 0 otherwise, which disables the avatar tap.
     */
    private long headlinesUid;
    private CountDownTimer countdownTimer;
    /**
     * Starting price and per-grab increment come from remote config and stay 0 if it is absent.
     */
    private int initialPrice;
    private int priceIncrement;
    /**
     * Scratch values written only by the countdown's tick.
     */
    private int minutes;
    private int seconds;

    private HeadlinesDialog headlinesDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SquareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_square);

        // Views must be bound before setupToolbar touches the headline text view.
        ButterKnife.bind(this);
        loadConfig();
        setupToolbar();
        // The square list is hosted below the banner, and a state loss is tolerated on commit.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, SquareFragment.newInstance(), SquareFragment.class.getSimpleName())
                .commitAllowingStateLoss();

        ((SquarePresenter) getMvpPresenter()).loadHeadlines();
    }

    private void showHeadlines(HeadlinesInfo info) {
        // A null info and one with no remaining time both count as no headline.
        headlinesActive = (info != null && info.getRemainingTime() > 0);

        flAvatar.setVisibility(headlinesActive ? View.VISIBLE : View.GONE);
        tvGrabHeadlines.setVisibility(headlinesActive ? View.VISIBLE : View.GONE);
        tvHeadlinesContent.setVisibility(headlinesActive ? View.VISIBLE : View.GONE);
        tvName.setVisibility(headlinesActive ? View.VISIBLE : View.GONE);
        levelView.setVisibility(headlinesActive ? View.VISIBLE : View.GONE);
        tvCountdown.setVisibility(headlinesActive ? View.VISIBLE : View.GONE);
        tvMakeHeadlines.setVisibility(headlinesActive ? View.GONE : View.VISIBLE);
        if (!headlinesActive) {
            // With no headline, the next one costs the configured starting price.
            headlinesPrice = initialPrice;
        }
        // Cleared on every call; bindHeadlines sets it again only for an active headline.
        headlinesUid = 0;

        if (headlinesActive && info != null) {
            bindHeadlines(info);
        }
    }

    private void bindHeadlines(HeadlinesInfo info) {
        headlinesUid = info.getUid();
        //抢头条按钮背景
        tvGrabHeadlines.setBackgroundResource(R.drawable.hxz_ic_grad_headlines);
        // A grab must outbid the current holder, e.g. 100 coins paid plus an increment of 10 gives
        // 110.
        headlinesPrice = info.getGoldNum() + priceIncrement;
        remainingSeconds = info.getRemainingTime();
        tvName.setText(info.getNick());
        levelView.setCharmLevel(info.getCharm());
        levelView.setExperLevel(info.getLevel());
        tvHeadlinesContent.setText(StringUtils.fliterStr(info.getContent()));
        //头像
        if (!TextUtils.isEmpty(info.getAvatar()) && !isFinishing()) {
            ImageLoader2.loadImageWithPlaceholder(this, info.getAvatar(), ivAvatar, R.drawable.ic_hxz_default_avatar);
        }
        startCountdown();
    }

    private void startCountdown() {
        // Nothing to count down, so no timer is started.
        if (remainingSeconds <= 0) {
            return;
        }
        // Drop any running timer so that two timers never write the same text.
        cancelCountdown();
        countdownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // E.g. 125000 ms left gives 125 s: seconds 5, minutes 2, shown as 2:05; 120000 ms
                // gives 2:00.
                int leftTime = (int) millisUntilFinished / 1000;
                seconds = leftTime % 60;
                if (seconds == 0) {
                    minutes = leftTime / 60;
                    tvCountdown.setText(minutes + ":" + "00");
                } else {
                    minutes = (leftTime - seconds) / 60;
                    tvCountdown.setText(minutes + ":" + (seconds > 9 ? seconds : "0" + seconds));
                }
                // The last ten seconds are drawn in a fixed highlight color; otherwise the normal
                // text color is restored.
                if (leftTime < 10) {
                    tvCountdown.setTextColor(Color.parseColor("#FF6000"));
                } else {
                    tvCountdown.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }

            @Override
            public void onFinish() {
                // Time is up: reset to the empty banner, then release the timer.
                showHeadlines(null);
                cancelCountdown();
            }
        };
        countdownTimer.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setupToolbar() {
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnBackBtnListener(view -> onBackClicked(view));
        tvHeadlinesContent.setSelected(true);
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_make_headlines:
            case R.id.tv_grab_headlines:
                // Both buttons open the same dialog; headlinesActive tells it whether the user is
                // grabbing an existing headline or making a new one.
                showHeadlinesDialog();
                break;
            case R.id.iv_avatar:
                // Only open a profile while a headline is shown.
                if (headlinesUid > 0) {
                    PageNavigator.openUserInfo(this, headlinesUid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化并显示头条弹窗
     */
    private void showHeadlinesDialog() {
        headlinesDialog = HeadlinesDialog.Companion.newInstance();
        headlinesDialog.setGrab(headlinesActive);
        headlinesDialog.setGoldPerHeadline(headlinesPrice);
        headlinesDialog.show(getSupportFragmentManager(), "HeadlinesDialog");
    }

    @Override
    public void onChanged(HeadlinesInfo info) {
        updateHeadlines(info);
    }

    @Override
    public void onHeadlinesLoaded(HeadlinesInfo info) {
        showHeadlines(info);
    }

    private void loadConfig() {
        Json configData = CoreManager.getCore(VersionsCore.class).getConfigData();
        if (configData != null) {
            initialPrice = configData.getInt("headlineInitial");
            priceIncrement = configData.getInt("headlineIncrement");
        }
        observeHeadlines();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the forever observer outlive the screen unless they are stopped here;
        // otherwise the observer would keep calling back into a destroyed activity.
        cancelCountdown();
        LiveEventBus.get("updateHeadlinesInfo", HeadlinesInfo.class).removeObserver(this);
    }

    private void observeHeadlines() {
        // observeForever ignores the activity lifecycle, so onDestroy must remove it.
        LiveEventBus
                .get("updateHeadlinesInfo", HeadlinesInfo.class)
                .observeForever(this);
    }

    public void updateHeadlines(HeadlinesInfo info) {
        // Public entry that reuses the same display path as the event and presenter callbacks.
        showHeadlines(info);
    }
}
