package com.nornevel.component_mine.ui.bankcard;

import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.MyBankBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class BankCardListAdapter extends BaseQuickAdapter<MyBankBean, BaseViewHolder> {

    public BankCardListAdapter() {
        super(R.layout.item_black);
    }

    protected void bindItem(BaseViewHolder view, MyBankBean itemData) {
        QMUIRoundButton qmui_back = view.getView(R.id.qmui_back);
        ImageView imageView5 = view.getView(R.id.imageView5);
        TextView tv_blakname = view.getView(R.id.tv_blakname);
        TextView tv_blaktip = view.getView(R.id.tv_blaktip);
        TextView tv_blaknumber = view.getView(R.id.tv_blaknumber);

        tv_blaknumber.setText(itemData.getBankcard());
        tv_blakname.setText(itemData.getBank());
        ImageLoader.load(itemData.getPic(),imageView5);

        view.addOnClickListener(R.id.qmui_back);
        view.addOnLongClickListener(R.id.qmui_back);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyBankBean myBankBean) {
        bindItem(baseViewHolder,myBankBean);
    }
}
