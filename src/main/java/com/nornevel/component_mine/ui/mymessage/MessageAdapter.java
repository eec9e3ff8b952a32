/*
 * Binds message items to item_message rows and reports delete taps. Each row shows the message's
 * date, picture and text. Pressing delete posts a MessageDelectEvent with the message id and row
 * position on the default EventBus; the list activity handles that event, so this adapter never
 * removes rows itself.
 */
package com.nornevel.component_mine.ui.mymessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.MesageBeanList;
import com.nornevel.component_mine.bean.event.MessageDelectEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends BaseQuickAdapter {
    /**
     * These hold the views of whichever row was bound last; bindItem reassigns them on every call,
     * so they are not tied to any one row.
     */
    private ImageView faceImage;
    private TextView contentText, deleteText;
    private QMUIRoundButton timeButton;
    private LinearLayout backLayout;
    int mode = 1;

    @Override
    protected void convert(BaseViewHolder helper, Object bean) {
        // Every item is cast to MsgBean, so the adapter must only be given that type.
        bindItem(helper, (MesageBeanList.MsgBean) bean);
    }

    public MessageAdapter(int mode) {
        super(R.layout.item_message);
        this.mode = mode;
    }

    protected void bindItem(final BaseViewHolder holder, final MesageBeanList.MsgBean bean) {
        timeButton = holder.getView(R.id.tv_time);
        backLayout = holder.getView(R.id.ll_back);
        faceImage = holder.getView(R.id.img_face);
        contentText = holder.getView(R.id.tv_content);
        deleteText = holder.getView(R.id.tv_delete);
        timeButton.setText(bean.getDate());
        ImageLoader.load(bean.getPic(), faceImage);
        contentText.setText(bean.getMsg());

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MessageDelectEvent event = new MessageDelectEvent();
                event.setMessageid(bean.getId());
                // The position is read when delete is tapped, not when the row is bound, so it
                // reflects the row's place at tap time.
                event.setPosition(holder.getPosition());
                EventBus.getDefault().post(event);
            }
        });
    }
}
