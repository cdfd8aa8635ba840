/*
 * Builds a two-page pager of DressUpFragment, page 0 headwear and page 1 cars, with a tab strip
 * above it. Each fragment is told whether to show the user's own items. Tab taps move the pager
 * through the tab adapter's listener, and MagicIndicatorHelper.bind links the indicator to the
 * pager. The only input is the isMySelf extra, set by start.
 */
package com.hm.hxz.ui.me.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.base.adapter.BaseIndicatorAdapter;
import com.hm.hxz.ui.me.shopping.fragment.DressUpFragment;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.hm.hxz.ui.widget.navigator.DressUpTabAdapter;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The dress-up lists, headwear and cars, as two pages: the user's own items when isMySelf is true
 * (the mall's "my dress" button), else the mall's.
 */
public class DressUpMallActivity extends BaseActivity {

    private static final String EXTRA_IS_MY_SELF = "isMySelf";

    public static void start(Context context, boolean isMySelf) {
        Intent intent = new Intent(context, DressUpMallActivity.class);
        intent.putExtra(EXTRA_IS_MY_SELF, isMySelf);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_my_dress_up);
        // A missing extra defaults to false, so the mall's items are shown.
        boolean isMySelf = getIntent().getBooleanExtra(EXTRA_IS_MY_SELF, false);
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(isMySelf ? "我的装扮" : "装扮商城");
        back(toolbar);

        // Tabs and fragments are matched by list position: tab 0 heads page 0 and tab 1 heads page
        // 1. Adding a tab needs a fragment at the same index.
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(1, "头饰"));
        tabs.add(new TabInfo(2, "座驾"));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DressUpFragment.newInstance(0, isMySelf));
        fragments.add(DressUpFragment.newInstance(1, isMySelf));

        ViewPager pager = findViewById(R.id.vp_dress_content);
        pager.setAdapter(new BaseIndicatorAdapter(getSupportFragmentManager(), fragments));
        // With the limit equal to the page count, here 2, both pages stay alive, so switching tabs
        // neither rebuilds a page nor reloads its list.
        pager.setOffscreenPageLimit(fragments.size());
        DressUpTabAdapter tabAdapter = new DressUpTabAdapter(this, tabs);
        // A tap passes the tab's index straight to setCurrentItem, which relies on the matched
        // order above.
        tabAdapter.setListener(pager::setCurrentItem);
        tabAdapter.setSelectedColorRes(R.color.color_9850F1);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(tabAdapter);
        navigator.setAdjustMode(true);
        MagicIndicator indicator = findViewById(R.id.mi_dress_type);
        indicator.setNavigator(navigator);
        MagicIndicatorHelper.bind(indicator, pager);
    }
}
