/*
 * Binds the speed-dating layout's views with ButterKnife when the view is created and unbinds them
 * when it is destroyed. Nothing here loads data, sets listeners or fills the views.
 */
package com.hm.hxz.ui.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.ui.widget.cloud.TagCloudView;
import com.hm.hxz.ui.widget.marqueeview.MarqueeView;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

/**
 * Speed dating: the tag cloud, the friend and square entries, the marquee and the user's avatar.
 */
public class SpeedDatingFragment extends BaseFragment {
    @BindView(R.id.tagCloudView)
    TagCloudView mTagCloudView;
    @BindView(R.id.ic_speed_friend)
    FrameLayout flSpeedFriend;
    @BindView(R.id.ic_speed_square)
    FrameLayout flSpeedSquare;
    @BindView(R.id.error_content)
    TextView errorContent;
    @BindView(R.id.marqueeView)
    MarqueeView mMarqueeView;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.userNick)
    TextView nick;
    @BindView(R.id.refresh)
    FrameLayout refreshContent;
    @BindView(R.id.ic_refresh)
    ImageView icRefresh;
    @BindView(R.id.toolbar)
    AppToolBar mToolBar;
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_speed_dating;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding runs before super.onViewCreated, so the fields are already set when the base
        // class's version runs.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // unbinder is assigned only in onViewCreated, so this relies on that having run for the
        // current view. Unbinding drops the references to the destroyed views.
        unbinder.unbind();
        super.onDestroyView();
    }
}
