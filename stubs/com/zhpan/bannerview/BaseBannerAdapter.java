// Stand-in for BannerViewPager (com.zhpan.bannerview), which the registry does not serve: the layout of a page and
// how an item is bound to it.
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> {

    public abstract int getLayoutId(int viewType);

    public abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);
}
