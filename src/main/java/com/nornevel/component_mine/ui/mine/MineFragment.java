/*
 * Runs the personal-centre tab. It first fills the header from cached login data, then replaces
 * the name, balances, identity label and ad link with a CenterInfo reply whenever the
 * lazy-visibility check passes. The reply is kept in centerInfo, and the balance entries need it
 * before they can open the amount screen. Its ad URL replaces the default held in adUrl. Each menu
 * row routes to another screen through ARouter. The fragment registers with the default EventBus
 * in initData and unregisters in onDestroy, so avatar, name and money events from other screens
 * refresh it while it lives.
 */
package com.nornevel.component_mine.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.CenterInfoBean;
import com.nornevel.component_mine.bean.event.MoneyPutEvent;
import com.nornevel.component_mine.bean.event.NameEventBean;
import com.nornevel.component_mine.bean.event.UpDataEvent;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.base.ui.BaseWebViewActivity;
import com.prinelio.base_code.base.ui.LazyFragment;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.CircleImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/MineFragment")
public class MineFragment extends LazyFragment {
    /**
     * Null until the first successful CenterInfo reply; the balance entries check it and ignore
     * taps until then.
     */
    CenterInfoBean centerInfo;
    private View headStateView;
    private ImageView avatarBackground;
    private CircleImageView avatarImage;
    private TextView nameText;
    private QMUIRoundButton agentButton;
    private LinearLayout allMoneyLayout;
    private TextView allMoneyText;
    private LinearLayout hasMoneyLayout;
    private TextView hasMoneyText;
    private LinearLayout orderStatusLayout;
    private LinearLayout deviceLayout;
    private LinearLayout amountLayout;
    private LinearLayout teamLayout;
    private LinearLayout promotionLayout;
    private LinearLayout inviteLayout;
    private LinearLayout messageLayout;
    private LinearLayout guideLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout advertiseLayout;
    private LinearLayout settingsLayout;
    /**
     * Default target of the advertise row, replaced by the server's ad URL after every successful
     * load.
     */
    private String adUrl="http://adm.app.example";

    @Override
    public void onLazyVisible() {
        super.onLazyVisible();
        // Loads only when both base-class flags hold. Every call that passes this check fetches
        // again, so the figures are refreshed rather than cached.
        if (isPrepared && isVisibleToUser) {
            loadCenterInfo();
        }
    }

