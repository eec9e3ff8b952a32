/*
 * Binds one product comment per list row: BaseQuickAdapter inflates holder_comment_item for each
 * row and calls convert, which passes the holder and bean to bindItem to fill in avatar, user
 * name, date and text.
 */
package com.nornevel.component_shop.ui.shopcomment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.ProCommentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;

public class ShopCommentAdapter extends BaseQuickAdapter <ProCommentBean.CommentListBean,BaseViewHolder> {

    /**
     * These view fields are overwritten on every bind, so they only ever point at the views of the
     * row bound most recently.
     */
    private ImageView headImage;
    private TextView usernameView;
    private TextView dateView;
    private TextView contentView;
    private RecyclerView picList;

    @Override
    protected void convert(BaseViewHolder holder, ProCommentBean.CommentListBean bean) {
        bindItem(holder, bean);
    }

    public ShopCommentAdapter() {
        super(R.layout.holder_comment_item);
    }




    protected void bindItem(BaseViewHolder holder, ProCommentBean.CommentListBean bean) {
        headImage = holder.getView(R.id.im_head);
        usernameView = holder.getView(R.id.tv_username);
        dateView = holder.getView(R.id.tv_date);
        contentView = holder.getView(R.id.tv_content);
        picList = holder.getView(R.id.recy_piclist);


        // The avatar URL is handed to ImageLoader; the three text views take the bean's strings as
        // they are.
        ImageLoader.loadImage(bean.getUserface(),headImage);
        usernameView.setText(bean.getUser());
        dateView.setText(bean.getDate());
        contentView.setText(bean.getContent());
    }
}
