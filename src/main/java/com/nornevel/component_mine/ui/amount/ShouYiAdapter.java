/*
 * Ranking list adapter: each RecordBean row loads its avatar into img_head and fills in the name
 * and the price with a yuan suffix.
 */
package com.nornevel.component_mine.ui.amount;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.ProFitBean;
import com.prinelio.base_code.utils.ImageLoader;

/**
 * 收益排行的一行: 头像、用户、收益
 */
public class ShouYiAdapter extends BaseQuickAdapter<ProFitBean.RecordBean, BaseViewHolder> {

    public ShouYiAdapter() {
        super(R.layout.item_shouyi);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProFitBean.RecordBean item) {
        ImageLoader.load(item.getUserface(), helper.getView(R.id.img_head));
        // Plain concatenation, so "12.5" shows as 12.5元 and a null price shows as null元.
        helper.setText(R.id.tv_name, item.getUser())
                .setText(R.id.tv_price, item.getPrice() + "元");
    }
}
