/*
 * Requests withdrawal bills from IBillsCore, 50 to a page, and receives the answers as core
 * events. The first load and a pull refresh ask for page 1, and the adapter's load-more asks for
 * the next page. Each answer's day groups are flattened into one row per withdrawal, with the
 * group's key as the row's time, and the rows are appended.
 */
package com.hm.hxz.ui.me.bills.fragment;

import com.hm.hxz.ui.me.bills.adapter.WithdrawBillsAdapter;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_core.bills.bean.IncomeListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提现记录: the user's withdrawals, newest first, shown by WithdrawBillsAdapter; paged as the other
 * bill lists are.
 */
public class WithdrawBillsFragment extends BillBaseFragment {

    private WithdrawBillsAdapter withdrawAdapter;

    @Override
    public void initAdapter() {
        super.initAdapter();
        withdrawAdapter = new WithdrawBillsAdapter(dataList);
        withdrawAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        recyclerView.setAdapter(withdrawAdapter);
    }

    private void loadNextPage() {
        // pageIndex is raised before the request is sent. The error handler lowers it again if the
        // request fails.
        pageIndex++;
        loadBills();
    }

    @Override
    protected void loadBills() {
        CoreManager.getCore(IBillsCore.class).getWithdrawBills(pageIndex, 50, tag);
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetWithdrawBills(IncomeListInfo info) {
        refreshLayout.setRefreshing(false);
        // A null answer only stops the refresh spinner; the list and the load-more state stay as
        // they were.
        if (info == null) return;
        if (pageIndex == 1) {
            hideStatus();
            // Page 1 replaces the list: dataList is cleared and handed to the adapter before the
            // new rows are added.
            dataList.clear();
            withdrawAdapter.setList(dataList);
        } else {
            withdrawAdapter.getLoadMoreModule().loadMoreComplete();
        }
        List<BillItemEntity> rows = new ArrayList<>();
        for (Map<String, List<IncomeInfo>> day : info.getBillList()) {
            for (Map.Entry<String, List<IncomeInfo>> e : day.entrySet()) {
                // Days whose list is null or empty add no rows.
                if (ListUtils.isEmpty(e.getValue())) continue;
                for (IncomeInfo withdraw : e.getValue()) {
                    BillItemEntity entity = new BillItemEntity(2);
                    entity.mWithdrawInfo = withdraw;
                    entity.time = e.getKey();
                    rows.add(entity);
                }
            }
        }
        if (!rows.isEmpty()) {
            // Fewer than 50 rows on page 1 means there is no second page, so load-more is turned
            // off. For example, 30 rows on page 1 show 30 rows and no loader. On later pages a
            // short page does not end loading; only an empty page does.
            if (rows.size() < 50 && pageIndex == 1) {
                withdrawAdapter.getLoadMoreModule().setEnableLoadMore(false);
            }
            withdrawAdapter.addData(rows);
        } else if (pageIndex == 1) {
            showNoData(getResources().getString(R.string.bill_no_data_text));
        } else {
            withdrawAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetWithdrawBillsError(String error) {
        refreshLayout.setRefreshing(false);
        if (pageIndex == 1) {
            showNetworkErr();
        } else {
            // Undoes the increment from loadNextPage. For example, a failed page 3 leaves
            // pageIndex at 2, so the next load-more asks for page 3 again.
            pageIndex--;
            withdrawAdapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
