/*
 * Binds each attribute group to a row that holds a nested four-column grid, whose options are
 * shown by AttrAdapter.
 */
package com.nornevel.component_shop.ui.gooddeatil;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.ProductDeatilBean;

/**
 * Desc: 属性组列表, 每组一行, 组里的选项由 AttrAdapter 显示
 */
public class AttrlistAdapter extends BaseQuickAdapter<ProductDeatilBean.AttrBean, BaseViewHolder> {
    private GoodDeatilActivity activity;

    public AttrlistAdapter(GoodDeatilActivity activity) {
        super(R.layout.holder_attrlist);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductDeatilBean.AttrBean item) {
        RecyclerView options = holder.getView(R.id.recy_attr);
        // A fresh layout manager and adapter are created on every bind, so a recycled row never
        // keeps a previous group's options.
        options.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The group index comes from indexOf, a linear search by equals, so it reflects the item's
        // current place in the data list.
        AttrAdapter adapter = new AttrAdapter(activity, getData().indexOf(item));
        options.setAdapter(adapter);
        adapter.setNewData(item.getAttrList());
    }
}
