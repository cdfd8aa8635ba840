/*
 * Shows gift expenditure records in a paged list: loadBills requests page pageIndex of 50 from the
 * bills core, and onGetExpendBills or onGetExpendBillsError handle the reply. pageIndex decides
 * whether a reply replaces dataList (page 1) or is appended to it, and a failed later page rolls
 * it back. Each record becomes a row holding it in mGiftExpendInfo, with its group key as the
 * time.
 */
package com.hm.hxz.ui.me.bills.fragment;

import com.hm.hxz.ui.me.bills.adapter.GiftExpendAdapter;
import com.hm.yuanwei.R;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消费流水
 */
public class BillExpenseFragment extends BillBaseFragment implements OnDateSetListener {
    private GiftExpendAdapter expenseAdapter;

    @Override
    public void onShowPage() {
        super.onShowPage();
    }

    @Override
    public void onHidePage() {
        super.onHidePage();
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        expenseAdapter = new GiftExpendAdapter(dataList);
        // Paging advances through loadNextPage, which raises pageIndex before loadBills runs.
        expenseAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        recyclerView.setAdapter(expenseAdapter);
    }

    private void loadNextPage() {
        pageIndex++;
        loadBills();
    }

    @Override
    protected void loadBills() {
        CoreManager.getCore(IBillsCore.class).getGiftExpendBills(pageIndex, 50, tag);
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetExpendBills(ExpendListInfo expendInfo) {
        // The spinner is cleared before the null check, so a null reply never leaves the refresh
        // spinner running.
        refreshLayout.setRefreshing(false);
        if (expendInfo == null) return;
        if (pageIndex == 1) {
            // A first-page reply replaces everything: the status view is hidden, the rows are
            // cleared and the list scrolls to the top.
            hideStatus();
            dataList.clear();
            expenseAdapter.setList(dataList);
            recyclerView.smoothScrollToPosition(0);

        } else {
            // A later page only closes the pending load-more state, and its rows are appended
            // below.
            expenseAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // Each map key becomes the time of every record listed under it, so {k1:[a,b]} gives two
        // rows timed k1, and null or empty lists are skipped.
        List<Map<String, List<ExpendInfo>>> list = expendInfo.getBillList();
        if (!list.isEmpty()) {
            List<BillItemEntity> expenseList = new ArrayList<>();
            dataList.size();
            for (int index = 0; index < list.size(); index++) {
                Map<String, List<ExpendInfo>> map = list.get(index);
                Iterator keys = map.keySet().iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    List<ExpendInfo> recordsInfoList = map.get(key);
                    if (ListUtils.isEmpty(recordsInfoList)) continue;
                    for (int i = 0; i < recordsInfoList.size(); i++) {
                        ExpendInfo giftExpendInfo = recordsInfoList.get(i);
                        BillItemEntity entity = new BillItemEntity(2);
                        entity.time = key;
                        entity.mGiftExpendInfo = giftExpendInfo;
                        expenseList.add(entity);
                    }
                }
            }
            // Fewer than 50 rows on the first page means everything fit, so load-more is switched
            // off; on later pages only an empty reply ends paging.
            if (expenseList.size() < 50) {
                if (pageIndex == 1) {
                    expenseAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
            }
            expenseAdapter.addData(expenseList);
        } else if (pageIndex == 1) {
            showNoData(getResources().getString(R.string.bill_no_data_text));
        } else {
            expenseAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetExpendBillsError(String error) {
        if (pageIndex == 1) {
            showNetworkErr();
        } else {
            // pageIndex steps back so the next load-more asks again for the page that failed.
            pageIndex--;
            expenseAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

}
