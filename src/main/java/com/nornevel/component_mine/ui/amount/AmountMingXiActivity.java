/*
 * Shows a paged list of earnings details with three tabs, each selecting the type sent to the
 * profitDetail endpoint. loadData builds the request from the current tabType and pageIndex, and
 * the adapter's load-more listener calls it again for the next page. A tab click resets pageIndex
 * to 0, restyles the tabs and reloads. The success callback first discards responses whose tab or
 * page no longer match. It then replaces or appends the rows and decides whether more pages
 * remain. Only after that does it increment pageIndex, which therefore names the next page to
 * fetch.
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
import com.nornevel.component_mine.bean.ProfitDetailBean;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@Route(path = "/mine/AmountMingXiActivity", extras = 110110)
public class AmountMingXiActivity extends BaseActivity implements View.OnClickListener {
    private MingXiAdapter adapter;
    private RecyclerView rvList;


    private FrameLayout frameNet;

    /**
     * Zero-based index of the next page to request. It advances only on a successful response that
     * is still current, and a tab click resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * Also the last-page threshold: a response with fewer than 8 rows turns load-more off.
     */
    private int pageSize = 8;

    /**
     * Selected tab, 1 to 3; it is sent as the request type and read by updateTabStyles.
     */
    private int tabType = 1;
    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;


    @Override
    protected Object getLayoutId() {
        return R.layout.activity_mignxi;
    }

    @Override
    public void initView() {
        tvTab1 = (TextView) findViewById(R.id.shouyi1);
        tvTab2 = (TextView) findViewById(R.id.shouyi2);
        tvTab3 = (TextView) findViewById(R.id.shouyi3);
        frameNet = (FrameLayout) findViewById(R.id.fra_net);
        rvList = (RecyclerView) findViewById(R.id.recycler_view);
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvTab3.setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return frameNet;
    }

    @Override
    protected int getTitleType() {
        return 0;
    }

    @Override
    protected void initViews() {
        // Styles the tabs for the starting tabType of 1 before any data arrives.
        updateTabStyles();

        rvList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MingXiAdapter();
        // Each load-more request reuses loadData, which fetches the page at the current pageIndex.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(null);
            }
        });
        rvList.setAdapter(adapter);

    }

    @Override
    protected void loadData(@Nullable Bundle bundle) {
        Map<String, String> maps = new HashMap<>();
        maps.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        maps.put("type", tabType + "");
        maps.put("limit", pageSize + "");
        maps.put("index", pageIndex + "");
        // Taking a snapshot of the tab and page lets onSuccess recognise a response to a request
        // made before the user switched tabs or another page loaded.
        final int type = tabType, index = pageIndex;
        HttpUtils.request("http://www.app-backend.example/Api/User/profitDetail",
                maps,
                context, new HttpUtils.HttpCallback<HttpResult<ArrayList<ProfitDetailBean>>>() {
                    @Override
                    public void onStart() {
                        showLoading("");
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Request call, Exception e) {
                        // A failure shows the error view only while the list is still on its first
                        // page; otherwise the rows already shown stay and the message is only
                        // toasted.
                        if (pageIndex == 0)
                            showError("", new LoadingHelperView.OnClickReLoadListener() {
                                @Override
                                public void onClickReLoading() {
                                    loadData(null);
                                }
                            });
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<ArrayList<ProfitDetailBean>> result) {
                        // Example: a request for tab 1, page 0 is still running when the user taps
                        // tab 2, so tabType becomes 2. The late tab 1 response has type 1 ≠ 2 and
                        // is dropped, so it neither overwrites the list nor advances pageIndex.
                        if (type != tabType || index != pageIndex) {
                            return;
                        }
                        if (pageIndex == 0) {
                            // First-page cases with pageSize 8. With 0 rows the empty view is
                            // shown and the method returns before pageIndex changes. With 5 rows
                            // the list is replaced and load-more is turned off. With 8 rows the
                            // list is replaced and load-more stays on.
                            if (result.data.size() < 1) {
                                adapter.loadMoreEnd();
                                showEmpty("");
                                return;
                            } else if (result.data.size() < pageSize) {
                                adapter.loadMoreComplete();
                                adapter.setEnableLoadMore(false);
                            } else {
                                adapter.loadMoreComplete();
                                adapter.setEnableLoadMore(true);
                            }
                            // setNewData replaces any rows from the previous tab rather than
                            // adding to them.
                            adapter.setNewData(result.data);
                        } else {
                            // For later pages, a short result disables further loading, and an
                            // empty one returns without appending or advancing pageIndex.
                            if (result.data.size() < pageSize) {
                                adapter.loadMoreComplete();
                                adapter.setEnableLoadMore(false);
                                if (result.data.size() == 0) {
                                    return;
                                }
                            } else {
                                adapter.loadMoreComplete();
                            }
                            // Appending keeps earlier pages, so after two full pages of 8 rows the
                            // list holds 16 items and pageIndex is 2.
                            adapter.addData(result.data);
                        }
                        // Reached only after the rows have been applied, so the next loadData asks
                        // for the following page.
                        pageIndex++;
                    }
                });

    }

    @Override
    protected void initListener() {

    }

    private void updateTabStyles() {
        // The selected tab gets black 16sp text and the other two gray 14sp; a tabType outside 1
        // to 3 leaves the styles unchanged.
        switch (tabType) {
            case 1:
                tvTab1.setTextColor(context.getResources().getColor(R.color.black));
                tvTab2.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tvTab3.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tvTab1.setTextSize(16);
                tvTab2.setTextSize(14);
                tvTab3.setTextSize(14);
                break;
            case 2:
                tvTab2.setTextColor(context.getResources().getColor(R.color.black));
                tvTab1.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tvTab3.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tvTab2.setTextSize(16);
                tvTab1.setTextSize(14);
                tvTab3.setTextSize(14);
                break;
            case 3:
                tvTab3.setTextColor(context.getResources().getColor(R.color.black));
                tvTab2.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tvTab1.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tvTab3.setTextSize(16);
                tvTab2.setTextSize(14);
                tvTab1.setTextSize(14);

                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every tab click, even on the tab already selected, resets to page 0 and reloads.
        // pageIndex must be reset before loadData because loadData sends it and snapshots it.
        if (id == R.id.shouyi1) {
            tabType = 1;
            updateTabStyles();
            pageIndex = 0;
            loadData(null);
        } else if (id == R.id.shouyi2) {
            tabType = 2;
            pageIndex = 0;
            updateTabStyles();
            loadData(null);
        } else if (id == R.id.shouyi3) {
            pageIndex = 0;
            tabType = 3;
            updateTabStyles();
            loadData(null);
        }
    }

    @Override
    protected String getTitleText() {
        return "收益明细";
    }
}
