/*
 * Binds each AddressBean in the list to the holder_address row layout through BaseQuickAdapter.
 * convert casts the item and hands it to bindAddress, which fills the name, phone and joined
 * address text. bindAddress also wires the edit and delete areas to post EventBus events that
 * carry the address or its id and the row position. The check icon and the ll_seladdress area are
 * registered as child clicks, so the adapter's child-click listener handles them. Only row 0 is
 * drawn with the selected icon.
 */
package com.nornevel.component_shop.ui.addresschage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.AddressBean;
import com.nornevel.component_shop.bean.event.AddressDeleteActioEvent;
import com.nornevel.component_shop.bean.event.AddressEditActioEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class AddressAdapter extends BaseQuickAdapter {
    /**
     * These view fields are overwritten on every bind, so they only ever point at the most
     * recently bound row's views.
     */
    private ImageView checkedImage;
    private ImageView editImage;
    private ImageView deleteImage;
    private TextView checkText;
    private TextView editText;
    private TextView deleteText;
    private TextView nameText;
    private TextView phoneText;
    private TextView positionText;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list must hold only AddressBean items; anything else throws ClassCastException here.
        AddressBean address = (AddressBean)item;
        bindAddress(helper, address);
    }

    public AddressAdapter() {
        super(R.layout.holder_address);
    }

    protected void bindAddress(final BaseViewHolder holder, final AddressBean address){
        checkedImage = holder.getView(R.id.iv_checked);
        checkText = holder.getView(R.id.tv_check);
        editImage = holder.getView(R.id.iv_edit);
        editText = holder.getView(R.id.tv_edit);
        deleteImage = holder.getView(R.id.iv_delete);
        deleteText = holder.getView(R.id.tv_delete);
        nameText = holder.getView(R.id.tv_name);
        phoneText = holder.getView(R.id.tv_phone);
        positionText = holder.getView(R.id.tv_position);
        editLayout = holder.getView(R.id.ll_edit);
        deleteLayout = holder.getView(R.id.ll_delete);
        // A new listener is set on every bind, replacing the one left on a recycled row, and it
        // captures this row's holder and address.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressEditActioEvent  event=new AddressEditActioEvent();
                event.mAddressBean=address;
                // The position is read when the click happens, not when the row is bound, so it
                // reflects where the row sits at that moment.
                event.position=holder.getPosition();
                EventBus.getDefault().post(event);
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressDeleteActioEvent  event=new AddressDeleteActioEvent();
                event.id=address.getId();
                event.position=holder.getLayoutPosition();
                EventBus.getDefault().post(event);
            }
        });
        // These ids are delivered to the adapter's item-child click listener, not handled here.
        holder.addOnClickListener(R.id.iv_checked);
        holder.addOnClickListener(R.id.ll_seladdress);
        // The selected icon depends only on index, so whichever address is first in the list is
        // shown as selected.
        checkedImage.setImageResource(holder.getPosition() == 0 ? R.mipmap.address_select : R.mipmap.address_normal);
        nameText.setText(address.getUser());
        phoneText.setText(address.getPhone());
        // Parts are joined with no separator; by Java string concatenation, a null part shows up
        // as the text "null".
        String position = address.getPname()  + address.getCname()  + address.getRname() + address.getAddress();
        positionText.setText(position);
    }
}
