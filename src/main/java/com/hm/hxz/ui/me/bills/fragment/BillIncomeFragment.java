/*
 * Shows income records in a paged list split across three tabs, where tabIndex picks the bills
 * core request that loadBills sends: gift income, room income or union income, each 50 per page.
 * setupTabs, called from initAdapter, shows the tab bar and binds each tab to a handler. The
 * handler records the index, restyles the tabs and calls reloadList, which restarts at page 1 with
 * an emptied list and passes the tab index to the adapter as its rate type. onGetIncomeBills
 * handles replies, replacing the list on page 1 and appending otherwise, so pageIndex is the state
 * shared by the loaders and the callbacks.
 */
package com.hm.hxz.ui.me.bills.fragment;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.hm.hxz.ui.me.bills.adapter.GiftIncomeAdapter;
import com.hm.yuanwei.R;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收益流水
 */

public class BillIncomeFragment extends BillBaseFragment implements OnDateSetListener {

    public static final String TAG = BillIncomeFragment.class.getSimpleName();

    private GiftIncomeAdapter incomeAdapter;

    /**
     * tabIndex starts at 0, so until a tab is tapped the first tab's request is used.
     */
    private int tabIndex;

    @Override
    public void initAdapter() {
        super.initAdapter();
        incomeAdapter = new GiftIncomeAdapter(dataList);
        incomeAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        recyclerView.setAdapter(incomeAdapter);
        // Tabs are set up after the adapter exists because reloadList, run from the tab handlers,
        // uses incomeAdapter.
        setupTabs();
    }

    private void loadNextPage() {
        pageIndex++;
        loadBills();
    }

    private void setupTabs() {
        // Indexes 0 to 2 are used directly, so the inherited tabViews must hold at least three
        // views.
        tabContainer.setVisibility(View.VISIBLE);
        tabViews[0].setText("个人收礼");
        tabViews[1].setText("房间分成");
        tabViews[2].setText("公会分成");
        tabViews[0].setOnClickListener(this::onPersonalTabClick);
        tabViews[1].setOnClickListener(this::onRoomTabClick);
        tabViews[2].setOnClickListener(this::onUnionTabClick);
    }

    private void onPersonalTabClick(View view) {
        tabIndex = 0;
        updateTabStyles(0);
        reloadList();
    }

    private void onRoomTabClick(View view) {
        tabIndex = 1;
        updateTabStyles(1);
        reloadList();
    }

    private void onUnionTabClick(View view) {
        tabIndex = 2;
        updateTabStyles(2);
        reloadList();
    }

    private void updateTabStyles(int active) {
        // Every tab is reset to the unselected colors first, so only the active one ends up
        // highlighted: tapping tab 1 leaves tabs 0 and 2 outlined and tab 1 filled.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(ContextCompat.getColor(mContext, R.color.color_FF75A9));
            tabViews[i].setBackgroundResource(R.drawable.shape_kuang_pig_ff75a9_12dp);
        }
        tabViews[active].setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tabViews[active].setBackgroundResource(R.drawable.hxz_shape_bg_ff75a9_12dp);
    }

    private void reloadList() {
        // Resetting to page 1 before loading makes the reply be treated as a fresh first page
        // rather than appended.
        pageIndex = 1;
        dataList.clear();
        // The adapter receives the tab index as its rate type before the rows for that tab arrive.
        incomeAdapter.setRateType(tabIndex);
        incomeAdapter.setList(dataList);
        recyclerView.smoothScrollToPosition(0);
        loadBills();
    }

    @Override
    protected void loadBills() {
        if (tabIndex == 0) {
            CoreManager.getCore(IBillsCore.class).getGiftIncomeBills(pageIndex, 50, tag);
        } else if (tabIndex == 1) {
            CoreManager.getCore(IBillsCore.class).getRoomIncomeBills(pageIndex, 50, tag);
        } else {
            CoreManager.getCore(IBillsCore.class).getUnionIncomeBills(pageIndex, 50, tag);
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetIncomeBills(IncomeListInfo incomeInfo) {
        refreshLayout.setRefreshing(false);
        if (incomeInfo == null) return;
        if (pageIndex == 1) {
            hideStatus();
            dataList.clear();
            incomeAdapter.setList(dataList);
            recyclerView.smoothScrollToPosition(0);
        } else {
            incomeAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // Each record under a map key becomes one row timed with that key, and null or empty lists
        // add nothing.
        List<Map<String, List<IncomeInfo>>> list = incomeInfo.getBillList();
        if (!list.isEmpty()) {
            List<BillItemEntity> incomeList = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                Map<String, List<IncomeInfo>> map = list.get(index);
                Iterator keys = map.keySet().iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    List<IncomeInfo> list1 = map.get(key);
                    if (ListUtils.isEmpty(list1)) continue;
                    for (int i = 0; i < list1.size(); i++) {
                        IncomeInfo incomeInfo1 = list1.get(i);
                        BillItemEntity entity = new BillItemEntity(2);
                        entity.mGiftInComeInfo = incomeInfo1;
                        entity.time = key;
                        incomeList.add(entity);
                    }
                }
            }
            // A first page of fewer than 50 rows disables load-more; a later page stops paging
            // only when it comes back empty.
            if (incomeList.size() < 50) {
                if (pageIndex == 1) {
                    incomeAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
            }
            incomeAdapter.addData(incomeList);
        } else if (pageIndex == 1) {
            showNoData(getResources().getString(R.string.bill_no_data_text));
        } else {
            incomeAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetIncomeBillsError(String error) {
        if (pageIndex == 1) {
            // A later-page failure is reported through loadMoreFail instead, with pageIndex
            // stepped back so a retry fetches the same page again.
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            pageIndex--;
            incomeAdapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
