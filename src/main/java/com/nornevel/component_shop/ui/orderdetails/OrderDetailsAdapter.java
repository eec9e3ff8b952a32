/*
 * Binds one product line of an order for a BaseQuickAdapter list, using a single row layout. A row
 * can also act as a shop header, showing the shop name and a top divider, or as an order footer,
 * showing the remark, freight, invoice topic, service time, payable total, order number, account
 * and creation time. The row item's own flags decide which of these show, and the presenter sets
 * them on the first and last product. convert first re-looks-up every view through bindViews and
 * then fills them, and tapping the call area dials the row's mobile number.
 */
package com.nornevel.component_shop.ui.orderdetails;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.OrderMoreWaitPayBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.PhoneUtils;

public class OrderDetailsAdapter extends BaseQuickAdapter<OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity, BaseViewHolder> {

    /**
     * These view fields are reassigned by bindViews on every convert, so they always refer to the
     * row being bound and are meaningful only inside convert.
     */
    private ImageView ivProduct;
    private TextView tvHomeName;
    private TextView tvDesc;
    private TextView tvProductType;
    private TextView tvPrice;
    private TextView tvNumber;
    private LinearLayout llBottom;
    private TextView tvMark;
    private TextView tvFreight;
    private TextView tvNotes;
    private TextView tvLabel;
    private TextView tvDate;
    private TextView tvTotal;
    private LinearLayout llServer;
    private TextView tvOrderNumber;
    private TextView tvOrderUser;
    private TextView tvOrderDate;
    private LinearLayout llCall;
    private View topView;


    /**
     * Every row uses holder_order_wait_pay; header and footer sections are toggled per item
     * instead of using separate view types.
     */
    public OrderDetailsAdapter() {
        super(R.layout.holder_order_wait_pay);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity item) {
        // Must run before any field is used, or the fields would still point at the previously
        // bound row's views.
        bindViews(helper);
        // Visibility is set in both branches because RecyclerView reuses holders, so a recycled
        // header row would otherwise keep showing a shop name.
        if (item.isHeader()) {
            tvHomeName.setText(item.getHomeName());
            tvHomeName.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
        } else {
            tvHomeName.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }

        if (item.isBottom()) {
            llBottom.setVisibility(View.VISIBLE);
            // Footer text comes from the bottom data that the presenter attaches only to the last
            // product of an order.
            if (null != item.getData()) {
                tvMark.setText("备注 ： " + item.getData().getMessage());
                tvFreight.setText(item.getData().getFreight() + "元");
                tvNotes.setText(item.getData().getInvoicetopic());
                tvDate.setText(item.getData().getServicetime());
                // The total renders as HTML: a small black label, then a small red currency sign,
                // then the amount in large red text.
                tvTotal.setText(Html.fromHtml("<small color='#000000'>实需付款 ：</small><small><font color='red'>\u00a5</font></small><big><font color='red'>" + item.getData().getPayamount() + "</font></big>"));
                tvOrderNumber.setText("订单编号 ： " + item.getData().getOrder_sn());
                tvOrderUser.setText("交易账户 ： " + item.getData().getUser());
                tvOrderDate.setText("创建时间 ： " + item.getData().getOrder_time());
            }
        } else {
            llBottom.setVisibility(View.GONE);
        }

        ImageLoader.load(item.getPic(), ivProduct);
        tvDesc.setText(item.getProductname());
        // With no attribute name the line shows only the quantity, e.g. count 2 and unit "box"
        // give "数量 ：2box"; otherwise the attribute name and two spaces come first.
        if (TextUtils.isEmpty(item.getAttrname())) {
            tvProductType.setText("数量 ：" + item.getCount() + item.getProunit());
        } else {
            tvProductType.setText(item.getAttrname() + "  数量 ：" + item.getCount() + item.getProunit());
        }
        // e.g. price 12.5 and unit "kg" give "¥12.5元/kg".
        tvPrice.setText("\u00a5" + item.getPrice() + "元/" + item.getProunit());

        //dial the item's mobile number
        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is final, so the listener captures this row's own mobile number; the
                // listener is replaced each time the row is rebound.
                callSeller(item.getMobile());
            }
        });
    }

    protected void bindViews(BaseViewHolder helper) {
        // Each lookup uses an id from the row layout; a view missing from the layout would leave
        // its field null.
        topView = helper.getView(R.id.v_top);
        tvHomeName = helper.getView(R.id.tv_home_name);
        ivProduct = helper.getView(R.id.iv_product);
        tvDesc = helper.getView(R.id.tv_desc);
        tvProductType = helper.getView(R.id.tv_product_type);
        tvPrice = helper.getView(R.id.tv_price);
        tvNumber = helper.getView(R.id.tv_number);
        llBottom = helper.getView(R.id.ll_bottom);
        tvMark = helper.getView(R.id.tv_mark);
        tvFreight = helper.getView(R.id.tv_freight);
        tvNotes = helper.getView(R.id.tv_notes);
        tvLabel = helper.getView(R.id.textView6);
        tvDate = helper.getView(R.id.tv_date);
        tvTotal = helper.getView(R.id.tv_total);
        llServer = helper.getView(R.id.ll_server);
        llCall = helper.getView(R.id.ll_call);
        tvOrderNumber = helper.getView(R.id.tv_order_number);
        tvOrderUser = helper.getView(R.id.tv_order_user);
        tvOrderDate = helper.getView(R.id.tv_order_date);

        llServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    void callSeller(String phone) {
        // mContext is the context that BaseQuickAdapter holds; dialing is left to PhoneUtils.
        PhoneUtils.call(mContext, phone);
    }
}
