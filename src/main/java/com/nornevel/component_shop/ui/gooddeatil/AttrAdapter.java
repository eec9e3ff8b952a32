/*
 * Renders one attribute group's options as checkboxes and keeps the product-detail activity's
 * selection in step with them. Checking an option stores its id and topic at this group's index in
 * the activity's selection lists. It then looks for the price entry whose key equals all selected
 * ids joined with underscores, and marks the option as the group's only checked one. Unchecking
 * clears that slot. After either change the activity refreshes its attribute lists and an
 * AttrEvent is posted.
 */
package com.nornevel.component_shop.ui.gooddeatil;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.ProductDeatilBean;
import com.nornevel.component_shop.bean.event.AttrEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AttrAdapter extends BaseQuickAdapter {

    private CheckBox checkBox;
    private GoodDeatilActivity activity;
    /**
     * Index of this adapter's group in the activity's attribute list and selection lists; those
     * lists must already hold an element at this index, since set does not grow them.
     */
    private int position;
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (ProductDeatilBean.AttrBean.AttrListBean) item);
    }

    public AttrAdapter(GoodDeatilActivity activity,int position) {
        super(R.layout.holder_attr);
        this.activity = activity;
        this.position = position;
    }

    protected void bindItem(final BaseViewHolder holder,final  ProductDeatilBean.AttrBean.AttrListBean item) {

        checkBox = holder.getView(R.id.ck_attr);

        checkBox.setText(item.getTopic());

        checkBox.setOnCheckedChangeListener(null); // a rebind must not report the old row's change
        // Only an ischecked of 1 shows checked; any other value unchecks.
        if (item.getIschecked() == 1){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ProductDeatilBean.AttrBean attrBean = activity.getAttrList().get(position);


                if (isChecked){
                    //添加数据，用于算库存和价格需要
                    // 给属性赋值
                    activity.getSelectedAttrIds().set(position,item.getId());
                    activity.getSelectedAttrTopics().set(position,item.getTopic());

                    //重新计算库存和价格
                    for (ProductDeatilBean.AttrPriceBean bean:activity.getAttrPriceList()){
                        // For selected ids 3 and 7 the key is "3_7"; an unselected slot is
                        // appended as the text null, giving a key such as "3_null". When no key
                        // matches, price and stock are left as they were.
                        if (bean.getKey_id().equals(joinKeys(activity.getSelectedAttrIds()))){
                            //更新UI价格和库存
                            String[] priceAndStock = {
                                    bean.getPrice(),
                                    bean.getStock()
                            };
                            activity.updatePriceAndStock(priceAndStock);
                        }
                    }

                    // holder.getPosition() indexes the group's option list, so the adapter rows
                    // must follow that list's order; the tapped option gets 1 and every other
                    // option 0.
                    for (int i = 0;i < attrBean.getAttrList().size(); ++i){
                        if (i == holder.getPosition()){
                            attrBean.getAttrList().get( holder.getPosition()).setIschecked(1);
                        }else{
                            attrBean.getAttrList().get(i).setIschecked(0);

                        }
                    }
                }else{
                    //去掉数据，用于算库存和价格需要
                    // 给属性赋值
                    activity.getSelectedAttrIds().set(position,null);
                    activity.getSelectedAttrTopics().set(position,null);

                    // Unchecking touches only the tapped option's flag and this group's selection
                    // slot; other groups keep their choices.
                    attrBean.getAttrList().get(holder.getPosition()).setIschecked(0);
                }

                //更新属性列表
                activity.refreshAttrAdapter();

                EventBus.getDefault().post(new AttrEvent());
            }
        });

    }

    /**
     * Joins with underscores, so ["3", "7"] gives "3_7" and an empty list gives a string of length
     * 0.
     */
    private String joinKeys(ArrayList<String> list) {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
                s += "_" + list.get(i);
        }
        if (s.length() > 0) {
            return s.substring(1);
        } else {
            return s;
        }
    }

}
