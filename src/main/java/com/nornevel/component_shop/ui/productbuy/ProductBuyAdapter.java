/*
 * Fills each row of the goods list from an order line item: convert casts the list's untyped item
 * to ProductOrderBean.OrderListEntity and hands it to bindItem, which looks up the row's views and
 * writes the image, name, spec, quantity and a styled price into them.
 */
package com.nornevel.component_shop.ui.productbuy;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.ProductOrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;

/**
 * 描述：商品选择适配
 */
public class ProductBuyAdapter extends BaseQuickAdapter {
    /**
     * These view fields are overwritten on every bindItem call, so they only ever refer to the row
     * bound most recently.
     */
    private TextView descText;

    private TextView typeText;

    private TextView priceText;

    private ImageView productImage;

    private TextView numberText;

    public ProductBuyAdapter() {
        super(R.layout.item_goods);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object obj) {
        // Every item in the adapter's data must be an OrderListEntity, otherwise this cast throws
        // ClassCastException.
        bindItem(holder, (ProductOrderBean.OrderListEntity) obj);
    }

    protected void bindItem(BaseViewHolder holder, ProductOrderBean.OrderListEntity item) {
        productImage = holder.getView(R.id.iv_product);
        descText = holder.getView(R.id.tv_desc);
        typeText = holder.getView(R.id.tv_product_type);
        priceText = holder.getView(R.id.tv_price);
        numberText = holder.getView(R.id.tv_number);

        ImageLoader.load(item.getPic(), productImage, 6);
        descText.setText(item.getGoodsname());
        typeText.setText(item.getAttr());
        // Appending "" turns the count into text, so setText takes it as a string; a bare int
        // would select the resource-id overload of setText.
        numberText.setText(item.getCount() + "");
        // Html.fromHtml turns the markup into styled text: a small red currency sign, the price in
        // large red type, then a small "元/" plus unit suffix, e.g. price 12.5 and units 个 read as
        // "¥12.5元/个".
        priceText.setText(Html.fromHtml("<small><font color='red'>¥</font></small><big><font color='red'>" +
                item.getPrice() + "</font></big><small color='#9900000'>元/" + item.getUnits() + "</small>"));

    }


}
