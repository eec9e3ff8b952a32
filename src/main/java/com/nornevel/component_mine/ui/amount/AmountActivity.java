/*
 * Shows the user's earnings: the total amount, the frozen amount and the commission, all read from
 * the launching bundle. It also links to the detail list, the withdrawal record and a withdrawal
 * form. The base class calls the hooks. getIntentData reads the bundle and registers with
 * EventBus, and initViews and initListener rely on the views that initView looks up. Any
 * MoneyPutEvent posted while registered finishes this screen on the main thread.
 */
package com.nornevel.component_mine.ui.amount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.event.MoneyPutEvent;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(extras = 110110, path = "/mine/AmountActivity")
public class AmountActivity extends BaseActivity {
    private TextView tvPriceAmount;
    private TextView tvPriceFrozen;
    private TextView tvPriceBrokerage;
    private TextView tvPricePaid;
    private QMUIRoundButton btnWithdraw;
    private LinearLayout llDetail;
    private LinearLayout llRecord;
    private double amount;
    private String brokerageAmount;
    private String frozenAmount;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Registration happens while the intent data is read, before any view is looked up.
        EventBus.getDefault().register(this);
        // The string amounts default to "0.00" when the caller omits them. The frozen amount uses
        // the key frezeamount, so callers must use that exact spelling.
        frozenAmount = rootBundle.getString("frezeamount", "0.00");
        brokerageAmount = rootBundle.getString("brokerageamount", "0.00");
        // amount is a double while the other two are strings, so it is shown with Java's double
        // formatting, e.g. 12.5 rather than 12.50, and it defaults to 0.0.
        amount = rootBundle.getDouble("amount", 0);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_profit;
    }

    @Override
    protected void loadData(@Nullable Bundle bundle) {

    }

    @Override
    protected void initListener() {

        llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/AmountMingXiActivity").navigation();
            }
        });

        llRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/AmountTiXianActivity").navigation();
            }
        });


        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form receives type 1 and the total as a string built from the double, so an
                // amount of 12.5 is passed as "12.5".
                ARouter.getInstance().build("/mine/MoneyputActivity")
                        .withString("title", "提现")
                        .withInt("type", 1)
                        .withString("amount", amount + "")
                        .navigation();
            }
        });

    }


    @Override
    public void initView() {
        tvPriceAmount = (TextView) findViewById(R.id.tv_price1);
        tvPriceFrozen = (TextView) findViewById(R.id.tv_price2);
        tvPriceBrokerage = (TextView) findViewById(R.id.tv_price3);
        tvPricePaid = (TextView) findViewById(R.id.tv_price4);
        btnWithdraw = (QMUIRoundButton) findViewById(R.id.tv_tixian);
        llDetail = (LinearLayout) findViewById(R.id.ll_mingix);
        llRecord = (LinearLayout) findViewById(R.id.ll_jilu);
    }

    @Override
    protected View getLoadingTargetView() {
        // fra_net is the container that the base class's loading and error states are drawn over.
        return findViewById(R.id.fra_net);
    }

    @Override
    protected int getTitleType() {
        return 0;
    }


    @Override
    protected void initViews() {
        // Concatenating with an empty string turns the double into its display text.
        tvPriceAmount.setText(amount + "");
        tvPriceFrozen.setText(frozenAmount + "");
        // 佣金一栏显示 brokerageamount
        tvPriceBrokerage.setText(brokerageAmount + "");
    }


    //主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MoneyPutEvent event) {
        // Any MoneyPutEvent finishes this screen, whatever it contains.
        finish();
    }

    @Override
    protected String getTitleText() {
        return "我的收益";
    }

}
