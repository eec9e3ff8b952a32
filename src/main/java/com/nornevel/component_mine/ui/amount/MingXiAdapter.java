package com.nornevel.component_mine.ui.amount;

import android.widget.TextView;

import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.ProfitDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Binds each ProfitDetailBean to an item_mingxi row, filling the user, consume, price and date
 * text views in convert through bindItem.
 */
public class MingXiAdapter extends
        BaseQuickAdapter<ProfitDetailBean, BaseViewHolder> {

    public MingXiAdapter() {
        super(R.layout.item_mingxi);
    }

    /**
     * Overwritten on every bind, so these fields only ever hold the views of the most recently
     * bound row.
     */
    private TextView userNameView,putMoneyView,inMoneyView,dateView;

    @Override
    protected void convert(BaseViewHolder helper, ProfitDetailBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper,final ProfitDetailBean item) {
        userNameView = helper.getView(R.id.tv_name);
        putMoneyView = helper.getView(R.id.tv_putmoney);
        inMoneyView=helper.getView(R.id.tv_inmoney);
        dateView=helper.getView(R.id.tv_date);
        userNameView.setText(item.getUser());
        putMoneyView.setText(item.getConsume());
        inMoneyView.setText(item.getPrice());
        dateView.setText(item.getDate());

    }

}
