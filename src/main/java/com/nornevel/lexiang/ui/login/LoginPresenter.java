/*
 * Drives the login screen: password login goes through UserApi with an RxJava subscriber, and
 * WeChat login goes through HttpUtils with a callback. On success, both paths save the user in a
 * UserStorage placed on BaseApplication, close the tracked activities, bind the phone number with
 * JPushHelper, then call returnLogin and activityFinish on the view. Each subscriber made by
 * subscribe is recorded, so detachView can dispose it when the screen goes away.
 */
package com.nornevel.lexiang.ui.login;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.share.android.api.AbsPlatform;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.lexiang.bean.WXLoginBean;
import com.nornevel.lexiang.network.UserApi;
import com.example.jpushdemo.JPushHelper;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.manager.AppManager;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LoginPresenter {

    private Context context;
    /**
     * Disposables of every subscriber built by subscribe, cancelled together in detachView.
     */
    protected List<Disposable> disposables = new ArrayList<>();
    private LoginView view;
    private WeakReference<LoginView> viewRef;

    public LoginPresenter(Context context, LoginView view) {

        this.view = view;
        this.context = context;
        // The weak reference is the one detachView clears; the view field is read back from it at
        // once, so both hold the same instance.
        viewRef = new WeakReference<LoginView>(view);
        this.view = viewRef.get();
    }

    /**
     * Wraps the listener in an ApiSubscriber that sees the context only through a weak reference,
     * and records its disposable before returning so detachView can cancel the request; isLoading
     * is passed on to ApiSubscriber unchanged.
     */
    protected <E> ApiSubscriber<E> subscribe(ObserverOnNextListener<E> mSubscriberOnNextListener, Boolean isLoading) {
        ApiSubscriber<E> subscriber;
        subscriber = new ApiSubscriber<E>(mSubscriberOnNextListener, new WeakReference<Context>(context), isLoading);
        disposables.add(subscriber.getDisposable());
        return subscriber;
    }

    /**
     * 登录
     *
     * @param phone
     * @param pass
     */
    public void login(String phone, String pass) {
        // The subscriber is built and registered before UserApi.login receives it, with the
        // loading flag set to true.
        UserApi.login(phone, pass, subscribe(new ObserverOnNextListener<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // 登录成功后的处理
                handleLoginSuccess(userBean);
            }

            // Storage is written and published on BaseApplication before the activities are
            // finished and the view is told, so the stored user is in place first.
            private void handleLoginSuccess(UserBean userBean) {
                UserStorage userStorage = new UserStorage(BaseApplication.getContext());
                userStorage.login(userBean);
                // 保存用户信息到BaseApplication
                BaseApplication.getInstance().setUserStorage(userStorage);

                // Finishes every activity AppManager tracks; the view methods below are still
                // called on this presenter's view afterwards.
                AppManager.getInstance().finishAllActivity();
                new JPushHelper().bindPhone(userBean.getPhone(), AbsPlatform.getApplicationContext());
                // 调用View层的成功方法
                view.returnLogin();
                view.activityFinish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
            }

            // Messages sent back by the server are shown as a toast, like the transport errors
            // above.
            @Override
            public void onApiMsg(String msg) {
                ToastUtils.showToast(msg);
            }
        }, true));
    }

    /**
     * 微信登录
     */
    public void wxLogin(String code) {
        // An empty authorization code ends the call quietly: no request, no loading indicator, no
        // toast.
        if (ToastUtils.isEmpty(code)) {
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("code", code);
        // onStart and onFinish bracket the request with the view's loading indicator.
        HttpUtils.request("", maps, context, new HttpUtils.HttpCallback<HttpResult<WXLoginBean>>() {
            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onSuccess(HttpResult<WXLoginBean> result) {
                // All tracked activities are closed before branching, so this happens for bound
                // and unbound accounts alike.
                AppManager.getInstance().finishAllActivity();
                // 登录成功，是否绑定过手机号
                if (result.data.getIsbind().equals("1")) {
                    UserStorage userStorage = new UserStorage(BaseApplication.getContext());
                    // The WeChat response is copied field by field into a fresh UserBean, so any
                    // field not set here keeps its default.
                    UserBean userBean = new UserBean();

                    userBean.setUserface(result.data.getUserface());
                    userBean.setPhone(result.data.getPhone());
                    userBean.setRealname(result.data.getRealname());
                    userBean.setUserid(result.data.getUserid());
                    userBean.setUser(result.data.getUser());
                    userBean.setIsvip(result.data.getIsvip());
                    userBean.setTime(result.data.getTime());
                    userBean.setWeixinname(result.data.getWeixinname());
                    userBean.setAliname(result.data.getAliname());
                    // 保存用户信息
                    userStorage.login(userBean);
                    new JPushHelper().bindPhone(userBean.getPhone(), AbsPlatform.getApplicationContext());
                    // 把用户信息保存到BaseApplication
                    BaseApplication.getInstance().setUserStorage(userStorage);
                    // 关闭页面
                    view.returnLogin();
                    view.activityFinish();
                } else {
                    // The whole WXLoginBean is passed as a Serializable under "bundle", together
                    // with a "from" entry, to the phone-selection screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "");
                    bundle.putSerializable("bundle", result.data);
                    ARouter.getInstance().build("/app/WXRegisterSelectPhoneActivity").with(bundle).navigation();
                }
            }

            @Override
            public void onError(Request call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * 检查登录参数
     *
     * @param phone
     * @param pass
     * @return
     */
    public boolean validateInput(String phone, String pass) {
        // Checks the phone first, then the password, and stops at the first empty one with a toast
        // and false; only emptiness is tested here, not format or length.
        if (ToastUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return false;
        } else if (ToastUtils.isEmpty(pass)) {
            ToastUtils.showToast("密码长度不能小于6位数");
            return false;
        }
        return true;
    }

    /**
     * 回收资源
     */
    public void detachView() {
        // Disposes each subscription that is still live and skips null or already-disposed
        // entries, so pending responses no longer reach the listeners.
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // Together with the isDisposed check above, this null check makes repeated calls harmless.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
