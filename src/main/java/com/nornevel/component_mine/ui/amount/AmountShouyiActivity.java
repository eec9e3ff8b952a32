/*
 * Shows the user's profit ranking. There are three tabs, each picking a profit type, and a paged
 * list fetched from the profit endpoint. A tab click sets profitType, restyles the tabs, resets
 * pageIndex to 0 and calls loadData. The adapter's load-more callback calls loadData again with
 * whatever pageIndex now holds. Each request remembers its own type and page, so only a response
 * that still matches the current state is applied, and pageIndex moves up by one after each
 * applied page. The first page also fills the rank and total-profit header.
 */
package com.nornevel.component_mine.ui.amount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.ProFitBean;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 收益排行
 */
@Route(path = "/mine/AmountShouyiActivity", extras = 110110)
public class AmountShouyiActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabOne, tabTwo, tabThree, tvNum, tvPriceAll;
    private FrameLayout frameNet;
    private RecyclerView recyclerView;
    private ShouYiAdapter adapter;
    /**
     * Zero-based page number sent as "index". A value of 0 means the first page, which decides
     * whether the header is updated, whether the full error view appears and whether the list is
     * replaced or appended.
     */
    private int pageIndex = 0;
    /**
     * Page size sent as "limit". A page that returns fewer items than this ends paging.
     */
    private int pageLimit = 8;
    /**
     * Profit type sent as "type", in the range 1 to 3 to match the three tabs. It starts at 1, so
     * tab one is highlighted first.
     */
    private int profitType = 1;


    @Override
    protected Object getLayoutId() {
        return R.layout.activity_shouyi;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View getLoadingTargetView() {
        // The loading, error and empty views are shown over this container, which initView
        // assigns.
        return frameNet;
    }

    @Override
    public void initView() {
        tabOne = (TextView) findViewById(R.id.shouyi1);
        tabTwo = (TextView) findViewById(R.id.shouyi2);
        tabThree = (TextView) findViewById(R.id.shouyi3);
        frameNet = (FrameLayout) findViewById(R.id.fra_net);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvPriceAll = (TextView) findViewById(R.id.tv_priceall);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        updateTabStyles();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShouYiAdapter();
        // Load more reuses loadData unchanged, because the previous successful page has already
        // moved pageIndex on to the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(null);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + BaseApplication.getInstance().getUserStorage().getUid());
        params.put("type", "" + profitType);
        params.put("limit", "" + pageLimit);
        params.put("index", "" + pageIndex);
        // Snapshot of this request's type and page. For example, if tab 2 is clicked while page 1
        // of type 1 is still in flight, that response carries type 1, which no longer equals
        // profitType 2, so it is dropped.
        final int type = profitType, index = pageIndex;
        HttpUtils.request("http://www.api-host.example/Api/User/profit", params, context, new HttpUtils.HttpCallback<HttpResult<ProFitBean>>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(Request call, Exception exception) {
                // The full-page error view with reload appears only when the current pageIndex is
                // 0; later pages only show the toast.
                if (pageIndex == 0) {
                    AmountShouyiActivity.this.showError("", new LoadingHelperView.OnClickReLoadListener() {
                        @Override
                        public void onClickReLoading() {
                            loadData(null);
                        }
                    });
                }
                ToastUtils.showToast(exception.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<ProFitBean> result) {
                if (type != profitType || index != pageIndex) {
                    return;
                }
                List<ProFitBean.RecordBean> items = result.data.getRecord();
                // On the first page the header is refreshed and the list is replaced rather than
                // extended.
                if (pageIndex == 0) {
                    showProfit(result.data);
                    // An empty first page stops load-more and shows the empty state. It returns
                    // before the increment, so pageIndex stays 0.
                    if (items.size() < 1) {
                        adapter.loadMoreEnd();
                        showEmpty("");
                        return;
                    }

                    // With pageLimit 8, a first page of 5 items disables load-more, while a full
                    // page of 8 keeps it enabled for the next request.
                    if (items.size() < pageLimit) {
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(false);
                    } else {
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(true);
                    }
                    adapter.setNewData(items);
                } else {
                    // On a later page, a short page disables load-more. A page of zero items
                    // returns before addData and before the increment, so nothing is appended.
                    if (items.size() < pageLimit) {
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(false);
                        if (items.size() == 0) {
                            return;
                        }
                    } else {
                        adapter.loadMoreComplete();
                    }
                    adapter.addData(items);
                }
                // Reached only after items were shown, so the next load-more asks for the
                // following page.
                pageIndex++;
            }
        });
    }

    private void showProfit(ProFitBean bean) {
        // Rank is shown with the 名 suffix and total profit with 元.
        tvNum.setText(bean.getMyrank() + "名");
        tvPriceAll.setText(bean.getMyprofit() + "元");
    }


    @Override
    protected String getTitleText() {
        return "收益排行";
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    private void updateTabStyles() {

        // The selected tab gets black 16sp text and the other two get gray 14sp. Any value outside
        // 1 to 3 leaves the styles as they are.
        switch (profitType) {
            case 1:
                tabOne.setTextColor(context.getResources().getColor(R.color.black));
                tabTwo.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tabThree.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tabOne.setTextSize(16);
                tabTwo.setTextSize(14);
                tabThree.setTextSize(14);
                break;
            case 2:
                tabTwo.setTextColor(context.getResources().getColor(R.color.black));
                tabOne.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tabThree.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tabTwo.setTextSize(16);
                tabOne.setTextSize(14);
                tabThree.setTextSize(14);
                break;
            case 3:
                tabThree.setTextColor(context.getResources().getColor(R.color.black));
                tabTwo.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tabOne.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tabThree.setTextSize(16);
                tabTwo.setTextSize(14);
                tabOne.setTextSize(14);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each tab restarts at page 0, so its first response replaces the list and header instead
        // of appending.
        if (id == R.id.shouyi1) {
            profitType = 1;
            updateTabStyles();
            pageIndex =0;
            loadData(null);
        } else if (id == R.id.shouyi2) {
            profitType = 2;
            updateTabStyles();
            pageIndex =0;
            loadData(null);
        } else if (id == R.id.shouyi3) {
            profitType = 3;
            updateTabStyles();
            pageIndex =0;
            loadData(null);
        }
    }
}
