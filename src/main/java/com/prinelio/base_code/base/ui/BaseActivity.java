/*
 * Base class for every page. It builds the screen as a vertical LinearLayout with an optional
 * title bar above the subclass layout, and calls a fixed sequence of hooks from onCreate. Loading,
 * error and empty states go through a LoadingHelperView over getLoadingTargetView when one can be
 * attached. Without one, loading falls back to a ProgressDialog and errors to a toast. Each
 * instance is added to AppManager on create; on destroy it is removed and unregistered from
 * EventBus.
 */
package com.prinelio.base_code.base.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelio.base_code.R;
import com.prinelio.base_code.base.inter.IBaseView;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.manager.AppManager;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import java.lang.ref.WeakReference;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: Activity 基类: 标题栏、加载/错误状态和各初始化步骤.
 * 步骤顺序: initBundle → getIntentData → initPresenter → 布局和标题栏 → initView → initListener → initData
 * → initViews → loadData → afterInit
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {
    /**
     * context, mContext, activity and mActivity all point at this same instance. They are set
     * first in onCreate so every hook can use them.
     */
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected Activity mActivity;
    /** 打开页面时的 extras */
    protected Bundle rootBundle;
    /** 页面内容的根 View */
    protected View rootView;
    protected ImageView backView;
    protected TextView titleView;
    protected ImageView imMore;
    protected TextView rightTextView;
    private LoadingHelperView loadingHelper;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        activity = this;
        mActivity = this;
        // Null when the Intent was started without extras.
        rootBundle = getIntent().getExtras();
        AppManager.getInstance().addActivity(this);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The hook returns a color resource id, which is resolved through ContextCompat before the
        // window's status bar color is set.
        if (getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
        // These three hooks run before any layout is set, so views cannot be looked up yet.
        // Presenters and intent data are still ready before initView.
        initBundle(savedInstanceState);
        getIntentData();
        initPresenter();

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // page is passed only to supply layout params, since attach is false. The cast means
        // getLayoutId must return an Integer layout id; any other type throws ClassCastException.
        rootView = getLayoutInflater().inflate((Integer) getLayoutId(), page, false);
        // The title bar is built only when hasTitleBar is true and getTitleText is non-null.
        // Otherwise backView, titleView, imMore and rightTextView stay null.
        if (hasTitleBar() && getTitleText() != null) {
            View titleBar = getLayoutInflater().inflate(R.layout.layout_title_bar, page, false);
            page.addView(titleBar);
            backView = titleBar.findViewById(R.id.im_back);
            titleView = titleBar.findViewById(R.id.tv_title);
            imMore = titleBar.findViewById(R.id.im_more);
            rightTextView = titleBar.findViewById(R.id.tv_right);
            titleView.setText(getTitleText());
            if (getMenuResId() != 0) {
                imMore.setImageResource(getMenuResId());
                imMore.setVisibility(View.VISIBLE);
            }
            if (hasRightButton()) {
                rightTextView.setVisibility(View.VISIBLE);
            }
            imMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick();
                }
            });
        }
        // Height 0 with weight 1 makes the content fill whatever space the title bar leaves.
        page.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        // Goes through getBackView so a subclass can supply its own back control. With no title
        // bar the default returns null and no listener is set.
        View back = getBackView();
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // This first attempt covers target views that already exist right after setContentView.
        attachLoadingHelper();

        // Runs before initView. onDestroy unregisters only when registered, so pages that never
        // register are unaffected.
        registerEventBus();
        initView();
        // 状态 View 是 initView 里才找到的字段时, 在这里再取一次
        attachLoadingHelper();
        // The remaining hooks run in this order once views exist. loadData receives the same
        // savedInstanceState that onCreate received.
        initListener();
        initData();
        initViews();
        loadData(savedInstanceState);
        afterInit();
    }

    /** 状态盖在 getLoadingTargetView() 上; 列表 (RecyclerView) 放不下别的子 View, 不盖 */
    private void attachLoadingHelper() {
        // loadingHelper is created only once, so the second call in onCreate does nothing if the
        // first succeeded. A null or non-ViewGroup target leaves the helper null.
        View target = getLoadingTargetView();
        if (loadingHelper == null && target instanceof ViewGroup && !(target instanceof RecyclerView)) {
            loadingHelper = new LoadingHelperView(this, (ViewGroup) target);
        }
    }

    /** 布局 id */
    protected abstract Object getLayoutId();

    /** 标题, null 时不显示标题栏 */
    protected String getTitleText() {
        return null;
    }

    /** 标题栏右侧图标 */
    protected int getMenuResId() {
        return 0;
    }

    /** 加载、错误状态盖在这个 View 上 */
    protected View getLoadingTargetView() {
        return null;
    }

    /** 点击后关闭页面的返回按钮 */
    protected View getBackView() {
        return backView;
    }

    protected boolean hasTitleBar() {
        return true;
    }

    /** 标题栏右侧显示文字按钮 rightTextView */
    protected boolean hasRightButton() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    /** 状态栏颜色的资源 id, 0 为主题默认 */
    protected int getStatusBarColor() {
        return 0;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /** 标题栏样式 */
    protected int getTitleType() {
        return 0;
    }

    /** 标题栏右侧图标的点击 */
    protected void onMenuClick() {
    }

    /** 需要接收事件的页面在这里注册 EventBus, 页面销毁时注销 */
    protected void registerEventBus() {
    }

    /** 读取 rootBundle 等打开页面的参数 */
    protected void getIntentData() {
    }

    protected void initBundle(Bundle savedInstanceState) {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** 数据准备好后设置列表等 View */
    protected void initViews() {
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    protected void afterInit() {
    }

    /** 错误状态点击重试 */
    public void reLoad() {
    }

    /**
     * Wraps a listener for one request. The page is held only weakly, and showLoading is passed
     * through to ApiSubscriber.
     */
    protected <T> Observer<T> subscribe(ObserverOnNextListener<T> listener, boolean showLoading) {
        return new ApiSubscriber<T>(listener, new WeakReference<Context>(this), showLoading);
    }

    @Override
    public void showLoading(String msg) {
        // With a helper, loading shows in place. Otherwise one indeterminate, non-cancelable
        // ProgressDialog is shown, unless one is already up or the page is finishing. A null or
        // empty msg shows "加载中...".
        if (loadingHelper != null) {
            loadingHelper.showLoading(msg);
        } else if (progressDialog == null && !isFinishing()) {
            progressDialog = ProgressDialog.show(this, null, msg == null || msg.isEmpty() ? "加载中..." : msg, true, false);
        }
    }

    /**
     * Without a helper the message is only toasted and the listener is never called.
     */
    public void showError(String msg, LoadingHelperView.OnClickReLoadListener listener) {
        if (loadingHelper != null) {
            loadingHelper.showError(msg, listener);
        } else {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * Without a helper the empty state is not shown at all.
     */
    public void showEmpty(String msg) {
        if (loadingHelper != null) {
            loadingHelper.showEmpty(msg);
        }
    }

    @Override
    public void hideLoading() {
        // 错误、空数据状态留着, 只收起加载中
        if (loadingHelper != null && loadingHelper.isLoading()) {
            loadingHelper.hide();
        }
        // The dialog is dismissed and the field cleared, so the next showLoading can create a new
        // one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void activityFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs first so a ProgressDialog that is still open is dismissed before the window goes
        // away.
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with addActivity in onCreate.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
