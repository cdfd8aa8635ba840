/*
 * Paged list screen base: initView takes the refresh layout and RecyclerView from
 * layout_base_hxz_list, runs the subclass hooks and installs the adapter. The page counter starts
 * at firstPage (1): lazy load and pull-to-refresh reset it, load-more increments it, and each then
 * calls requestData. The loaded result goes to handleListResult or one of the error handlers,
 * which fill or extend the adapter, end the refresh or load-more animation, and step the page back
 * when a later page fails. Scroll stops are reported to an optional OnListScrollListener.
 */
package com.hm.hxz.base.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public abstract class BaseMvpListFragment<T extends BaseQuickAdapter, V extends MvpView, P extends BasePresenter<V>>
        extends BaseMvpFragment<V, P> implements OnLoadMoreListener, OnRefreshListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public T adapter;
    private OnListScrollListener scrollListener;
    private int firstPage = 1;
    public int page = 1;
    public int pageSize = 20;
    public boolean autoLoadEnabled = true;
    private boolean hasScrolled = false;

    @Override
    public void initView() {
        onBeforeInitView();
        // The page is reset before any hook runs, so hooks and adapter setup see the first page.
        this.page = this.firstPage;
        this.refreshLayout = rootView.findViewById(R.id.srl_base_refresh);
        this.recyclerView = rootView.findViewById(R.id.rv_base_list);
        this.initListViews();
        this.onViewsInitialized();
        // Hook order: onBeforeInitView, initListViews, onViewsInitialized, then
        // createLayoutManager, createAdapter and onListReady. Only onListReady can rely on the
        // adapter being set.
        this.recyclerView.setLayoutManager(this.createLayoutManager());
        this.adapter = createAdapter();
        this.recyclerView.setAdapter(adapter);
        onListReady();
        // 滚动停止时：回到顶部（且曾向下滚动过）通知onListTop，否则通知onListScrolled
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state. The cast means createLayoutManager must return a
                // LinearLayoutManager or a subclass of it, or this throws when scrolling stops.
                if (newState == 0) {
                    int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
                    if (firstItem == 0 && hasScrolled) {
                        if (scrollListener != null) {
                            scrollListener.onListTop();
                        }
                    } else if (scrollListener != null) {
                        scrollListener.onListScrolled();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll sets the flag, and nothing resets it. After the first
                // downward scroll, each stop at item 0 reports onListTop.
                if (dy > 0) {
                    hasScrolled = true;
                }
            }
        });
    }

    public void setScrollListener(OnListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Overrides must keep returning a LinearLayoutManager type because the scroll listener casts
     * to it.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * 界面view初始化完毕后调用
     */
    protected void onListReady() {
    }

    /**
     * 在initView开始时调用
     */
    protected void onBeforeInitView() {
    }

    /**
     * 初始化所有的子空间
     */
    protected abstract void initListViews();

    public void onViewsInitialized() {
    }

    /**
     * 创建list的适配器
     */
    protected abstract T createAdapter();

    protected abstract void setupListeners();

    /**
     * 界面跟用户交互事件初始化
     */
    @Override
    public void bindListeners() {
        setupListeners();
        // The layout may lack the refresh view, so listeners are only attached when it was found.
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(this);
            this.refreshLayout.setOnLoadMoreListener(this);
        }
    }

    /**
     * 重新刷新数据 或第一次加载数据
     */
    @Override
    public void reloadData() {
        // Unlike onLazyLoad, this does not reset page; it requests whatever page is current.
        if (autoLoadEnabled) {
            showLoading();
        }
        requestData();
    }

    /**
     * 懒加载
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Lazy loading always starts again from the first page, dropping any load-more position.
        this.page = this.firstPage;
        if (autoLoadEnabled) {
            showLoading();
        }
        requestData();
    }

    /** Back to the first page. */
    public void resetState() {
        this.page = this.firstPage;
    }

    /** Ends the loading state once a page has arrived. */
    public void finishLoading() {
        hideStatus();
    }

    /**
     * 请求数据列表
     */
    public void requestData() {

    }

    /**
     * 下拉刷新请求
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.page = this.firstPage;
        requestData();
    }

    /**
     * 翻页请求
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request; failure handlers lower it again, so a retry asks
        // for the same page.
        this.page++;
        requestData();
    }

    public interface OnListScrollListener {
        void onListTop();

        void onListScrolled();
    }

    /**
     * 处理列表返回的数据
     */
    public <D> void handleListResult(ServiceResult<List<D>> result, String tip) {
        hideStatus();
        // A successful but empty first page falls to the else branch; on later pages it reaches
        // the empty check below and signals the end of the list.
        if (result != null && result.isSuccess()
                && (!ListUtils.isEmpty(result.getData()) || this.page != this.firstPage)) {
            // First page replaces the whole list; later pages append. For example, page 3 with 20
            // items adds them after the existing ones.
            if (this.page == this.firstPage) {
                this.refreshLayout.finishRefresh();
                this.adapter.setList(result.getData());
            } else {
                if (ListUtils.isEmpty(
                        result.getData())) {
                    this.refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                this.adapter.addData(result.getData());
                this.refreshLayout.finishLoadMore();
            }
        } else {
            // A failure or an empty first page shows the empty view with tip and turns off
            // load-more.
            if (this.page == this.firstPage) {
                this.refreshLayout.finishRefresh();
                showNoData(tip);
                this.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Example: loading page 3 fails, so page goes back to 2 and the next load-more
                // asks for 3 again.
                this.page--;
                this.refreshLayout.finishLoadMore(true);
            }
        }
    }

    /**
     * 处理返回异常
     *
     * @param e 异常
     */
    public void handleError(Exception e) {
        hideStatus();
        // On the first page the error replaces the list with the network error view and load-more
        // is disabled. On later pages the loaded items stay and only a toast shows.
        if (this.page == this.firstPage) {
            this.refreshLayout.finishRefresh(false);
            showNetworkError();
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.page--;
            this.refreshLayout.finishLoadMore(false);
            toast(e.getMessage());
        }
    }

    /*
     * 处理返回异常
     *
     * @param e 异常
     */
    public void handleErrorWithTip(Exception e, String tip) {
        hideStatus();
        if (this.page == this.firstPage) {
            this.refreshLayout.finishRefresh(false);
            this.refreshLayout.finishLoadMoreWithNoMoreData();
            // Same as handleError, except that on the first page it shows the empty view with tip
            // when the network is up and the network error view only when it is down.
            if (NetworkUtil.isNetAvailable(getActivity())) {
                showNoData(tip);
            } else {
                showNetworkError();
            }
        } else {
            this.page--;
            this.refreshLayout.finishLoadMore(false);
            toast(e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_hxz_list;
    }
}
