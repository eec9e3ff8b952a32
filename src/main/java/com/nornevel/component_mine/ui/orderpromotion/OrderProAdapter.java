/*
 * Binds one OrderProBean per row of item_orderpro. The avatar and goods picture are loaded through
 * ImageLoader, and the user number, count and price are wrapped in fixed label text. Product name,
 * phone and order time are set as given. The view fields are overwritten on every convert call, so
 * outside it they refer to whichever row was bound last. In this layout tv_name holds the product
 * name, not the phone.
 */
package com.nornevel.component_mine.ui.orderpromotion;

import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.OrderProBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.widget.CircleImageView;

public class OrderProAdapter extends BaseQuickAdapter<OrderProBean, BaseViewHolder> {

    private CircleImageView avatarView;
    private TextView tvPhone;
    private TextView tvTime;
    private TextView tvCode;


    private ImageView goodsImage;
    private TextView tvProductName;
    private TextView tvQuantity;
    private TextView tvPrice;

    public OrderProAdapter() {
        super(R.layout.item_orderpro);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderProBean bean) {
        avatarView = baseViewHolder.getView(R.id.img_head);
        tvPhone = baseViewHolder.getView(R.id.tv_phone);
        tvTime = baseViewHolder.getView(R.id.tv_time);
        tvCode = baseViewHolder.getView(R.id.tv_code);
        goodsImage = baseViewHolder.getView(R.id.img_good);
        tvProductName = baseViewHolder.getView(R.id.tv_name);
        tvQuantity = baseViewHolder.getView(R.id.tv_size);
        tvPrice = baseViewHolder.getView(R.id.tv_price);

        ImageLoader.load(bean.getUserface(), avatarView);
        ImageLoader.load(bean.getPic(), goodsImage);

        tvCode.setText("邀请码：" + bean.getUsernumber());
        tvQuantity.setText("数量" + bean.getCount());
        tvProductName.setText(bean.getProductname());
        // The price text is the prefix, the raw goods_webprice value, then the suffix, with no
        // number formatting.
        tvPrice.setText("价格" + bean.getGoods_webprice() + "元");
        tvPhone.setText(bean.getPhone());
        tvTime.setText(bean.getOrder_time());
    }
}
