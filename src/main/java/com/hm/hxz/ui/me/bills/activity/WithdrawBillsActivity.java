/*
 * Bill list screen with four swipeable tabs: gifts received, withdrawals, red packet records and
 * red packet withdrawals. start launches it, and onCreate then finds the views, builds the pager
 * and its tab navigator, and wires the toolbar's back action. Tab and page lists share one order,
 * so the same index selects both. Tapping a tab calls onItemSelect to move the pager, and
 * ViewPagerHelper.bind moves the indicator when the user swipes.
 */
package com.hm.hxz.ui.me.bills.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.ui.home.adpater.TabNavigatorAdapter;
import com.hm.hxz.ui.me.bills.adapter.WithdrawAdapter;
import com.hm.hxz.ui.me.bills.fragment.BillIncomeFragment;
import com.hm.hxz.ui.me.bills.fragment.BillRedFragment;
import com.hm.hxz.ui.me.bills.fragment.BillRedPacketFragment;
import com.hm.hxz.ui.me.bills.fragment.WithdrawBillsFragment;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.hm.hxz.ui.widget.magicindicator.ViewPagerHelper;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表
 */
public class WithdrawBillsActivity extends BaseActivity implements View.OnClickListener, TabNavigatorAdapter.OnTabSelectListener {

    private MagicIndicator magicIndicator;
    private AppToolBar toolbar;
    private ViewPager viewPager;

    public static void start(Context context) {
        // No extras are passed, so the screen always opens on page 0, the income tab.
        context.startActivity(new Intent(context, WithdrawBillsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_withdraw_bills);

        // Views must be found before setupViewPager, which uses viewPager directly and
        // magicIndicator through setupNavigator.
        initViews();
        setupViewPager();
        setupToolbar();
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.vPager);
    }

    /**
     * The fragment order must match the tab order in setupNavigator: income, withdraw, red packet
     * with argument 2, then the cash red bag's withdrawals. Argument 1 is used by BillActivity, so
     * the value tells the two bill screens apart.
     */
    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BillIncomeFragment());
        fragments.add(new WithdrawBillsFragment());
        fragments.add(BillRedPacketFragment.Companion.newInstance(2));
        // the cash red bag's withdrawals
        fragments.add(new BillRedFragment());

        // WithdrawAdapter is handed the fragment list and shows its pages in list order.
        WithdrawAdapter withdrawAdapter = new WithdrawAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(withdrawAdapter);
        // Keeping all pages loaded means a tab switch never rebuilds a fragment or reloads
        // its data.
        viewPager.setOffscreenPageLimit(fragments.size());
        setupNavigator();
    }

    private void setupToolbar() {
        // back wires the toolbar's back control for this activity.
        back(toolbar);
    }

    private void setupNavigator() {
        List<TabInfo> tabs = new ArrayList<>();
        // Four tabs match the four fragments above; adding a tab without a fragment would leave
        // the tab index without a page.
        tabs.add(new TabInfo(1, "收礼记录"));
        tabs.add(new TabInfo(2, "提现记录"));
        tabs.add(new TabInfo(3, "红包记录"));
        tabs.add(new TabInfo(4, "红包提现"));

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        TabNavigatorAdapter adapter = new TabNavigatorAdapter(this, tabs, 0);
        adapter.setSelectedColor(R.color.color_FF75A9);
        // The tab text here is 18, one size larger than the three-tab BillActivity.
        adapter.setTextSize(18);
        adapter.setOnTabSelectListener(this);
        navigator.setAdapter(adapter);

        magicIndicator.setNavigator(navigator);
        // After binding, a swipe updates the selected tab; taps reach the pager through
        // onItemSelect.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onItemSelect(int index) {
        // For example, tapping index 3, the red packet withdrawal tab, shows BillRedFragment.
        viewPager.setCurrentItem(index);
    }
}
