/*
 * Fragment base for pagers that defers loadData until the fragment is both visible to the user and
 * past onActivityCreated, whichever happens second. The flags below gate a single load per view,
 * and destroying the view re-arms it for the next one.
 */
package com.hm.hxz.base.fragment;

import android.os.Bundle;
import android.view.View;

public abstract class BaseLazyFragment extends BaseFragment {
    private boolean viewCreated;        //view已经初始化了
    private boolean needLoad = true;    //第一次初始化标识
    private boolean dataLoaded;         //是否已经加载过数据


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;

        // Covers the case where the visibility hint arrived before the view existed.
        if (getUserVisibleHint() && !dataLoaded && needLoad) {
            needLoad = false;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewCreated) {
                if (!dataLoaded && needLoad) {
                    needLoad = false;
                    dataLoaded = true;
                    loadData();
                }
            }
        } else {
            // Hiding clears dataLoaded, but needLoad stays false until onDestroyView, so becoming
            // visible again does not reload on its own.
            dataLoaded = false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //视图销毁后允许重新加载
        needLoad = true;
    }


    /**
     * 处理实际逻辑的
     */
    protected abstract void loadData();
}
