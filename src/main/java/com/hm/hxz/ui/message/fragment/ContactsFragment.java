/*
 * Hosts the contacts screen as four swipeable pages under a tab indicator: friends, following,
 * fans and blacklist. initData pairs each fragment with the TabInfo at the same index, so list
 * order is tab order. Tab taps move the ViewPager, and ViewPagerHelper keeps the indicator in step
 * with swipes. Child pages report counts through updateTabCount, which forwards them to the tab
 * adapter by position.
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

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:消息通讯录
 */
public class ContactsFragment extends BaseFragment {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    CommonNavigator navigator;
    TabIndicatorAdapter tabAdapter;

    @Override
    public void initView() {
        indicator = mView.findViewById(R.id.indicator);
        viewPager = mView.findViewById(R.id.viewpager);

    }

    @Override
    public void initData() {
        List<Fragment> fragments = new ArrayList<>(4);
        fragments.add(new FriendListFragment());
        fragments.add(new AttentionFragment());
        fragments.add(new FansListFragment());
        fragments.add(new FriendBlackFragment());
        List<TabInfo> titles = new ArrayList<>();
        titles.add(new TabInfo(1, 0, "我的好友"));
        titles.add(new TabInfo(2, 0, "我的关注"));
        titles.add(new TabInfo(3, 0, "我的粉丝"));
        titles.add(new TabInfo(4, 0, "黑名单"));

        tabAdapter = new TabIndicatorAdapter(getContext(), titles);
        tabAdapter.setTabSelectListener(this::selectTab);
        navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(true);
        navigator.setAdapter(tabAdapter);
        indicator.setNavigator(navigator);
        viewPager.setAdapter(new BaseIndicatorAdapter(getChildFragmentManager(), fragments));
        // A limit of 4 covers all four pages, so no page is destroyed when the user jumps to a
        // distant tab.
        viewPager.setOffscreenPageLimit(4);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * tab切换
     *
     * @param position 选中坐标
     */
    private void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Only usable after initData has created tabAdapter; position indexes the titles list, e.g. 1
     * is the following tab.
     */
    public void updateTabCount(int position, int num) {
        tabAdapter.setTabNumber(position, num);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_msg_contacts;
    }
}
