/*
 * Lists the user's withdrawal records on top of BaseRecyclerViewActivity, which supplies
 * recyclerView, pageIndex, pageSize and setData. requestData posts the user id, index and limit to
 * the cashback endpoint and hands the returned list straight to setData. Refresh and load-more are
 * both switched off here, and requestData never reads its isLoadMore flag. Rows are bound by the
 * callback registered in initAdapter.
 */
package com.nornevel.component_mine.ui.amount;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.IntegralBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.base.ui.BaseRecyclerViewActivity;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;
import com.zrq.divider.Divider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 *  提现记录
 *
 */

@Route(path = "/mine/AmountTiXianActivity", extras = 110110)
public class AmountTiXianActivity extends BaseRecyclerViewActivity<IntegralBean> {


    @Override
    protected int getItemLayoutId() {
        return R.layout.item_tixianrecord;
    }

    @Override
    protected void initAdapter() {
        setItemLayoutCallback(new IRecyclerView() {
            @Override
            public void setItemLayoutView(BaseViewHolder helper, Object item) {
                // Items arrive as Object and are cast, so the list must hold only IntegralBean.
                // Each row shows the date, the amount and the card text taken from getType.
                IntegralBean bean = (IntegralBean) item;
                helper
                        .setText(R.id.tv_date, bean.getDate())
                        .setText(R.id.tv_moneysize, bean.getPrice())
                        .setText(R.id.tv_outtip1, "到账银行卡:  " + bean.getType());
            }
        });
    }

    @Override
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fully transparent divider 8dp high, converted to pixels with dp2px, acts only as a gap
        // between rows.
        recyclerView.addItemDecoration(Divider.builder().color(Color.parseColor("#00000000")).height(ToastUtils.dp2px(8f)).build());
    }

    @Override
    protected void requestData(boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + BaseApplication.getInstance().getUserStorage().getUid());
        params.put("index", "" + pageIndex);
        params.put("limit", "" + pageSize);
        HttpUtils.request("http://www.api-host.example/Api/User/cashback", params, context, new HttpUtils.HttpCallback<HttpResult<ArrayList<IntegralBean>>>() {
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
                ToastUtils.showToast(exception.getMessage());
                // The error view with retry is shown only while pageIndex is 0; otherwise the
                // toast is the only feedback.
                if (pageIndex == 0) {
                    AmountTiXianActivity.this.showError("", new LoadingHelperView.OnClickReLoadListener() {
                        @Override
                        public void onClickReLoading() {
                            // Retry goes through loadData(null) rather than calling requestData
                            // directly.
                            loadData(null);
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // After the base handling, a server-reported failure always shows the reload error
                // view, whatever pageIndex is.
                super.onFail(code, msg);
                AmountTiXianActivity.this.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        loadData(null);
                    }
                });
            }

            @Override
            public void onSuccess(HttpResult<ArrayList<IntegralBean>> result) {
                setData(result.data);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "提现记录";
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a child view with id qmui_bind reacts; it opens the bind device management route.
        if (view.getId() == R.id.qmui_bind) {
            ARouter.getInstance().build("/mine/BindDeviceManagementActivity")
                    .navigation();
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // No further pages are requested, so only the first index is ever fetched.
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    protected boolean isDividerEnabled() {
        return false;
    }
}
