/*
 * Binds one product row inside an order card: image, name, optional attribute name with quantity
 * and unit, and unit price. OrderFragmentAdapter creates one instance per bound order and feeds it
 * that order's proData.
 */
package com.nornevel.component_shop.ui.orderstatus.orderfragment;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.OrderStatusBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;

public class OrderItemAdapter extends BaseQuickAdapter<OrderStatusBean.ProDataEntity, BaseViewHolder> {
    private ImageView productImage;
    private TextView descText;
    private TextView productType;
    private TextView priceText;
    private TextView numberText;

    public OrderItemAdapter() {
        super(R.layout.item_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderStatusBean.ProDataEntity item) {
        bindProduct(helper, item);
    }

    /**
     * The fields are reassigned from each holder, so they describe only the row being bound. For
     * example, count 2 with prounit 件 shows 数量 ：2件; with attrname 红色 it shows 红色数量 ：2件.
     */
    protected void bindProduct(final BaseViewHolder helper, OrderStatusBean.ProDataEntity item) {
        productImage = helper.getView(R.id.iv_product);
        descText = helper.getView(R.id.tv_desc);
        productType = helper.getView(R.id.tv_product_type);
        priceText = helper.getView(R.id.tv_price);
        numberText = helper.getView(R.id.tv_number);

        ImageLoader.load(item.getPic(), productImage, 6);
        descText.setText(item.getProductname());

        if (TextUtils.isEmpty(item.getAttrname())) {
            productType.setText("数量 ：" + item.getCount() + item.getProunit());
        } else
            productType.setText(item.getAttrname() + "数量 ：" + item.getCount() + item.getProunit());
        // For example, price 5 with prounit 件 shows ¥5元/件.
        priceText.setText("¥" + item.getPrice() + "元/" + item.getProunit());
        // Registers ll_back as a child click target, which the parent adapter listens for through
        // its item-child click listener.
        helper.addOnClickListener(R.id.ll_back);

    }


}
