/*
 * Binds each favourite entry to a swipeable row showing an image, a title, and either a price or a
 * date depending on the type fixed at construction. Tapping the row opens the product detail
 * route. The delete button sends just that entry to the activity's presenter for removal. The
 * selection checkbox writes its state into the bean's PosCheck, then recounts every checked bean
 * to tell the activity whether its bottom buttons are active.
 */
package com.nornevel.component_shop.ui.collect;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.CollectionBean;
import com.nornevel.component_shop.ui.CollectShopActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.widget.SwipeMenuLayout;

import java.util.ArrayList;

public class CollectShopAdapter extends BaseQuickAdapter {

    private SwipeMenuLayout swipeMenuLayout;
    private LinearLayout itemLayout;
    private CheckBox chooseCheckBox;
    private ImageView leftImage;
    private TextView titleText;
    private TextView addressText;
    private TextView priceText;
    private TextView freightText;
    private TextView deleteText;
    private CollectShopActivity activity;
    /**
     * Set by the caller and never changed here; 0 binds the price, any other value binds the date,
     * and the same value is passed to removeCollects to pick the delete request.
     */
    int type = 0;
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (CollectionBean) item);
    }

    public CollectShopAdapter(CollectShopActivity activity, int type) {
        super(R.layout.holder_foot);
        this.activity = activity;
        this.type = type;
    }

    /**
     * The view fields are looked up again on every bind and only hold the last bound row; the
     * listeners below reach their row through the captured holder and bean instead.
     */
    protected void bindItem(final BaseViewHolder holder, final CollectionBean bean) {
        swipeMenuLayout = holder.getView(R.id.main_item);
        itemLayout = holder.getView(R.id.ll_item);
        chooseCheckBox = holder.getView(R.id.che_choose);
        leftImage = holder.getView(R.id.im_left);
        titleText = holder.getView(R.id.tv_title);
        addressText = holder.getView(R.id.tv_address);
        priceText = holder.getView(R.id.tv_price);
        freightText = holder.getView(R.id.tv_freight);
        deleteText = holder.getView(R.id.tv_delete);

        ImageLoader.loadImage(bean.getPic(),leftImage);
        titleText.setText(bean.getGoodsname());
        // For type 0 and a price of 25, the HTML renders a small red ¥, a red 25 and a grey 元.
        if(type == 0){
            priceText.setText(Html.fromHtml("<small><font color='red'>¥</font></small><font color='red'>"+bean.getPrice()+ "</font>"+"<font color='#BBBBBB'>元"));
        }else{
            freightText.setText(bean.getDate());
        }

        // The checkbox is hidden unless the bean asks for it, but its checked state is still set
        // below so it is right whenever it is shown.
        if (bean.isIsvisibility()){
            chooseCheckBox.setVisibility(View.VISIBLE);
        }else{
            chooseCheckBox.setVisibility(View.GONE);
        }
        chooseCheckBox.setOnCheckedChangeListener(null); // a rebind must not report the old row's change
        // A bean with no PosCheck shows unchecked, whatever row the recycled box showed before.
        if (bean.getPosCheck() != null){
            chooseCheckBox.setChecked(bean.getPosCheck().ischeck());
        }else{
            chooseCheckBox.setChecked(false);
        }

        // The bean's gid must parse as an int, or the tap throws NumberFormatException.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/shop/GoodDeatilActivity").
                        withInt("productid", Integer.parseInt(bean.getGid())).
                        navigation();
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<CollectionBean> beans = new ArrayList<>();
                // This marks the bean itself as checked at its current adapter position, because
                // `beans` holds the same object. The delete request then carries just this one bean.
                bean.setPosCheck(new CollectionBean.PosCheck(holder.getPosition(), true));
                beans.add(bean);
                // The uid from user storage must parse as an Integer; the presenter joins the bean
                // ids and, on success, hands this same list back to the view for removal.
                activity.getPresenter().removeCollects(type, Integer.valueOf(activity.getUserStorage().getUid()),beans);
            }
        });

        chooseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Replaces any earlier PosCheck on this bean with the new state and the row's
                // current position.
                bean.setPosCheck(new CollectionBean.PosCheck(holder.getPosition(), isChecked));
                //更新按钮
                int check = 0;
                // A full scan of getData() on each toggle: with three beans and one checked, check
                // is 1 and the buttons are enabled; unchecking that one gives 0 and disables them.
                for (Object item : getData()) {
                    CollectionBean b = (CollectionBean) item;
                    if (b.getPosCheck() != null && b.getPosCheck().ischeck()){
                        check ++;
                    }
                }
                if (check == 0){
                    activity.updateBottomButtons(false);
                }else{
                    activity.updateBottomButtons(true);
                }
            }
        });
    }


}
