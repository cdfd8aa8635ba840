/*
 * Bill screen with three swipeable tabs: gifts sent, recharges and red packet records. onCreate
 * finds the views, then builds the pager and the tab navigator, then wires the toolbar's back
 * action. The fragment list and the tab list are built in the same order, so a tab index equals a
 * page index. Taps on a tab move the pager through onItemSelect, and ViewPagerHelper.bind keeps
 * the indicator in step when the user swipes.
 */
package com.hm.hxz.ui.me.bills.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.ui.home.adpater.TabNavigatorAdapter;
import com.hm.hxz.ui.me.bills.adapter.WithdrawAdapter;
import com.hm.hxz.ui.me.bills.fragment.BillChargeFragment;
import com.hm.hxz.ui.me.bills.fragment.BillExpenseFragment;
import com.hm.hxz.ui.me.bills.fragment.BillRedPacketFragment;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.hm.hxz.ui.widget.magicindicator.ViewPagerHelper;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单
 */
public class BillActivity extends BaseActivity implements TabNavigatorAdapter.OnTabSelectListener {


    private MagicIndicator indicator;
    private AppToolBar toolbar;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_bill);
        setSwipeBackEnable(false);

        // initViews must run first, because setupViewPager and setupNavigator use the pager and
        // indicator fields it fills.
        initViews();
        setupViewPager();
        setupBackButton();
    }

    private void initViews() {
        indicator = (MagicIndicator) findViewById(R.id.mi_bill_indicator);
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.vp_bill);
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BillExpenseFragment());
        fragments.add(new BillChargeFragment());
        // Argument 1 marks the red packet page as belonging to this screen; WithdrawBillsActivity
        // passes 2.
        fragments.add(BillRedPacketFragment.Companion.newInstance(1));

        WithdrawAdapter adapter = new WithdrawAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so all three fragments stay alive and tab switches
        // don't rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        setupNavigator();
    }

    private void setupNavigator() {
        List<TabInfo> tabs = new ArrayList<>();
        tabs.add(new TabInfo(1, "送礼记录"));
        tabs.add(new TabInfo(2, "充值记录"));
        tabs.add(new TabInfo(3, "红包记录"));

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        // The tab list order must match the fragment list in setupViewPager.
        TabNavigatorAdapter adapter = new TabNavigatorAdapter(this, tabs, 0);
        adapter.setSelectedColor(R.color.color_FF75A9);
        adapter.setTextSize(17);
        adapter.setOnTabSelectListener(this);
        navigator.setAdapter(adapter);

        indicator.setNavigator(navigator);
        // The bind moves the indicator when the pager is swiped. Tab taps go the other way through
        // onItemSelect.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void setupBackButton() {
        back(toolbar);
    }

    @Override
    public void onItemSelect(int position) {
        // Position comes from the tab adapter and is used directly as the page index.
        viewPager.setCurrentItem(position);
    }
}
