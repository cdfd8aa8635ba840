/*
 * Shows charge bill records in a paged list. initAdapter wires the adapter's load-more callback,
 * loadBills asks the bills core for page pageIndex with a page size of 50, and the core answers
 * through the annotated onGetChargeBills or onGetChargeBillsError callbacks. The inherited
 * pageIndex is the shared state: it is raised before a next-page request and read again when the
 * reply arrives, to decide between replacing the list (page 1) and appending to it. The adapter is
 * built over the inherited dataList, so clearing dataList and calling setList empties what is
 * shown.
 */
package com.hm.hxz.ui.me.bills.fragment;

import com.hm.hxz.ui.me.bills.adapter.ChargeBillsAdapter;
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
 * 充值流水
 */

public class BillChargeFragment extends BillBaseFragment implements OnDateSetListener {

    private ChargeBillsAdapter chargeAdapter;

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
        chargeAdapter = new ChargeBillsAdapter(dataList);
        // Load-more raises pageIndex before requesting, so the error callback must undo that
        // increment.
        chargeAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        recyclerView.setAdapter(chargeAdapter);
    }

    private void loadNextPage() {
        pageIndex++;
        loadBills();
    }

    @Override
    protected void loadBills() {
        // 50 is the page size, and onGetChargeBills compares the flattened row count against the
        // same value, so change both together.
        CoreManager.getCore(IBillsCore.class).getChargeBills(pageIndex, 50, tag);
    }


    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetChargeBills(ExpendListInfo expendInfo) {
        // The pull-to-refresh spinner is stopped first, so it is cleared even when the reply is
        // null and nothing else happens.
        refreshLayout.setRefreshing(false);
        if (expendInfo == null) return;
        if (pageIndex == 1) {
            hideStatus();
            dataList.clear();
            chargeAdapter.setList(dataList);
            recyclerView.smoothScrollToPosition(0);
        } else {
            chargeAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // Each element maps a group key to that group's records, and every record becomes one row
        // whose time is the key, so [{k1:[a,b]},{k2:[c]}] yields three rows timed k1, k1, k2.
        List<Map<String, List<ExpendInfo>>> list = expendInfo.getBillList();
        if (!list.isEmpty()) {
            dataList.size();
            List<BillItemEntity> chargeList = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                Map<String, List<ExpendInfo>> map = list.get(index);
                Iterator keys = map.keySet().iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    List<ExpendInfo> expendInfoList = map.get(key);
                    // Null or empty groups add no rows.
                    if (ListUtils.isEmpty(expendInfoList)) continue;
                    for (int i = 0; i < expendInfoList.size(); i++) {
                        ExpendInfo giftIncomeInfo = expendInfoList.get(i);
                        BillItemEntity entity = new BillItemEntity(2);
                        entity.mChargeExpendInfo = giftIncomeInfo;
                        entity.time = key;
                        chargeList.add(entity);
                    }
                }
            }
            // The count is of flattened rows, not of groups. A first page giving 30 rows turns
            // load-more off, while a short later page is still appended and only an empty later
            // page ends paging.
            if (chargeList.size() < 50) {
                if (pageIndex == 1) {
                    chargeAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
            }
            chargeAdapter.addData(chargeList);
        } else if (pageIndex == 1) {
            showNoData(getResources().getString(R.string.bill_no_data_text));
        } else {
            chargeAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetChargeBillsError(String error) {
        // A failed first page replaces the list with the network error view; a failed later page
        // steps pageIndex back so a retry requests the same page, and marks that load-more attempt as failed.
        if (pageIndex == 1) {
            showNetworkErr();
        } else {
            pageIndex--;
            chargeAdapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
