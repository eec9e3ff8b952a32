/*
 * Binds each product of the home data into an item_home_index row, showing its image, name, intro,
 * price and share income, and wires three click targets. The share button opens the invite-friend
 * screen only when isgoLogin returns true. The buy button and the whole card both open the goods
 * detail screen with the product id. BaseQuickAdapter calls convert for every row it binds, and
 * convert simply delegates to bindItem.
 */
package com.nornevel.component_home.home;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.component_home.R;
import com.nornevel.component_home.bean.HomeDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.utils.ImageLoader;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class HomeAdapter extends BaseQuickAdapter<HomeDataBean.ProlistBean, BaseViewHolder> {


    /**
     * 构造
     */
    public HomeAdapter() {
        super(R.layout.item_home_index);
    }


    /**
     * 绑定数据
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.ProlistBean item) {
        // Delegating keeps the binding in a protected method that a subclass can override without
        // touching convert.
        bindItem(helper, item);
    }


    /**
     * These fields are reassigned on every bindItem call and only hold the views of the row bound
     * most recently. The listeners below capture item, not these fields.
     */
    private ImageView imgGood;
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvPrice;
    private QMUIRoundButton btnShare;
    private QMUIRoundButton btnBuy;
    ConstraintLayout conBack;


    /**
     * 项目Item数据
     */
    protected void bindItem(final BaseViewHolder helper, final HomeDataBean.ProlistBean item) {
        imgGood = helper.getView(R.id.img_good);
        tvName = helper.getView(R.id.tv_name);
        tvTitle = helper.getView(R.id.tv_title);
        tvPrice = helper.getView(R.id.tv_price);
        btnShare = helper.getView(R.id.qmui_shared);
        btnBuy = helper.getView(R.id.qmui_buy);
        conBack = helper.getView(R.id.con_back);


        ImageLoader.loadImage(item.getPic(), imgGood);
        tvName.setText(item.getProductname());
        tvTitle.setText(item.getIntro());
        // Values are inserted as received, so a web price of 99 renders as the label, four spaces,
        // 99 and 元.
        tvPrice.setText("价格    " + item.getWebprice() + "元");
        btnShare.setText("分享赚" + item.getIncome() + "元");
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isgoLogin returns false, nothing is opened from here.
                if (BaseApplication.getInstance().getUserStorage().isgoLogin()) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/InviteFriendActiviy").navigation();
                }
            }
        });
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Listeners are replaced on every bind, so a recycled row always navigates with
                // the id of the item it currently shows.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/shop/GoodDeatilActivity").withInt("productid", item.getId()).navigation();
            }
        });
        conBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping anywhere on the card behaves exactly like the buy button.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/shop/GoodDeatilActivity").withInt("productid", item.getId()).navigation();
            }
        });

    }

}
