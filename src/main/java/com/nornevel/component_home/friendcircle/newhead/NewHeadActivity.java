/*
 * Shows one non-paginated list of posts fetched from the news-list endpoint, and opens a post's
 * page in a web view when its row is tapped. The base list activity drives the flow. It inflates
 * item_newhead for each row and calls the callback registered in initAdapter to bind a
 * PostlistBean. It also calls requestData, whose result is handed back through setData. Refresh,
 * load-more and the title bar are all switched off, so this class itself calls requestData again
 * only from the error view's reload button.
 */
package com.nornevel.component_home.friendcircle.newhead;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_home.R;
import com.nornevel.component_home.bean.PostlistBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.base.ui.BaseRecyclerViewActivity;
import com.prinelio.base_code.base.ui.BaseWebViewActivity;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;
import com.zrq.divider.Divider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@Route(path = "/home/NewHeadActivity")
public class NewHeadActivity extends BaseRecyclerViewActivity<PostlistBean> {


    @Override
    protected int getItemLayoutId() {
        return R.layout.item_newhead;
    }

    @Override
    protected void initAdapter() {
        // The base class passes each row's item untyped, so the cast to PostlistBean relies on
        // setData only ever receiving the list loaded by requestData.
        setItemLayoutCallback(new BaseRecyclerViewActivity.IRecyclerView() {
            @Override
            public void setItemLayoutView(BaseViewHolder helper, Object item) {
                PostlistBean post = (PostlistBean) item;
                // Registering ll_back as a child-click target is what routes a tap on the row into
                // onItemChildClick; without it the page would never open.
                helper.addOnClickListener(R.id.ll_back);
                ImageLoader.loadImage(post.getPic(), helper.getView(R.id.img_face));
                helper.setText(R.id.tv_title, post.getTopic())
                        .setText(R.id.tv_content, post.getIntro())
                        .setText(R.id.tv_time, post.getDate());
            }
        });
    }

    @Override
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The parsed colour has zero alpha, so the divider is an invisible 8dp gap between rows
        // rather than a visible line.
        recyclerView.addItemDecoration(Divider.builder().color(Color.parseColor("#00000000")).height(ToastUtils.dp2px(8.0F)).build());

    }

    @Override
    protected void requestData(final boolean isRefresh) {
        Map<String, String> maps = new HashMap<>();
        // The uid is concatenated with an empty string so it is sent as text, whatever type getUid
        // returns.
        maps.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        // No code in this class changes pageIndex or pageSize, so every call sends the same index
        // and limit held by the base class.
        maps.put("index", pageIndex + "");
        maps.put("limit", pageSize + "");
        maps.put("type", 3 + "");
        HttpUtils.request("http://www.app-backend.example/Api/News/getNewsList",
                maps,
                context, new HttpUtils.HttpCallback<HttpResult<ArrayList<PostlistBean>>>() {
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
                        // On failure the list area is replaced by an error view whose reload
                        // button repeats the request with isRefresh false; the exception message
                        // is also toasted.
                        showError("", new LoadingHelperView.OnClickReLoadListener() {
                            @Override
                            public void onClickReLoading() {
                                requestData(false);
                            }
                        });
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<ArrayList<PostlistBean>> result) {
                        // result.data goes straight to the base class, which decides how an empty
                        // list is shown.
                        setData(result.data);
                    }
                });

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is looked up before the id check. Only ll_back opens the page, passing the
        // topic as the title and the url as the address.
        PostlistBean bean = (PostlistBean) adapter.getData().get(position);
        if (view.getId() == R.id.ll_back) {
            BaseWebViewActivity.start(activity, bean.getTopic(), bean.getUrl());
        }
    }

    @Override
    protected String getTitleText() {
        return "新手引导";
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // With refresh and load-more both false, the list shows only what a single requestData
        // call returns.
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }
}
