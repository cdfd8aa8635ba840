package com.hm.hxz.ui.me.bills.fragment;

import com.hm.hxz.ui.me.bills.adapter.WithdrawBillsAdapter;

/**
 * 提现记录: the withdraw rows of the bills screen, shown by WithdrawBillsAdapter. No request for
 * these records is named anywhere, so the list keeps only what is put in dataList.
 */
public class WithdrawBillsFragment extends BillBaseFragment {

    @Override
    public void initAdapter() {
        super.initAdapter();
        recyclerView.setAdapter(new WithdrawBillsAdapter(dataList));
    }

    @Override
    protected void loadBills() {
        refreshLayout.setRefreshing(false);
    }
}
