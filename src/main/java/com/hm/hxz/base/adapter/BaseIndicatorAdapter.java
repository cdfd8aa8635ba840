/*
 * Supplies a ViewPager with pages from a caller-supplied list of fragments through
 * FragmentPagerAdapter, so the page count and each page come straight from that list by index.
 */
package com.hm.hxz.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseIndicatorAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public BaseIndicatorAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
