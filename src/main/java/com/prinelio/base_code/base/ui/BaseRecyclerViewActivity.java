/*
 * Turns BaseActivity into a paged list screen. initView creates a BaseQuickAdapter whose convert
 * hands every item to the IRecyclerView registered in initAdapter, then installs the layout
 * manager and adapter. initListener wires pull-to-refresh, child clicks and load-more, and
 * loadData requests the first page. pageIndex is the only paging state: onRefresh resets it to 0
 * and setData advances it after each page. requestData must therefore read pageIndex and pass its
 * result to setData.
 */
package com.prinelio.base_code.base.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 列表页基类: 下拉刷新, 分页加载更多, 条目子 View 点击.
 * 子类给出条目布局 (getItemLayoutId), 在 initAdapter 里用 setItemLayoutCallback 绑定条目,
 * 在 requestData 里请求第 pageIndex 页 (每页 pageSize 条, 从 0 开始) 并把结果交给 setData.
 */
public abstract class BaseRecyclerViewActivity<T> extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Binds one item's views; the item arrives typed as Object.
     */
    public interface IRecyclerView {
        void setItemLayoutView(BaseViewHolder helper, Object item);
    }

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Index of the next page to request, starting at 0.
     */
    protected int pageIndex = 0;
    protected int pageSize = 10;
    private IRecyclerView itemBinder;

    @Override
    protected Object getLayoutId() {
        return R.layout.layout_recycle;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.fra_net);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.swip);
        // convert calls itemBinder directly, so initAdapter must call setItemLayoutCallback before
        // the first item binds, or a NullPointerException follows.
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                itemBinder.setItemLayoutView(helper, item);
            }
        };
        initAdapter();
        initRecyclerView();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // When isRefreshEnabled returns false the pull gesture is turned off, but the listener is
        // still attached.
        refreshLayout.setEnabled(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemChildClickListener(this);
        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more leaves pageIndex alone, because setData already advanced it after
                    // the previous page.
                    requestData(false);
                }
            });
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The first load runs with pageIndex still 0, so setData replaces the list.
        requestData(true);
    }

    @Override
    public void onRefresh() {
        // Reset before the request, so the reply to this refresh replaces the list instead of
        // appending to it.
        pageIndex = 0;
        requestData(true);
    }

    protected void setItemLayoutCallback(IRecyclerView itemBinder) {
        this.itemBinder = itemBinder;
    }

    /**
     * 收到第 pageIndex 页: 第 0 页替换列表, 其余追加; 不满一页时不再加载更多
     */
    protected void setData(List<T> data) {
        // A null reply is treated as an empty page, so on page 0 the list is cleared and load-more
        // stops.
        if (data == null) {
            data = new ArrayList<>();
        }
        refreshLayout.setRefreshing(false);
        if (pageIndex == 0) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
        adapter.loadMoreComplete();
        // With pageSize 10, a reply of 10 items keeps load-more on. A reply of 7 is taken as the
        // last page and turns it off.
        adapter.setEnableLoadMore(isLoadMoreEnabled() && data.size() >= pageSize);
        // Advanced after every reply, so the next load-more asks for the following page; after the
        // first page it becomes 1.
        pageIndex++;
    }

    protected abstract int getItemLayoutId();

    /** 调用 setItemLayoutCallback */
    protected abstract void initAdapter();

    /**
     * Default vertical list. It is public and runs before the adapter is set, so a subclass can
     * install another layout manager.
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    protected abstract void requestData(boolean isRefresh);

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }
}
