/*
 * Shows the user's messages a page at a time, filtered by the type extra, with pull-to-refresh,
 * load-more and per-row delete. initViews creates the presenter and adapter, attaches the
 * listeners and registers for EventBus. loadData builds userid, index, limit and type from
 * pageIndex and pageSize and hands them to the presenter, which calls back into reFreshUi,
 * showEmpty, showError or delect. Delete taps arrive from the adapter as MessageDelectEvent, go to
 * the presenter, and remove the row only once the server agrees.
 */
package com.nornevel.component_mine.ui.mymessage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.MesageBeanList;
import com.nornevel.component_mine.bean.event.MessageDelectEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的消息2
 */
@Route(path = "/mine/MyMessageListActivity", extras = 110110)
public class MyMessageListActivity extends BaseActivity implements MyMessageActivityView {


    MessagePresenter presenter;
    private RelativeLayout backLayout,contentLayout;

    private MessageAdapter messageAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private UserStorage userStorage;
    /**
     * pageIndex is the next page to request, starting at 0. pageSize 8 is both the limit sent and
     * the threshold for deciding that a page was the last.
     */
    private int pageIndex = 0, pageSize = 8;
    private FrameLayout netFrame;

    @Override
    protected Object getLayoutId() {
        return R.layout.layout_recycle;
    }

    @Override
    public void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        contentLayout= (RelativeLayout) findViewById(R.id.rl_contview);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swip);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        netFrame = (FrameLayout) findViewById(R.id.fra_net);
    }

    @Override
    protected void initListener() {



    }

    @Override
    protected void loadData(@Nullable Bundle bundle) {
        // Needs initViews to have run first, since userStorage and presenter are assigned there.
        Map<String, String> parmas = new HashMap<>();
        parmas.put("userid", userStorage.getUid() + "");
        parmas.put("index", pageIndex + "");
        parmas.put("limit", pageSize + "");
        // 0 is sent when the screen was opened without a type extra.
        parmas.put("type", getIntent().getIntExtra("type", 0) + "");

        presenter.loadMessages(parmas, swipeRefresh);
    }

    @Override
    protected String getTitleText() {
        return "通知消息";
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        // Registration lets onEventMain receive the delete events the adapter posts.
        EventBus.getDefault().register(this);
        userStorage = BaseApplication.getInstance().getUserStorage();
        presenter = new MessagePresenter(context, this);
        messageAdapter = new MessageAdapter(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(messageAdapter);

        swipeRefresh.setRefreshing(false);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 0, so reFreshUi replaces the list instead of
                // appending to it.
                pageIndex = 0;
                loadData(null);
            }
        });

        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {

            }
        });
        messageAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);

        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page pageIndex points to, which reFreshUi advanced after the
                // previous page.
                loadData(null);
            }
        });


    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected View getLoadingTargetView() {
        // asked for before initView finds netFrame
        return findViewById(R.id.fra_net);
    }

    @Override
    public void reLoad() {
        loadData(null);
    }

    @Override
    public void reFreshUi(ArrayList<MesageBeanList.MsgBean> array) {

        if (pageIndex == 0) {
            // If the first page is empty, paging ends and the empty view shows; pageIndex stays 0,
            // so a refresh asks for page 0 again.
            if (array.size() < 1) {//空数据
                messageAdapter.loadMoreEnd();
                showEmpty("暂无数据");
                ToastUtils.show("暂无数据");
                return;
            } else {
                // Fewer than pageSize rows means no later page exists: 5 of 8 turns load-more off,
                // while exactly 8 leaves it on.
                if (array.size() < pageSize) {//最后一页数据
                    messageAdapter.loadMoreComplete();
                    messageAdapter.setEnableLoadMore(false);
                } else {
                    messageAdapter.loadMoreComplete();
                    messageAdapter.setEnableLoadMore(true);
                }
            }
            // Replaces any earlier rows, which is what a refresh needs.
            messageAdapter.setNewData(array);
        } else {
            if (array.size() < pageSize) {//最后一页数据
                messageAdapter.loadMoreComplete();
                messageAdapter.setEnableLoadMore(false);
                // An empty later page returns before addData and before pageIndex++, so the index
                // stays on the page that came back empty.
                if (array.size() == 0)
                    return;
            } else {
                messageAdapter.loadMoreComplete();
            }
            messageAdapter.addData(array);

        }
        // Example with pageSize 8: page 0 returns 8 rows and the index becomes 1; page 1 returns 3
        // rows, which are appended, load-more turns off and the index becomes 2.
        pageIndex++;

    }

    @Override
    public void delect(int position) {
        if (messageAdapter != null) {
            // The position is the one captured when delete was tapped. Removing the last row
            // switches to the empty view.
            messageAdapter.remove(position);
            if (messageAdapter.getData().size() <= 0) {
                showEmpty("");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageDelectEvent event) {
        // Runs on the main thread. The row is only removed later, in delect, once the presenter
        // reports success.
        presenter.deleteMessage(event.getMessageid(), event.getPosition());
    }

}
