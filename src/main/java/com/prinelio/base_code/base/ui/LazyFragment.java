package com.prinelio.base_code.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

/**
 * Desc: Fragment 基类: 第一次对用户可见时才加载数据 (ViewPager 里的页面), 带加载/错误/空数据状态.
 * 步骤顺序: initArguments → initPresenter → 布局 → initViews(View) → initData → initViews(); 第一次可见时 onFirstVisible → onLazyLoad
 */
public abstract class LazyFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    /** 页面参数 (getArguments) */
    protected Bundle mBundle;
    private LoadingHelperView loadingHelper;
    private boolean loading;
    private boolean prepared;
    private boolean loaded;
    /** 布局已建好 */
    protected boolean isPrepared;
    /** 当前对用户可见 */
    protected boolean isVisibleToUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBundle = getArguments();
        initArguments();
        initPresenter();
        Object layout = getLayoutId(inflater, container, savedInstanceState);
        View view = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
        initViews(view);
        View stateView = getStateView();
        loadingHelper = stateView instanceof ViewGroup ? new LoadingHelperView(mContext, (ViewGroup) stateView) : null;
        initData();
        initViews();
        prepared = true;
        isPrepared = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        isVisibleToUser = getUserVisibleHint();
        if (isPrepared && isVisibleToUser) {
            onLazyVisible();
        }
        if (prepared && !loaded && getUserVisibleHint()) {
            loaded = true;
            onFirstVisible();
            onLazyLoad();
        }
    }

    /** 布局 id 或 View */
    protected abstract Object getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** 读取 mBundle */
    protected void initArguments() {
    }

    protected void initPresenter() {
    }

    protected abstract void initViews(View view);

    protected void initData() {
    }

    /** 数据准备好后设置列表等 View */
    protected void initViews() {
    }

    /** 加载、错误、空数据状态盖在这个 ViewGroup 上, null 时错误只提示 */
    protected View getStateView() {
        return null;
    }

    protected void onFirstVisible() {
    }

    /** 每次变为可见时 (布局已建好) */
    protected void onLazyVisible() {
    }

    /** 第一次可见时加载数据 */
    protected void onLazyLoad() {
    }

    public void showLoading(String msg) {
        if (loadingHelper != null) {
            loading = true;
            loadingHelper.showLoading(msg);
        }
    }

    /** 只收起加载中, 错误和空数据状态留着 */
    public void hideLoading() {
        if (loadingHelper != null && loading) {
            loading = false;
            loadingHelper.hide();
        }
    }

    public void showError(String msg, LoadingHelperView.OnClickReLoadListener listener) {
        loading = false;
        if (loadingHelper != null) {
            loadingHelper.showError(msg, listener);
        } else {
            ToastUtils.showToast(msg);
        }
    }

    public void showEmpty(String msg) {
        loading = false;
        if (loadingHelper != null) {
            loadingHelper.showEmpty(msg);
        }
    }
}
