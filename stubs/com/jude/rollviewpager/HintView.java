// Stand-in for RollViewPager (com.jude.rollviewpager), which the registry does not serve: the page indicator
// drawn over a RollPagerView.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
