/*
 * Shows a splash screen for one second, then tries to log in again with the stored credentials. On
 * success it saves the user, sets the JPush alias and opens the main screen. With no stored login,
 * or on any failure, it opens the login screen. Every path finishes this activity before
 * navigating.
 */
package com.nornevel.lexiang;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.lexiang.network.UserApi;
import com.example.jpushdemo.JPushHelper;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.EncryptUtils;
import com.prinelio.base_code.utils.LoginStorage;
import com.prinelio.base_code.utils.ToastUtils;

/**
 * Registered with ARouter under /app/SplashActivity. The BaseActivity hooks further down are empty
 * or return defaults: full screen, transparent status bar, no title, title bar, menu or loading
 * view.
 */
@Route(path = "/app/SplashActivity")
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
        // The one-second delay keeps the splash visible; isFinishing() skips the login if the
        // screen has already been left during that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) autoLogin();
            }
        }, 1000);

    }

    private void autoLogin() {


        // A stored login flag is not enough on its own: the stored user name must also be
        // non-empty.
        if (LoginStorage.hasLogin(this) && LoginStorage.getUser(this).length() > 0) {

            String pass;
            // A stored password of 32 or more characters is taken as already encrypted and sent as
            // it is, and an empty one is also sent unchanged. Anything shorter is encrypted first:
            // a 6-character password goes through EncryptUtils.encrypt, a 32-character one does
            // not.
            String storedPass = LoginStorage.getPassword(context);
            // 未满32位的密码先加密再登录
            if (ToastUtils.isEmpty(storedPass) || storedPass.length() >= 32) {
                pass = storedPass;
            } else {
                pass = EncryptUtils.encrypt(LoginStorage.getPassword(this));
            }

            // The observer from subscribe is created with true and passed into UserApi.login,
            // which hands it to ResultConverter.subscribe; the Observable that login returns is
            // not used here.
            UserApi.login(LoginStorage.getUser(this), pass, subscribe(new ObserverOnNextListener<UserBean>() {
                @Override
                public void onNext(UserBean data) {
                    loginSuccess(data);
                }

                public void loginSuccess(UserBean data) {
                    // The user is stored and set on BaseApplication before navigation, so it is in
                    // place by the time the main screen opens.
                    UserStorage userStorage = new UserStorage(BaseApplication.getContext());
//                    并设置推送的userid，此为接收推送的关键

                    JPushHelper jPushHelper = new JPushHelper();
                    jPushHelper.setAlias(data.getPhone(), getApplicationContext());

                    userStorage.login(data);
                    //默认为已登录状态
                    BaseApplication.getInstance().setUserStorage(userStorage);

                    finish();
                    ARouter.getInstance().build("/app/MainActivity").navigation();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request and a server message are handled the same way: a toast,
                    // then the login screen.
                    ToastUtils.showToast(e.getMessage());
                    finish();
                    ARouter.getInstance().build("/app/LoginActivity").navigation();
                }

                @Override
                public void onApiMsg(String msg) {
                    ToastUtils.showToast(msg);
                    finish();
                    ARouter.getInstance().build("/app/LoginActivity").navigation();
                }
            }, true));
        } else {

            finish();
            ARouter.getInstance().build("/app/LoginActivity").navigation();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }


    @Override
    protected int getStatusBarColor() {
        return android.R.color.transparent;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    public void reLoad() {

    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}
