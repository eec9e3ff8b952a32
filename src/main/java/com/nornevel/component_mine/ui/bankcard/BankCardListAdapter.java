/*
 * Binds each MyBankBean to one row of the item_black layout. BaseQuickAdapter calls convert for
 * every visible row, and convert passes the work to bindItem. bindItem fills in the card number,
 * the bank name and the bank image. It also registers click and long-click on the qmui_back child,
 * so the hosting screen's item-child listeners receive both gestures for that row.
 */
package com.nornevel.component_mine.ui.bankcard;

import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.MyBankBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;

public class BankCardListAdapter extends BaseQuickAdapter<MyBankBean, BaseViewHolder> {

    /**
     * The layout id passed to super is inflated for every row, so it must contain every child id
     * that bindItem looks up.
     */
    public BankCardListAdapter() {
        super(R.layout.item_black);
    }

    protected void bindItem(BaseViewHolder helper, MyBankBean itemData) {
        ImageView imageView5 = helper.getView(R.id.imageView5);
        TextView tv_blakname = helper.getView(R.id.tv_blakname);
        TextView tv_blaknumber = helper.getView(R.id.tv_blaknumber);

        tv_blaknumber.setText(itemData.getBankcard());
        tv_blakname.setText(itemData.getBank());
        ImageLoader.load(itemData.getPic(),imageView5);

        // Without these two calls the item-child click and long-click listeners set on the adapter
        // never fire for qmui_back.
        helper.addOnClickListener(R.id.qmui_back);
        helper.addOnLongClickListener(R.id.qmui_back);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyBankBean myBankBean) {
        bindItem(baseViewHolder,myBankBean);
    }
}
