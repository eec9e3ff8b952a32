/*
 * Runs the code, register and reset-password requests shared by RegisterActivity and
 * ForgetPassActivity. Each request gets an ApiSubscriber from subscribe, which records its
 * Disposable so detachView can cancel whatever is still running. On success a listener toasts the
 * server's info text and calls back into the view through codeSent or activityFinish. Errors and
 * server failure messages are only toasted. A validateInput overload is called before register or
 * resetPass and reports only the first missing field.
 */
package com.nornevel.lexiang.ui.login;

import android.content.Context;

import com.nornevel.component_mine.bean.CodeBean;
import com.nornevel.lexiang.network.UserApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册和忘记密码
 */
public class RegisterPresenter {

    private Context context;
    /**
     * Grows by one entry per request and is not cleared in this class, so detachView disposes
     * every request made during the page's life.
     */
    protected List<Disposable> disposables = new ArrayList<>();
    private RegisterView view;
    private WeakReference<RegisterView> viewRef;

    public RegisterPresenter(Context context, RegisterView view) {
        this.context = context;
        viewRef = new WeakReference<RegisterView>(view);
        this.view = viewRef.get();
    }

    /**
     * The context is handed to ApiSubscriber as a weak reference. The Disposable is stored while
     * the call's arguments are being built, before the UserApi method starts the request.
     */
    protected <E> ApiSubscriber<E> subscribe(ObserverOnNextListener<E> mSubscriberOnNextListener, Boolean isLoading) {
        ApiSubscriber<E> subscriber;
        subscriber = new ApiSubscriber<E>(mSubscriberOnNextListener, new WeakReference<Context>(context), isLoading);
        disposables.add(subscriber.getDisposable());
        return subscriber;
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void getCode(String phone) {
        // An empty phone stops here with a toast, so no request is sent and the countdown does not
        // start.
        if (ToastUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        // Sent without a loading indicator (false).
        UserApi.getRegCode2(phone, 6, subscribe(new ObserverOnNextListener<CodeBean>() {
            @Override
            public void onNext(CodeBean codeBean) {
                ToastUtils.showToast(codeBean.getInfo());
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the code button usable at once.
                view.codeSent();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.showToast(msg);
            }
        }, false));
    }

    /**
     * 注册, 成功后回到登录界面
     */
    public void register(String phone, String parent_id, String code, String pass) {
        // register and resetPass both show loading (true) and share finishOnSuccess, so either
        // success closes the page.
        UserApi.register(phone, parent_id, code, pass, subscribe(finishOnSuccess(), true));
    }

    /**
     * 重置密码, 成功后回到登录界面
     */
    public void resetPass(String phone, String code, String pass) {
        UserApi.resetPass(phone, code, pass, subscribe(finishOnSuccess(), true));
    }

    /**
     * Creates a new listener on every call. onNext toasts the server's info and closes the view.
     * onError and onApiMsg only toast, so the page stays open with the entered data.
     */
    private ObserverOnNextListener<CodeBean> finishOnSuccess() {
        return new ObserverOnNextListener<CodeBean>() {
            @Override
            public void onNext(CodeBean codeBean) {
                ToastUtils.showToast(codeBean.getInfo());
                view.activityFinish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.showToast(msg);
            }
        };
    }

    /**
     * 检查注册参数
     */
    public boolean validateInput(String phone, String code, String pass) {
        // Checks run in the order phone, code, password and stop at the first empty one, so only
        // one toast shows. For example, an empty code and an empty password give only "请输入验证码".
        if (ToastUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return false;
        } else if (ToastUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        } else if (ToastUtils.isEmpty(pass)) {
            ToastUtils.showToast("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * 检查重置密码参数
     */
    public boolean validateInput(String phone, String code, String pass, String repass) {
        // The three required fields are checked first, so a missing phone is reported before any
        // mismatch. The password comparison is exact, including case and spaces.
        if (!validateInput(phone, code, pass)) {
            return false;
        } else if (!pass.equals(repass)) {
            ToastUtils.showToast("两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * 回收资源
     */
    public void detachView() {
        // Null and already disposed entries are skipped. The weak view reference is then cleared
        // and dropped, so a second call finds viewRef null and skips that part.
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
