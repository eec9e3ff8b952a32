/*
 * Shows the logged-in user's team as a paged list under two tabs, with a banner and six count
 * fields above it. initData styles the tabs and attaches MyTeamAdapter, whose load-more callback
 * calls loadData. loadData posts userid, type, limit and index, then fills the header and replaces
 * or appends rows. teamType and pageIndex are shared state: onClick changes the tab and resets
 * pageIndex to 0 before loading, and each applied page advances pageIndex by one. Only the first
 * page (pageIndex 0) refreshes the header and can show the retry error view.
 */
package com.nornevel.component_mine.ui.myteam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.MyTeamBean;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.http.HttpClient;
import com.prinelio.base_code.http.HttpClient.HttpCallback;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

@Route(path = "/mine/MyTeamActivity", extras = 110110)//我的团队
public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bannerImage;
    private TextView tvUnderCount, tvTodayUnderCount, tvMonthUnderCount,
            tvAllCount, tvTodayAllCount, tvMonthAllCount;

    private TextView tvTabOne, tvTabTwo;

    private FrameLayout netFrame;
    private RecyclerView recyclerView;
    private MyTeamAdapter teamAdapter;

    /**
     * pageIndex is the zero-based number of the next page to request. A reply with fewer than
     * pageLimit rows is treated as the last page.
     */
    private int pageIndex = 0, pageLimit = 8;
    /**
     * Selected tab, sent as the type parameter. updateTabs styles only the values 1 and 2.
     */
    private int teamType = 1;


    @Override
    protected Object getLayoutId() {
        return R.layout.activity_team;
    }


    @Override
    public void initView() {
        netFrame = findViewById(R.id.fra_net);
        tvUnderCount = findViewById(R.id.tv_all1);
        bannerImage = findViewById(R.id.img_banner);
        tvTodayUnderCount = findViewById(R.id.tv_all2);
        tvMonthUnderCount = findViewById(R.id.tv_all3);

        tvAllCount = findViewById(R.id.tv_all4);
        tvTodayAllCount = findViewById(R.id.tv_all5);
        tvMonthAllCount = findViewById(R.id.tv_all6);

        tvTabOne = findViewById(R.id.xiashu1);
        tvTabTwo = findViewById(R.id.xiashu2);

        recyclerView = findViewById(R.id.recycler_view);

        tvTabOne.setOnClickListener(this);
        tvTabTwo.setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return netFrame;
    }

    @Override
    protected void initData() {
        // Styles the tabs for the default teamType 1 before any data arrives.
        updateTabs();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        teamAdapter = new MyTeamAdapter();
        // Reaching the last row asks for page pageIndex.
        teamAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(null);
            }
        });
        recyclerView.setAdapter(teamAdapter);


    }

    @Override
    protected void loadData(@Nullable Bundle bundle) {
        // Each call requests exactly page pageIndex of tab teamType. It is reached from load-more,
        // from tab clicks and from the retry view.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        stringMap.put("type", teamType + "");
        stringMap.put("limit", pageLimit + "");
        stringMap.put("index", pageIndex + "");
        // A reply for a tab or page left meanwhile is dropped.
        final int type = teamType, index = pageIndex;
        HttpClient.request("https://www.api.example/Api/User/myteam", stringMap, context, new HttpCallback<HttpResult<MyTeamBean>>() {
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
                // Only a failed first page swaps the content for the error view. Its retry reloads
                // page 0, because pageIndex has not moved. A later page keeps the rows already
                // shown and only gets the toast.
                if (pageIndex == 0) {
                    showError("", new LoadingHelperView.OnClickReLoadListener() {
                        @Override
                        public void onClickReLoading() {
                            loadData(null);
                        }
                    });
                }
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<MyTeamBean> result) {
                // Example: page 0 of tab 1 is requested and the user then taps tab 2. teamType is
                // now 2, so the tab 1 reply returns here untouched.
                if (type != teamType || index != pageIndex) {
                    return;
                }
                List<MyTeamBean.UserListBean> beans = result.data.getUserList();
                // First-page path: the header is refreshed and the list is replaced, not appended.
                if (pageIndex == 0) {
                    showSummary(result.data);
                    // An empty first page empties the list and returns before pageIndex++, so
                    // pageIndex stays 0.
                    if (beans.size() < 1) {
                        teamAdapter.setNewData(beans);
                        teamAdapter.loadMoreEnd();
                        return;
                    } else if (beans.size() < pageLimit) {
                        // Example: a first page of 5 rows with pageLimit 8 is the whole list, so
                        // load-more is switched off.
                        teamAdapter.loadMoreComplete();
                        teamAdapter.setEnableLoadMore(false);
                    } else {
                        // A full first page of 8 rows keeps load-more on, so reaching the end asks
                        // for page 1.
                        teamAdapter.loadMoreComplete();
                        teamAdapter.setEnableLoadMore(true);
                    }
                    // setNewData discards rows from an earlier tab or an earlier first page.
                    teamAdapter.setNewData(beans);
                } else {
                    // Example: page 2 returning 3 rows is appended, load-more turns off and
                    // pageIndex becomes 3. Returning 0 rows turns load-more off and leaves
                    // pageIndex unchanged.
                    if (beans.size() < pageLimit) {
                        teamAdapter.loadMoreComplete();
                        teamAdapter.setEnableLoadMore(false);
                        if (beans.size() == 0) {
                            return;
                        }
                    } else {
                        teamAdapter.loadMoreComplete();
                    }
                    teamAdapter.addData(beans);
                }
                // Advances only after a page's rows were applied, so the next load-more asks for
                // the following page.
                pageIndex++;
            }
        });

    }



    /**
     * Copies the banner image and the six counts into the header. Concatenating with an empty
     * string turns each value into text before setText.
     */
    private void showSummary(MyTeamBean pageBean) {
        ImageLoader.load(pageBean.getBanner(), bannerImage);
        tvUnderCount.setText(pageBean.getUnder_count() + "");
        tvTodayUnderCount.setText(pageBean.getToday_under_count() + "");
        tvMonthUnderCount.setText(pageBean.getMonth_undert_count() + "");

        tvAllCount.setText(pageBean.getAll_count() + "");
        tvTodayAllCount.setText(pageBean.getToday_all_count() + "");
        tvMonthAllCount.setText(pageBean.getMonth_all_count() + "");
    }

    /**
     * The selected tab gets black 16sp text and the other gray 14sp. Any other teamType leaves the
     * styling as it was.
     */
    private void updateTabs() {
        switch (teamType) {
            case 1:
                tvTabOne.setTextColor(context.getResources().getColor(R.color.black));
                tvTabTwo.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tvTabOne.setTextSize(16);
                tvTabTwo.setTextSize(14);
                break;
            case 2:
                tvTabTwo.setTextColor(context.getResources().getColor(R.color.black));
                tvTabOne.setTextColor(context.getResources().getColor(R.color.app_text_gray));
                tvTabTwo.setTextSize(16);
                tvTabOne.setTextSize(14);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.xiashu1) {
            teamType = 1;
            // Resetting to 0 sends the reply down the first-page path, so it refreshes the header
            // and replaces the list. Clicking the already active tab reloads it the same way.
            pageIndex = 0;
            loadData(null);
            updateTabs();

        } else if (id == R.id.xiashu2) {
            teamType = 2;
            pageIndex = 0;
            loadData(null);
            updateTabs();

        }
    }

    @Override
    protected String getTitleText() {
        return "我的团队";
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initListener() {

    }


}
