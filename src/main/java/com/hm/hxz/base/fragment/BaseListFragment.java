/*
 * Generic paged list screen. The caller sets an adapter, URL and extra params through chained
 * setters, then setupList wires a RecyclerView with pull-to-refresh and load-more and fetches page
 * one. Each request sends the page number, page size and params. Page one replaces the list and
 * later pages append. Load-more ends on an empty or short page, on no network, or past maxPage. An
 * optional DataFilter picks rows out of the response in place of its data array.
 */
package com.hm.hxz.base.fragment;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;

import java.util.List;
import java.util.Map;

public class BaseListFragment extends BaseFragment {
    /**
     * Lets a caller extract rows from a response whose list is not under "data".
     */
    public interface DataFilter {
        List<SafeJsonObject> dataFilter(SafeJsonObject response);
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private DataFilter dataFilter;

    public int pageSize = 10;
    /**
     * Query key for the page number, changeable for endpoints that name it differently; the
     * pageSize key is fixed.
     */
    public String pageNumParam = "pageNum";
    private int pageNum = 1;
    //最大加载页数
    public int maxPage = 50;

    /**
     * Posts dialog dismissals from the request callbacks; nulled in onDetach so later callbacks
     * skip posting.
     */
    private Handler handler = new Handler();

    private BaseQuickAdapter adapter = null;

    private String url = "";

    private SafeJsonObject params = new SafeJsonObject();

    private String emptyText = "";
    public BaseListFragment setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_hxz_base_list;
    }

    @Override
    public void findViews() {
        recyclerView = mView.findViewById(R.id.rv_base_list);
        refreshLayout = mView.findViewById(R.id.refresh_layout_base_list);
    }

    @Override
    public void setupList() {
        // Without an adapter nothing is wired and no request is sent, so setAdapter must come
        // before setupList runs.
        if (getAdapter() == null){
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(getAdapter());
        getAdapter().setEmptyView(getEmptyView(recyclerView,getEmptyText()));
        getAdapter().getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        requestPage();
    }

    private void onLoadMore() {
        // The page advances before the checks; with maxPage 50, page 51 is still requested and
        // load-more is then ended.
        pageNum++;
        if (NetworkUtil.isNetAvailable(mContext)) {
            requestPage();
        }else {
            getAdapter().getLoadMoreModule().loadMoreEnd(true);
        }
        if (pageNum > maxPage){
            getAdapter().getLoadMoreModule().loadMoreEnd(true);
        }

    }


    private void onRefresh() {
        // Back to page 1 so the response replaces the list instead of appending to it.
        pageNum = 1;
        requestPage();
        refreshLayout.setRefreshing(true);
    }


    private void requestPage() {
        Map params =  RequestParams.getDefaultParams();
        params.put(pageNumParam, "" + pageNum);
        params.put("pageSize", "" + pageSize);
        SafeJsonObject json = getParams();
        // Caller params go in after pageNum and pageSize, so a key with the same name overrides
        // them.
        for (int i=0; i < json.keyNames().length ; i++){
            String key = json.keyNames()[i];
            params.put(key,json.stringOrEmpty(key));
        }
        HttpCallbacks.getInstance().doRequest(getUrl(), params, new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject response) {
                if (handler != null) handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDialogManager().dismissDialog();
                    }
                });
                //下拉动画隐藏
                refreshLayout.setRefreshing(false);
                // Any code other than 200 shows the server message, or a default text, and leaves
                // the list unchanged.
                if (response.intOrMinusOne("code") != 200){
                    toast(response.stringOr("message","网络异常"));
                    return;
                }
                List<SafeJsonObject> result;
                if (dataFilter != null) {
                    result = dataFilter.dataFilter(response);
                } else {
                    result = response.childList("data");
                }
                if (pageNum > 1) {
                    if (ListUtils.isEmpty(result)) {
                        getAdapter().getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        getAdapter().addData(result);
                        getAdapter().getLoadMoreModule().loadMoreComplete();
                    }
                } else if (pageNum == 1) {
                    getAdapter().setList(result);
                }
                //列表item数小于pageSize隐藏动画
                if (result.size() < pageSize) {
                    getAdapter().getLoadMoreModule().loadMoreEnd(true);
                }
            }

            @Override
            public void onError(Exception error) {
                refreshLayout.setRefreshing(false);
                //加载更多动画隐藏
                getAdapter().getLoadMoreModule().loadMoreComplete();
                // Completing and then ending load-more stops further automatic paging after a
                // failed request.
                getAdapter().getLoadMoreModule().loadMoreEnd(true);
                toast("网络异常");
                if (handler != null) handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getDialogManager().dismissDialog();
                    }
                });
            }
        });
    }

    public void setDataFilter(DataFilter filter) {
        this.dataFilter = filter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears pending dismiss posts so none run after detach.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void initData() {

    }

    public SafeJsonObject getParams() {
        return params;
    }

    public BaseListFragment setParams(SafeJsonObject params) {
        this.params = params;
        return this;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public BaseListFragment setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public BaseListFragment setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseListFragment setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
