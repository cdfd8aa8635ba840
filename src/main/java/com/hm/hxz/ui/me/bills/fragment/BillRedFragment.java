/*
 * Shows red bag bill records in a paged list: loadBills requests page pageIndex of 50 from the
 * bills core, and onGetRedBagBills or onGetRedBagBillsError handle the reply. pageIndex, shared
 * with the inherited base, is raised by load-more, read by the reply handler to choose between
 * replacing and appending, and lowered again when a later page fails. Each record becomes a row
 * holding it in mRedBagInfo, with its group key as the time.
 */
package com.hm.hxz.ui.me.bills.fragment;

import com.hm.hxz.ui.me.bills.adapter.RedBagBillsAdapter;
import com.hm.yuanwei.R;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RedBagInfo;
import com.pelridor.xchat_core.bills.bean.RedBagListInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 红包流水
 *
 */
public class BillRedFragment extends BillBaseFragment implements OnDateSetListener {

    private RedBagBillsAdapter redBagAdapter;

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
        redBagAdapter = new RedBagBillsAdapter(dataList);
        // The load-more callback raises pageIndex and then requests that page.
        redBagAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        recyclerView.setAdapter(redBagAdapter);
    }

    private void loadNextPage() {
        pageIndex++;
        loadBills();
    }

    @Override
    protected void loadBills() {
        CoreManager.getCore(IBillsCore.class).getRedBagBills(pageIndex, 50, tag);
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetRedBagBills(RedBagListInfo redBagListInfo) {
        // The spinner is stopped before the null check, so a null reply still ends the refresh.
        refreshLayout.setRefreshing(false);
        if (redBagListInfo == null) return;
        // Page 1 replaces all rows and scrolls to the top; a later page closes the pending
        // load-more and appends.
        if (pageIndex == 1) {
            hideStatus();
            dataList.clear();
            redBagAdapter.setList(dataList);
            recyclerView.smoothScrollToPosition(0);
        } else {
            redBagAdapter.getLoadMoreModule().loadMoreComplete();
        }
        List<Map<String, List<RedBagInfo>>> list = redBagListInfo.getBillList();
        if (!list.isEmpty()) {
            List<BillItemEntity> redBagList = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                Map<String, List<RedBagInfo>> map = list.get(index);
                Iterator keys = map.keySet().iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    List<RedBagInfo> redBagInfoList = map.get(key);
                    if (ListUtils.isEmpty(redBagInfoList)) continue;
                    for (int i = 0; i < redBagInfoList.size(); i++) {
                        RedBagInfo redBagInfo = redBagInfoList.get(i);
                        BillItemEntity entity = new BillItemEntity(2);
                        // The row is added before its fields are set, which works because the list
                        // holds a reference to the same object.
                        redBagList.add(entity);
                        entity.mRedBagInfo = redBagInfo;
                        entity.time = key;
                    }
                }
            }
            // This counts flattened rows: a first page of 12 rows turns load-more off, a short
            // later page is still appended, and only an empty later page ends paging.
            if (redBagList.size() < 50) {
                if (pageIndex == 1) {
                    redBagAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
            }
            redBagAdapter.addData(redBagList);
        } else if (pageIndex == 1) {
            // With nothing on the first page, the no-data message replaces the list.
            showNoData(getResources().getString(R.string.bill_no_data_text));
        } else {
            redBagAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient.class)
    public void onGetRedBagBillsError(String error) {
        if (pageIndex == 1) {
            // A first-page failure clears the spinner and shows the network error view.
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            // This undoes the increment from loadNextPage, so a retry requests the failed page
            // again.
            pageIndex--;
            redBagAdapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
