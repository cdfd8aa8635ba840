/*
 * Pages a ViewPager over the given list of fragments. A page's position indexes the list, and the
 * page count is the list size.
 */
package com.hm.hxz.ui.me.bills.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class WithdrawAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public WithdrawAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Only the reference is stored, so if the caller changes the list it must also notify the
        // adapter.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
