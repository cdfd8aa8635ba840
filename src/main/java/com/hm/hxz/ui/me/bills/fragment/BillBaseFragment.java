/*
 * Sets up the shared list screen and leaves the requests to subclasses. initView finds the views,
 * reads the uid and then calls initAdapter. initData starts with onRefresh, which resets pageIndex
 * and calls loadBills. The fragment is registered with CoreManager from onCreate to onDestroy,
 * which is how the @CoreEvent methods of subclasses receive their pages.
 */
package com.hm.hxz.ui.me.bills.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the bill lists: a pull-to-refresh list paged from 1 (pageIndex), whose rows (dataList)
 * the subclass's adapter shows, three optional tabs above it, the day the bills are looked at from
 * (tag) and the signed-in user (uid). Subclasses set their adapter in initAdapter and ask for the
 * current page in loadBills; the answers come back as core events.
 */
public class BillBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected final List<BillItemEntity> dataList = new ArrayList<>();
    protected int pageIndex = 1;
    /**
     * Set once when the fragment is created and not renewed on refresh, so every page, including a
     * pulled refresh, is requested against the same moment.
     */
    protected long tag = System.currentTimeMillis();
    protected long uid;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected LinearLayout tabContainer;
    protected TextView[] tabViews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_bill_base;
    }

    @Override
    public void initView() {
        // uid is read here, before initAdapter and loadBills run, so subclasses can use it in
        // both.
        uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        tabContainer = mView.findViewById(R.id.ll_bill_tabs);
        tabViews = new TextView[]{mView.findViewById(R.id.tv_bill_tab_0),
                mView.findViewById(R.id.tv_bill_tab_1), mView.findViewById(R.id.tv_bill_tab_2)};
        refreshLayout = mView.findViewById(R.id.srl_bill);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = mView.findViewById(R.id.rv_bill);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Called last, after recyclerView has its layout manager, so a subclass can set its
        // adapter on the list directly.
        initAdapter();
    }

    public void initAdapter() {
    }

    @Override
    public void initData() {
        onRefresh();
    }

    /** Starts again from the first page. */
    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1, and subclasses treat a page 1 answer as replacing
        // the whole list.
        pageIndex = 1;
        loadBills();
    }

    /** Asks for page pageIndex of this list. */
    protected void loadBills() {
    }

    public void onShowPage() {
    }

    public void onHidePage() {
    }

    @Override
    public void onDestroy() {
        CoreManager.removeClient(this);
        super.onDestroy();
    }
}