    protected void loadCenterInfo() {
        Map map = new HashMap<String, String>();
        // The user id is read from the application's cached user info and sent as a string.
        map.put("userid", "" + BaseApplication.getInstance().getUserInfo().getUid());
        HttpUtils.request("http://www.app.example/Api/User/CenterInfo", map, mActivity, new HttpUtils.HttpCallback<HttpResult<CenterInfoBean>>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                // A failure only shows a toast. The previous figures, centerInfo and adUrl stay as
                // they were, and no retry view is offered.
                ToastUtils.showToast(e.getMessage());

            }

            @Override
            public void onSuccess(HttpResult<CenterInfoBean> result) {

                // Stored first so the click handlers read the same reply that fills the views. The
                // amounts become text by string concatenation, so an amount of 12.5 shows as 12.5.
                centerInfo = result.data;
                nameText.setText(result.data.getUser());
                allMoneyText.setText(result.data.getBrokerageamount()+"");
                hasMoneyText.setText(result.data.getAmount()+"");
                agentButton.setText(result.data.getIdentity());
                // Every success overwrites adUrl with the server value, so the advertise row
                // follows the latest reply.
                adUrl = centerInfo.getAdurl();
            }
        });

    }

    @Override
    protected Object getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    protected View getCustomTitleView() {
        return null;
    }

    /**
     * Looks up every header view and menu row; initData, initClickListeners and loadCenterInfo all
     * write to or read these fields, so this must run first.
     */
    @Override
    protected void initViews(View rootView) {
        headStateView = rootView.findViewById(R.id.head_state);
        avatarBackground = (ImageView) rootView.findViewById(R.id.imageView2);
        avatarImage = (CircleImageView) rootView.findViewById(R.id.imghead);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        agentButton = (QMUIRoundButton) rootView.findViewById(R.id.tv_daili);
        allMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_allmoney);
        allMoneyText = (TextView) rootView.findViewById(R.id.tv_allmoney);
        hasMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_hasmoney);
        hasMoneyText = (TextView) rootView.findViewById(R.id.tv_hasmoney);
        orderStatusLayout = (LinearLayout) rootView.findViewById(R.id.ll1);
        deviceLayout = (LinearLayout) rootView.findViewById(R.id.ll2);
        amountLayout = (LinearLayout) rootView.findViewById(R.id.ll3);
        teamLayout = (LinearLayout) rootView.findViewById(R.id.ll4);
        promotionLayout = (LinearLayout) rootView.findViewById(R.id.ll5);
        inviteLayout = (LinearLayout) rootView.findViewById(R.id.ll6);
        messageLayout = (LinearLayout) rootView.findViewById(R.id.ll7);
        guideLayout = (LinearLayout) rootView.findViewById(R.id.ll8);
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.ll9);
        advertiseLayout = (LinearLayout) rootView.findViewById(R.id.ll_advertise);
        settingsLayout = (LinearLayout) rootView.findViewById(R.id.ll_set);



    }

    @Override
    protected void initData() {
        // The isRegistered check prevents a second registration if initData runs again, which
        // EventBus would reject by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        initClickListeners();

        // Only a logged-in user gets the cached avatar and real name; a later CenterInfo reply
        // overwrites the name with its own user field.
        if (BaseApplication.getInstance().getUserInfo().isLogin()) {

            ImageLoader.loadImage(BaseApplication.getInstance().getUserInfo().getUserFace(), avatarImage);
            nameText.setText(BaseApplication.getInstance().getUserInfo().getUser().getRealname());
        }
    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * Sets a click handler on each row and must run after initViews, since every listener is set
     * on a field that initViews fills.
     */
    public void initClickListeners() {

        allMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/AmountMingXiActivity").navigation();
            }
        });
        hasMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balances passed as extras come from centerInfo, so the amount screen opens
                // only after a load has succeeded. amountLayout below opens the same screen with
                // the same three extras.
                if (centerInfo == null) {
                    return;
                }
                ARouter.getInstance()
                        .build("/mine/AmountActivity")
                        .withString("frezeamount", centerInfo.getFrezeamount())
                        .withString("brokerageamount", centerInfo.getBrokerageamount())
                        .withDouble("amount", centerInfo.getAmount())
                        .navigation();

            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/UserDataActivity").navigation();
            }
        });
        agentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agent page in the in-app web view with a fixed title rather than
                // routing through ARouter.
                BaseWebViewActivity.start(mContext,"福利社","http://www.app.example/Mobile/Index/agent");

            }
        });
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/shop/OrderStatusActivity").navigation();
            }
        });
        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/DeviceManagementActivity").navigation();
            }
        });
        amountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerInfo == null) {
                    return;
                }
                ARouter.getInstance()
                        .build("/mine/AmountActivity")
                        .withString("frezeamount", centerInfo.getFrezeamount())
                        .withString("brokerageamount", centerInfo.getBrokerageamount())
                        .withDouble("amount", centerInfo.getAmount())
                        .navigation();
            }
        });
        teamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/MyTeamActivity").navigation();
            }
        });
        promotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/OrderPromotionActivity").navigation();
            }
        });
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/InviteFriendActiviy").navigation();
            }
        });
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/MyMessageListActivity").navigation();
           }
        });
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/home/NewHeadActivity").navigation();
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/FeedbackActivity").navigation();
            }
        });

        advertiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands adUrl to the system as a view intent, so whichever installed app handles
                // that link opens it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adUrl));
                startActivity(intent);
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/AppSetActivity").navigation();
            }
        });
    }


    /**
     * Runs on the main thread because it touches avatarImage. It reloads the avatar from the
     * cached user info and ignores the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(UpDataEvent event) {
        ImageLoader.loadImage(BaseApplication.getInstance().getUserInfo().getUser().getUserface(), avatarImage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(NameEventBean bean) {
        nameText.setText(bean.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MoneyPutEvent event) {
        loadCenterInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no events reach the fragment's views after
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
