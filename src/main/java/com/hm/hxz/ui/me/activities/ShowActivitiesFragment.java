/*
 * Shows a pull-to-refresh list of activity entries loaded through ShowActivitiesPresenter and
 * opens a web page or a room when one is tapped. A refresh shows the loading view, resets the page
 * and calls requestData, which asks the presenter to load. The presenter answers through
 * showActivities or showError, and both end the refresh animation. Before the data reaches the
 * shared FindActivityAdapter, showActivities marks the first entry as item type 1 and inserts a
 * blank type 2 entry after it.
 */
package com.hm.hxz.ui.me.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hm.hxz.mvp.find.ShowActivitiesPresenter;
import com.hm.hxz.mvp.find.ShowActivitiesView;
import com.hm.hxz.base.fragment.BaseMvpListFragment;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.find.adapter.FindActivityAdapter;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.hxz.utils.ClickDebounce;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.find.AlertInfo;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

@CreatePresenter(presenterClass = ShowActivitiesPresenter.class)
public class ShowActivitiesFragment extends BaseMvpListFragment implements ShowActivitiesView {

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Subclasses can override createAdapter4 to supply another FindActivityAdapter;
        // setupListeners and showActivities cast the adapter to that type.
        return createAdapter4();
    }

    @Override
    protected void initListViews() {
        autoLoadEnabled = false;
        // Pull-to-refresh only: load-more is turned off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // The cast assumes the refresh layout's parent in layout_base_hxz_list2 is a
        // RelativeLayout, or it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        refreshLayout.setLayoutParams(layoutParams);
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    protected FindActivityAdapter createAdapter4() {
        return new FindActivityAdapter();
    }

    @Override
    protected void setupListeners() {
        ((FindActivityAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated fast taps are dropped so one target is not opened twice.
                if (ClickDebounce.isFastDoubleClick()) {
                    return;
                }
                if (ShowActivitiesFragment.this.adapter == null) {
                    return;
                }
                // This guard keeps get(position) below from running on an empty list.
                if (ListUtils.isEmpty(((FindActivityAdapter) ShowActivitiesFragment.this.adapter).getData())) {
                    return;
                }
                // Position indexes the adapter data, which includes the blank entry inserted at
                // index 1 by showActivities.
                AlertInfo item = ((FindActivityAdapter) ShowActivitiesFragment.this.adapter).getData().get(position);
                // skip type 3 opens a web page, 2 enters a room by id
                if (item.getSkipType() == 3) {
                    CommonWebViewActivity.start(context, item.getSkipUrl());
                } else if (item.getSkipType() == 2) {
                    AVRoomActivity.start(context, NumberUtils.parseLongSafe(item.getSkipUrl()));
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        showLoadingView();
        // The page is reset for the base list state, though loadActivities is called without it.
        page = 1;
        requestData();
    }

    @Override
    public void requestData() {
        ((ShowActivitiesPresenter) getMvpPresenter()).loadActivities();
    }

    @Override
    public void showActivities(List<AlertInfo> infos) {
        refreshLayout.finishRefresh();
        hideStatus();
        // A null or empty list shows the no-activity message instead of clearing the adapter.
        if (ListUtils.isEmpty(infos)) {
            showNoData((CharSequence) "暂无活动哦");
        } else {
            AlertInfo firstInfo = infos.get(0);
            firstInfo.setItemType(1);
            // This mutates the presenter's list in place, so that list must be modifiable. For
            // example, with [A, B, C], A becomes type 1 and the list becomes [A, blank, B, C].
            // With only [A], no blank is added.
            if (infos.size() > 1) {
                AlertInfo emptyInfo = new AlertInfo();
                emptyInfo.setItemType(2);
                infos.add(1, emptyInfo);
            }
            ((FindActivityAdapter) adapter).setList(infos);
        }
    }

    @Override
    public void showError(String error) {
        hideStatus();
        refreshLayout.finishRefresh();
        // A failed load shows the same empty message as an empty result.
        showNoData((CharSequence) "暂无活动哦");
    }

    @Override
    public void reloadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_hxz_list2;
    }
}
