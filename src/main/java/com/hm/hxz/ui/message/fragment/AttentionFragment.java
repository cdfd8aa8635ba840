/*
 * Shows the current user's followed accounts in a paged, swipe-refreshable list, 10 rows per
 * request. Requests go through AttentionCore, and the results come back through the CoreEvent
 * callbacks. Those callbacks replace the list on page 1, append rows on later pages, and report
 * the running total to the contacts tab bar. The page field is shared: refresh and fans-side
 * changes reset it to 1, load-more increments it, and each callback overwrites it with the page
 * its result belongs to. Unfollowing records the row position, and a later attentionResult bus
 * event removes that row.
 */
package com.hm.hxz.ui.message.fragment;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hm.hxz.base.fragment.BaseFragment;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.message.adapter.AttentionListAdapter;
import com.hm.hxz.utils.UserActionUtils;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.netease.nim.uikit.NimUIKit;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.AttentionResultBean;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.AttentionCore;
import com.pelridor.xchat_core.user.AttentionCoreClient;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AttentionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private AttentionListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number sent with the next request; it starts at 1 and is overwritten by each result
     * callback.
     */
    private int page = 1;
    /**
     * Row index of the most recent unfollow tap, read later by the attentionResult observer; only
     * the latest tap is kept.
     */
    private int clickedPosition = 0;
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = this::refreshList;

    @Override
    public void initView() {
        bindViews();
    }

    @Override
    public void initListener() {
        setupAdapter();
    }

    @Override
    public void initData() {
        loadInitialData();
    }

    /**
     * Needs bindViews and setupAdapter to have run first, because it uses both recyclerView and
     * adapter.
     */
    private void loadInitialData() {
        recyclerView.setAdapter(adapter);
        showLoading();
        requestAttentionList();
    }

    private void bindViews() {
        recyclerView = mView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupAdapter() {
        observeAttentionResult();
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        adapter = new AttentionListAdapter(getContext());
        adapter.setListener(new AttentionListAdapter.OnAttentionActionListener() {
            @Override
            public void onItemClick(AttentionInfo attentionInfo) {
                // A row tap opens a one-to-one chat keyed by the user's uid as a string.
                NimUIKit.startP2PSession(getActivity(), String.valueOf(attentionInfo.getUid()));
            }

            @Override
            public void onFindUser(AttentionInfo attentionInfo) {
                // Looks up the followed user's room and opens it. A failed request or an
                // unsuccessful result shows a toast, while a success with no room data does
                // nothing.
                Map<String, String> params = RequestParams.getDefaultParams();
                params.put("uid", String.valueOf(attentionInfo.getUid()));
                HttpCallbacks.getInstance().sendRequest(UriProvider.getUserRoom(), params, new HttpCallbacks.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<RoomInfo> response) {
                        handleResult(response);

                    }

                    @Override
                    public void onError(Exception e) {
                        ToastHelper.showLong("数据异常");
                    }

                    public void handleResult(ServiceResult<RoomInfo> result) {
                        if (result == null || !result.isSuccess()) {
                            ToastHelper.showLong("数据异常");
                            return;
                        }
                        if (result.getData() != null) {
                            // Enters the room using the uid carried by the returned RoomInfo, not
                            // the uid of the tapped row.
                            AVRoomActivity.start(getActivity(), result.getData().getUid());

                        }

                    }
                });
            }

            @Override
            public void onUnfollow(AttentionInfo item, int position) {
                // Saved so the attentionResult observer knows which row to drop once the unfollow
                // result arrives.
                clickedPosition = position;
                UserActionUtils.sendPraise(2, false, item.uid);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
    }

    /**
     * Increments before requesting; the result callbacks then store the page that the result
     * reports.
     */
    private void loadNextPage() {
        page++;
        requestAttentionList();
    }

    private void observeAttentionResult() {
        LiveEventBus
                .get("attentionResult", AttentionResultBean.class)
                .observe(
                        this, new Observer() {
                            @Override
                            public void onChanged(Object object) {
                                handleResult((AttentionResultBean) object);
                            }

                            // A fans-side change reloads from page 1. Otherwise an unfollow result
                            // (isAttention false) removes the row at clickedPosition and switches
                            // to the empty state when no rows remain. A follow result that is not
                            // fans-side changes nothing here.
                            public void handleResult(AttentionResultBean attentionResultBean) {
                                if (attentionResultBean.isOperateFans()) {
                                    page = 1;
                                    requestAttentionList();
                                } else if (!attentionResultBean.isAttention()) {
                                    adapter.remove(clickedPosition);
                                    if (adapter.getData().size() == 0) {
                                        showNoData();
                                    }
                                }
                            }
                        });
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        page = 1;
        requestAttentionList();
    }

    private void requestAttentionList() {
        // Uses a fixed page size of 10 for the logged-in uid; the answer arrives later through
        // onGetAttentionList or onGetAttentionListFail.
        CoreManager.getCore(AttentionCore.class).getAttentionList(CoreManager.getCore(IAuthCore.class).getCurrentUid(), page, 10);
    }

    /**
     * First pushes the follow count to tab 1 of the ContactsFragment at index 1 of the parent's
     * fragment manager, before the adapter changes. On page 1 the count is the new list's size; on
     * later pages the new rows are added to those already shown, e.g. 10 shown plus 4 new gives
     * 14. An empty page 1 shows the empty state, and an empty later page ends load-more.
     */
    @CoreEvent(coreClientClass = AttentionCoreClient.class)
    public void onGetAttentionList(List<AttentionInfo> attentionInfoList, int page) {
        ((ContactsFragment) getParentFragment().getFragmentManager().getFragments().get(1)).updateTabCount(1, page == 1 ? attentionInfoList.size() : adapter.getData().size() + attentionInfoList.size());
        this.page = page;
        if (!ListUtils.isEmpty(attentionInfoList)) {
            if (this.page == 1) {
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);
                adapter.setList(attentionInfoList);
                // With fewer than 10 rows on page 1 there is no second page, so load-more is
                // turned off; a full page 1 turns it back on.
                if (attentionInfoList.size() < 10) {
                    adapter.getLoadMoreModule().setEnableLoadMore(false);
                } else {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
            } else {
                // Later pages close the pending load-more before appending their rows.
                adapter.getLoadMoreModule().loadMoreComplete();
                adapter.addData(attentionInfoList);
            }
        } else {
            if (this.page == 1) {
                showNoData(getString(R.string.no_attention_text));
            } else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
        }
    }

    /**
     * A page 1 failure stops the refresh spinner and shows the network-error state; a later page
     * marks load-more as failed and toasts the error text.
     */
    @CoreEvent(coreClientClass = AttentionCoreClient.class)
    public void onGetAttentionListFail(String error, int page) {
        this.page = page;
        if (this.page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
            toast(error);
        }
    }

    /**
     * Removes every valid row whose uid matches, whatever isPraise is, then redraws the whole
     * list; an already empty list is left untouched.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid, boolean isPraise) {
        List<AttentionInfo> attentionList = adapter.getData();
        if (!ListUtils.isEmpty(attentionList)) {
            ListIterator<AttentionInfo> listIterator = attentionList.listIterator();
            while (listIterator.hasNext()) {
                AttentionInfo item = listIterator.next();
                if (item.isValid() && item.getUid() == uid) {
                    listIterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReloadData() {
        showLoading();
        requestAttentionList();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_list_attention;
    }
}
