/*
 * Shows the messages entry screen, whose two rows open the message list. The notification row
 * passes type 1 and the feedback row passes type 2 as the type extra. The list screen forwards
 * that number in its request, so these values decide which messages are fetched. initListener uses
 * the row fields, so initView must assign them first; this screen loads no data itself.
 */
package com.nornevel.component_mine.ui.mymessage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.R;
import com.prinelio.base_code.base.ui.BaseActivity;

/**
 * 我的消息
 */
@Route(path = "/mine/MyMessageActivity", extras = 110110)
public class MyMessageActivity extends BaseActivity {
    private RelativeLayout notifyLayout, feedbackLayout;

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initListener() {
        notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 is sent with the list request for the notification row.
                ARouter.getInstance().build("/mine/MyMessageListActivity").withInt("type", 1).navigation();

            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 is sent with the list request for the feedback row.
                ARouter.getInstance().build("/mine/MyMessageListActivity").withInt("type", 2).navigation();

            }
        });
    }

    @Override
    public void initView() {
        notifyLayout = (RelativeLayout) findViewById(R.id.ll_tongzhi);
        feedbackLayout = (RelativeLayout) findViewById(R.id.ll_fankui);
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading and error views of the base class are placed in fra_net.
        return findViewById(R.id.fra_net);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadData(@Nullable Bundle bundle) {


    }

    @Override
    protected String getTitleText() {
        return "消息";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void afterInit() {

    }
}
