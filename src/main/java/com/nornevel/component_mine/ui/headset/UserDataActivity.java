/*
 * Profile screen. UserInfoPresenter loads UserInfo on start, on reLoad, and whenever an
 * UpDataEvent or PhoneEventBean arrives; reFreshUi then copies every field into the views. Avatar
 * changes go through the base class: a tap opens selectPicture, and once the upload finishes,
 * onUploadResult hands the first server path and local path to the presenter. Sex is chosen in a
 * dialog and saved by the presenter directly. Name and work open the same UserNameActivity route
 * with type 0 or 1, and phone opens UserPhoneActivity; those screens report back only through the
 * events. The screen registers with the default EventBus in registerEventBus.
 */
package com.nornevel.component_mine.ui.headset;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.UserInfo;
import com.nornevel.component_mine.bean.event.PhoneEventBean;
import com.nornevel.component_mine.bean.event.UpDataEvent;
import com.prinelio.base_code.ui.UploadPicActivity;
import com.prinelio.base_code.utils.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 个人资料
 */
@Route(path = "/mine/UserDataActivity")
public class UserDataActivity extends UploadPicActivity implements UserDataView {
    private UserInfoPresenter presenter;
    private ImageView headImage;
    private LinearLayout nameLayout, sexLayout, workLayout, phoneLayout;
    private TextView nameText, sexText, workText, phoneText, userNumberText;

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_userdata;
    }

    @Override
    protected String getTitleText() {
        return "个人资料";
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.fra_net);
    }

    @Override
    protected void initPresenter() {
        presenter = new UserInfoPresenter(context, this);
    }

    @Override
    protected void registerEventBus() {
        // Without this registration, neither @Subscribe handler below would ever be called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        headImage = findViewById(R.id.img_head);
        nameLayout = findViewById(R.id.ll_name);
        sexLayout = findViewById(R.id.ll_sex);
        workLayout = findViewById(R.id.ll_work);
        phoneLayout = findViewById(R.id.ll_phone);
        nameText = findViewById(R.id.tv_name);
        sexText = findViewById(R.id.tv_sex);
        workText = findViewById(R.id.tv_work);
        phoneText = findViewById(R.id.tv_phone);
        userNumberText = findViewById(R.id.tv_usernumber);
    }

    @Override
    protected void initListener() {
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked and uploaded image comes back through onUploadResult.
                selectPicture(1, 1, false);
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 0 here and 1 for work below match the codes NameEventBean documents.
                ARouter.getInstance().build("/mine/UserNameActivity").withInt("type", 0).navigation();
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the inner listener can read it; which indexes into it, so 0
                // saves 男 and 1 saves 女.
                final String[] sexes = {"男", "女"};
                new AlertDialog.Builder(context).setItems(sexes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves as soon as an item is tapped; dismissing the dialog without a
                        // choice saves nothing.
                        presenter.updateSex(sexes[which]);
                    }
                }).show();
            }
        });
        workLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/UserNameActivity").withInt("type", 1).navigation();
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No type is passed here; a phone change is picked up through the PhoneEventBean
                // handler.
                ARouter.getInstance().build("/mine/UserPhoneActivity").navigation();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        presenter.loadUserInfo();
    }

    @Override
    public void reLoad() {
        // Repeats the first load.
        presenter.loadUserInfo();
    }

    @Override
    public void reFreshUi(UserInfo userInfo) {
        ImageLoader.loadAvatar(userInfo.getUserface(), headImage);
        nameText.setText(userInfo.getRealname());
        sexText.setText(userInfo.getSex());
        workText.setText(userInfo.getWork());
        phoneText.setText(userInfo.getPhone());
        userNumberText.setText(userInfo.getUsernumber());
    }

    /** 头像传好了: 把服务器路径存为头像, 先显示本地的图 */
    @Override
    protected void onUploadResult(ArrayList<String> localPaths, ArrayList<String> netPaths, int type) {
        // Expects at least one path in each list, since get(0) throws on an empty list; further
        // paths are ignored. The view goes along so the presenter can put the local picture into
        // it.
        presenter.updateAvatar(netPaths.get(0), localPaths.get(0), headImage);
    }

    /** 昵称、工作、性别、头像改过了 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(UpDataEvent event) {
        // The event carries no fields, so the whole profile is fetched again; MAIN delivery lets
        // the views be updated directly.
        presenter.loadUserInfo();
    }

    /** 手机号换过了 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(PhoneEventBean event) {
        // Ignores the number inside the event, which has no getter, and fetches the profile again.
        presenter.loadUserInfo();
    }
}
