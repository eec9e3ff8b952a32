/*
 * Shows each category as a button labelled with its topic. Tapping it posts a CtagEvent carrying
 * the category id on the default EventBus, so any registered subscriber can react without holding
 * a reference to this adapter.
 */
package com.nornevel.component_shop.ui.shoplist;

import android.view.View;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.GClassBean;
import com.nornevel.component_shop.bean.event.CtagEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class CTagAdapter extends BaseQuickAdapter <GClassBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, GClassBean tag) {
        bindTag(holder, tag);
    }

    public CTagAdapter() {
        super(R.layout.item_button);
    }

    protected void bindTag(BaseViewHolder holder, final GClassBean tag) {
        TextView btOnclickView = holder.getView(R.id.bt_onclic);

        btOnclickView.setText(tag.getTopic());

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled button posts the id of the item it now shows.
        btOnclickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post(new CtagEvent(tag.getId()));

            }
        });


    }
}
