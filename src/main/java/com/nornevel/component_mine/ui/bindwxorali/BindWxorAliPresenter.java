/*
 * Sends the requests behind a screen that links WeChat and Alipay accounts to the signed-in user.
 * Each public method builds a form map, usually keyed by the user id, and sends it through
 * HttpUtils. It drives the BindWxorAliView the same way each time: loading is shown on start,
 * hidden on finish, and errors appear as a toast. Alipay binding takes two calls: loadAlipayAuth
 * passes the returned info string to view.loadAli, then bindAlipay sends an open id and auth code.
 * Successful binds copy the returned account name into the cached user and then show it in the
 * view.
 */
package com.nornevel.component_mine.ui.bindwxorali;

import android.content.Context;

import com.nornevel.component_mine.bean.CodeBean;
import com.nornevel.component_mine.bean.RelnameBean;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;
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

public class BindWxorAliPresenter {
    /**
     * detach walks this list and disposes every entry that is non-null and not yet disposed.
     */
    protected List<Disposable> disposables = new ArrayList<>();
    private BindWxorAliView view;
    private UserStorage userStorage;
    private WeakReference<BindWxorAliView> viewRef;
    private Context context;

    /**
     * The view is kept both directly and through viewRef, and every callback below calls the
     * direct view field, not viewRef.
     */
    public BindWxorAliPresenter(Context context, BindWxorAliView view) {
        this.view = view;
        this.context = context;
        this.viewRef = new WeakReference<BindWxorAliView>(view);
        this.view = viewRef.get();
        // Captured once; bindWeixin and bindAlipay read the uid and cached user from it, while
        // loadUserState fetches the storage again on each call.
        userStorage=BaseApplication.getInstance().getUserStorage();
    }

    public void loadUserState() {
        Map<String, String> mapp = new HashMap<>();
        // Concatenating onto an empty string turns the uid into the String the form map needs,
        // whatever type getUid returns.
        mapp.put("userid", "" + BaseApplication.getInstance().getUserStorage().getUid());
        HttpUtils.request("http://www.api-host.example/Api/User/userState", mapp, context, new HttpUtils.HttpCallback<HttpResult<RelnameBean>>() {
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
                // Only this request swaps in an error view; its reload button calls loadUserState
                // again, so a retry repeats the whole request, including onStart and onFinish.
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        loadUserState();
                    }
                });
            }

            @Override
            public void onSuccess(HttpResult<RelnameBean> baseBeanHttpResult) {
                view.reFreshUI(baseBeanHttpResult.data);
            }
        });
    }

    /**
     * On success the WeChat name is written to the cached user before the view shows it, so
     * anything that later reads UserStorage sees the new name.
     */
    public void bindWeixin(String code) {
        Map<String, String> mapp = new HashMap<>();
        mapp.put("userid", "" + userStorage.getUid());
        mapp.put("code", code);
        HttpUtils.request("http://www.api-host.example/Api/Login/wxLogin", mapp, context, new HttpUtils.HttpCallback<HttpResult<UserBean>>() {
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
            public void onSuccess(HttpResult<UserBean> baseBeanHttpResult) {
                ToastUtils.showToast("绑定成功");
                userStorage.getUser().setWeixinname(baseBeanHttpResult.data.getWeixinname());
                view.wxName(baseBeanHttpResult.data.getWeixinname());
            }
        });
    }

    public void loadAlipayAuth() {
        Map<String, String> mapp = new HashMap<>();
        // The map is left empty, so this request carries no user id or other field.
        HttpUtils.request("http://www.api-host.example/Api/Alipay/auth", mapp, context, new HttpUtils.HttpCallback<HttpResult<CodeBean>>() {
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
            public void onSuccess(HttpResult<CodeBean> baseBeanHttpResult) {
                view.loadAli(baseBeanHttpResult.data.getInfo());
            }
        });
    }

    /**
     * The auth code goes under the key "code", the same key bindWeixin uses, with alipayOpenId
     * added as its own field.
     */
    public void bindAlipay(String alipayOpenId, String authcode) {
        Map<String, String> mapp = new HashMap<>();
        mapp.put("userid", "" + userStorage.getUid());
        mapp.put("code", authcode);
        mapp.put("alipayOpenId", alipayOpenId);
        HttpUtils.request("http://www.api-host.example/Api/Alipay/alipayBind", mapp, context, new HttpUtils.HttpCallback<HttpResult<UserBean>>() {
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
            public void onSuccess(HttpResult<UserBean> baseBeanHttpResult) {
                ToastUtils.showToast("绑定成功");
                // 支付宝绑定存支付宝名字
                userStorage.getUser().setAliname(baseBeanHttpResult.data.getAliname());
                view.aliName(baseBeanHttpResult.data.getAliname());
            }
        });
    }

    /**
     * The isDisposed check skips entries that are already disposed. Clearing and nulling viewRef
     * makes a second detach call a no-op for the reference.
     */
    public void detach() {
        for (Disposable disposable : disposables) {
            if (null != disposable
                    && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
