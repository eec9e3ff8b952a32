/*
 * Drives the payment-password screen by querying the current pay-password state, changing an
 * existing password or setting a first one. Each call sends the stored user id plus form fields
 * through HttpUtils.request. Every request follows the same view cycle: showLoading on start,
 * hideLoading on finish, then an error display or a toast. The two write calls close the screen
 * through activityFinish on success. The view is held both directly and through a weak reference,
 * and dispose clears only the weak reference and the collected Disposables.
 */
package com.nornevel.component_mine.ui.payPass;

import android.content.Context;
import android.util.Log;

import com.nornevel.component_mine.bean.AccountBean;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PayPassPresenter {


    /**
     * Subscriptions released by dispose; nothing in this class adds to the list, so entries come
     * only through this protected field from outside.
     */
    protected List<Disposable> disposables = new ArrayList<>();

    private SetPayPassView view;
    private Context context;
    private UserStorage userStorage;
    /**
     * Weak handle that dispose clears; the callbacks below read the strong view field, not this
     * reference.
     */
    private WeakReference<SetPayPassView> viewRef;

    public PayPassPresenter(Context context, SetPayPassView view) {
        this.view = view;
        this.context = context;
        this.viewRef = new WeakReference<SetPayPassView>(view);
        // Re-reads the view from the weak reference just created, which yields the same object
        // because the constructor parameter still keeps it reachable.
        this.view = viewRef.get();
        // Cached user store; the request methods below read the uid from BaseApplication again
        // rather than from this field.
        userStorage = BaseApplication.getInstance().getUserStorage();
    }

    /**
     * 获取支付密码状态
     */
    void loadPayPassState() {
        Map<String, String> map = new HashMap<>();
        // The empty-string prefix turns the uid into a String whatever its type; a null uid would
        // be sent as the text null.
        map.put("userid", "" + BaseApplication.getInstance().getUserStorage().getUid());
        HttpUtils.request("https://www.server.example/Api/User/payPassState", map, context, new HttpUtils.HttpCallback<String>() {

            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                // On failure the view shows an error state whose reload click calls
                // loadPayPassState again, reusing the same uid lookup and callbacks.
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        loadPayPassState();
                    }
                });
            }

            @Override
            public void onSuccess(String s) {
                // The response body is only logged, so the view receives no state from this call.
                Log.i("tt", s.toString());
            }
        });
    }


    /**
     * 修改支付密码
     */
    void modifyPayPass(String oldpass, String newpass) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        // Appending an empty string makes a null password arrive as the text null instead of a
        // null map value.
        map.put("oldpass", oldpass + "");
        map.put("newpass", newpass + "");
        HttpUtils.request("https://www.server.example/Api/User/modPaypass", map, context, new HttpUtils.HttpCallback<HttpResult<AccountBean>>() {

            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                // Errors only toast the exception message; the screen stays open so the user can
                // try again.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<AccountBean> data) {
                ToastUtils.showToast("修改成功");
                // Closes the screen once the call succeeds; the returned AccountBean payload is
                // not read.
                view.activityFinish();

            }
        });
    }

    /**
     * 设置支付密码
     */
    void setPayPass(String pass) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", BaseApplication.getInstance().getUserStorage().getUid() + "");
        // Same null-to-text conversion as in modifyPayPass, applied to the single new password.
        map.put("pass", pass + "");
        HttpUtils.request("https://www.server.example/Api/User/setPaypass", map, context, new HttpUtils.HttpCallback<HttpResult<AccountBean>>() {

            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<AccountBean> data) {
                ToastUtils.showToast("保存成功");
                view.activityFinish();

            }
        });
    }


    /**
     * Disposes every entry not yet disposed, skipping nulls, then clears and drops the weak view
     * reference so a second call skips that step.
     */
    public void dispose() {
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
