/*
 * Binds one team member per row of item_team. It loads the avatar through ImageLoader, shows the
 * user number after a fixed label, and puts the registration time in tv_title and the phone in
 * tv_name. The view fields are reassigned on every convert call, so between calls they refer to
 * the most recently bound row.
 */
package com.nornevel.component_mine.ui.myteam;

import android.widget.TextView;

import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.MyTeamBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.widget.CircleImageView;

public class MyTeamAdapter extends BaseQuickAdapter<MyTeamBean.UserListBean, BaseViewHolder> {

    private CircleImageView avatarView;
    private TextView tvName;
    private TextView tvRegTime;
    private TextView tvCode;

    public MyTeamAdapter() {
        super(R.layout.item_team);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyTeamBean.UserListBean bean) {

        avatarView = baseViewHolder.getView(R.id.img_good);
        tvName = baseViewHolder.getView(R.id.tv_name);
        tvRegTime = baseViewHolder.getView(R.id.tv_title);
        tvCode = baseViewHolder.getView(R.id.tv_code);

        ImageLoader.load(bean.getUserface(), avatarView);
        tvCode.setText("邀请码：" + bean.getUsernumber());
        tvRegTime.setText(bean.getReg_time());
        tvName.setText(bean.getPhone());

    }

}
