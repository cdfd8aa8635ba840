/*
 * The messages tab, with two pages switched by a tab indicator: recent sessions at index 0 and
 * contacts at index 1. initView only finds the indicator and the pager. initData builds the pages,
 * the tab adapter and the navigator, then binds the indicator to the pager. Showing the tab again
 * reloads friends, and the friend and fans pages pick that up through the friend-load event.
 */
package com.hm.hxz.ui.message.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.base.adapter.BaseIndicatorAdapter;
import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.ui.message.adapter.TabIndicatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.hm.hxz.ui.widget.magicindicator.ViewPagerHelper;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages tab: the recent chat sessions and the contacts.
 */
public class MsgFragment extends BaseFragment {

    private MagicIndicator indicator;
    private ViewPager viewPager;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_msg_contacts;
    }

    @Override
    public void initView() {
        indicator = mView.findViewById(R.id.indicator);
        viewPager = mView.findViewById(R.id.viewpager);
    }

    @Override
    public void initData() {
        // This order is the page index others rely on: AttentionListActivity moves this pager to 1
        // to reach the contacts page.
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new RecentContactsFragment());
        fragments.add(new ContactsFragment());
        List<TabInfo> titles = new ArrayList<>();
        // The titles must match the pages one to one and in the same order.
        titles.add(new TabInfo(1, 0, "消息"));
        titles.add(new TabInfo(2, 0, "通讯录"));

        TabIndicatorAdapter tabAdapter = new TabIndicatorAdapter(getContext(), titles);
        // A tab tap moves the pager, and ViewPagerHelper.bind below ties the indicator to the
        // pager's scrolling.
        tabAdapter.setTabSelectListener(position -> viewPager.setCurrentItem(position));
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabAdapter);
        indicator.setNavigator(navigator);
        // The child fragment manager makes the pages children of this fragment, which is how they
        // reach it through getParentFragment.
        viewPager.setAdapter(new BaseIndicatorAdapter(getChildFragmentManager(), fragments));
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * onHiddenChanged fires only for show and hide transactions, not for the first display.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CoreManager.getCore(IIMFriendCore.class).loadFriends();
        }
    }
}
