/*
 * Lists tracking steps, one row per InfolistBean, in the order the data list holds them.
 */
package com.nornevel.component_shop.ui.logisticsInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.LogisticsInfoBean;

/**
 * Desc: 物流轨迹, 每行时间和内容
 */
public class LogisticsInfoAdapter extends BaseQuickAdapter<LogisticsInfoBean.InfolistBean, BaseViewHolder> {

    public LogisticsInfoAdapter() {
        super(R.layout.holder_logistics_trace);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsInfoBean.InfolistBean item) {
        // Both texts are set on every bind, so a recycled row never shows the previous step's date
        // or content.
        helper.setText(R.id.tv_date, item.getDate());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
