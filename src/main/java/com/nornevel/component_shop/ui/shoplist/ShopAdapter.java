/*
 * Renders each product row from item_shop with picture, name and an HTML-styled price. Tapping the
 * picture opens the product detail screen through ARouter. BaseQuickAdapter calls convert for each
 * row, and convert delegates to bindProduct.
 */
package com.nornevel.component_shop.ui.shoplist;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.ProductBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;

public class ShopAdapter extends BaseQuickAdapter<ProductBean.ProListBean, BaseViewHolder> {

    /**
     * Like the image view, these are fetched again from the holder on every bind, so they hold the
     * views of the last bound row.
     */
    private TextView nameView;
    private TextView priceView;

    @Override
    protected void convert(BaseViewHolder holder, ProductBean.ProListBean product) {
        bindProduct(holder, product);
    }

    public ShopAdapter() {
        super(R.layout.item_shop);
    }

    protected void bindProduct(BaseViewHolder holder, final ProductBean.ProListBean product) {
        ImageView imageView = holder.getView(R.id.img_image);
        nameView = holder.getView(R.id.tv_product);
        priceView = holder.getView(R.id.tv_moneysize);

        ImageLoader.loadImage(product.getPic(), imageView, 4);
        nameView.setText(product.getProductname());
        // The view shows, for example, "¥12.5元" with a small red ¥ and a big red price.
        priceView.setText(Html.fromHtml("</small><small><font color='red'>¥</font></small><big><font color='red'>" + product.getWebprice() +
                "</font></big>元"));

        // The listener captures the final product of this bind, so each tap sends the id of the
        // product the row shows right now.
        holder.getView(R.id.img_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The path has to match the @Route path of the detail activity, which receives the
                // product id as an int extra under the key productid.
                ARouter.getInstance().build("/shop/GoodDeatilActivity")
                        .withInt("productid", product.getId())
                        .navigation();


            }
        });


    }
}
