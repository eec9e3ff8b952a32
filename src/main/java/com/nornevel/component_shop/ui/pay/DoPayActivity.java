/*
 * Shows an order's number and amount and starts payment on a tap. BaseActivity's onCreate calls
 * getIntentData before initView, so snList and total are read from rootBundle before the two
 * TextViews are filled. The pay button then calls pay, which closes the page only when
 * PayService.pay returns true.
 */
package com.nornevel.component_shop.ui.pay;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nornevel.component_shop.R;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.utils.ToastUtils;

import stubs.billing.PayService;

/**
 * 支付订单: 订单号 (snlist) 和应付金额 (total), 付款交给支付服务
 */
@Route(path = "/pay/DoPayActivity")
public class DoPayActivity extends BaseActivity {
    private String snList;
    private String total;

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_dopay;
    }

    @Override
    protected String getTitleText() {
        return "支付订单";
    }

    @Override
    protected void getIntentData() {
        // A missing key falls back to an empty string, so the label shows only its prefix instead
        // of "null".
        snList = rootBundle.getString("snlist", "");
        total = rootBundle.getString("total", "");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_sn)).setText("订单号: " + snList);
        ((TextView) findViewById(R.id.tv_total)).setText("应付金额: ¥" + total);
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * On false the page stays open, so the user can tap pay again.
     */
    private void pay() {
        if (PayService.pay(snList, total)) {
            ToastUtils.showToast("支付成功");
            finish();
        } else {
            ToastUtils.showToast("未支付: 支付没有完成");
        }
    }
}
