/*
 * Handles real-name verification for the current user. It loads the verification status into the
 * view and validates the name, ID-card number and both ID photos before submission. It then sends
 * the name, card number and one picture URL to the server. Both requests use HttpUtils.request
 * with the same loading cycle of showLoading on start and hideLoading on finish. Status failures
 * show a reloadable error state, submission failures toast the server message through onFail, and
 * a successful submission closes the screen.
 */
package com.nornevel.component_mine.ui.relname;

import android.content.Context;

import com.nornevel.component_mine.bean.RelnameAuthBean;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.utils.ValidateUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Desc: 实名认证业务逻辑层
 */
public class RelnamePresenter {

    /**
     * Subscriptions released by dispose; nothing in this class adds to the list, so entries come
     * only from outside through this protected field.
     */
    protected List<Disposable> disposables = new ArrayList<>();

    private RelnameView view;
    private Context context;
    private UserStorage userStorage;
    private WeakReference<RelnameView> viewRef;

    public RelnamePresenter(Context context, RelnameView view) {
        this.view = view;
        this.context = context;
        this.viewRef = new WeakReference<RelnameView>(view);
        // Re-reads the view from the new weak reference; the parameter still holds it, so this is
        // the same object.
        this.view = viewRef.get();
        // Cached user store; submitAuth reads the uid from it, while loadAuthStatus goes through
        // BaseApplication again.
        userStorage = BaseApplication.getInstance().getUserStorage();
    }

    /**
     * 请求实名认证状态
     */
    public void loadAuthStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", "" + BaseApplication.getInstance().getUserStorage().getUid());
        HttpUtils.request("http://www.server.example/Api/User/isAuth", map, context, new HttpUtils.HttpCallback<HttpResult<RelnameAuthBean>>() {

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
                // Shows the exception message as a toast and also switches the view to an error
                // state whose reload button repeats loadAuthStatus.
                ToastUtils.showToast(e.getMessage());
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        loadAuthStatus();
                    }
                });
            }

            @Override
            public void onSuccess(HttpResult<RelnameAuthBean> data) {
                // Only the payload object data.data reaches the view; the other HttpResult
                // envelope fields are not forwarded.
                view.refreshUi(data.data);
            }
        });
    }

    /**
     * 提交认证
     */
    public void submitAuth(String authName, String cardNo, String picUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", "" + userStorage.getUid());
        map.put("realname", authName);
        map.put("idcard", cardNo);
        // Only one picture URL travels in the request map; the caller decides which URL is passed
        // here.
        map.put("pic", picUrl);
        HttpUtils.request("http://www.server.example/Api/User/auth", map, context, new HttpUtils.HttpCallback<HttpResult<RelnameAuthBean>>() {

            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                // Runs the default HttpCallback handling first, then toasts the server's error
                // message so the user sees why the submission was refused.
                super.onFail(errcode, errmsg);
                ToastUtils.showToast(errmsg);
            }

            @Override
            public void onError(Request call, Exception e) {

            }

            @Override
            public void onSuccess(HttpResult<RelnameAuthBean> data) {
                ToastUtils.showToast("实名认证资料上传成功，正在等待审核中");
                // The success toast says the data is uploaded and awaiting review, then the screen
                // is closed.
                view.activityFinish();
            }
        });
    }

    /**
     * 提交认证信息数据校验
     */
    public boolean validateAuthInput(String authName, String cardNo, String headPicUrl, String nationalFlagPicUrl) {

        // 校验姓名
        if (ToastUtils.isEmpty(authName)) {
            // Checks run in order and stop at the first failure, so only one toast appears; an
            // empty name with a bad card number reports only the name.
            ToastUtils.showToast("姓名不能为空");
            return false;
        }
        // 校验证件
        if (!ValidateUtils.isIdCard(cardNo)) {
            // Unlike the other three fields, the card number is checked for format rather than
            // emptiness, through ValidateUtils.isIdCard.
            ToastUtils.showToast("身份证号码格式错误");
            return false;
        }
        // 校验正面照
        if (ToastUtils.isEmpty(headPicUrl)) {
            ToastUtils.showToast("请上传身份证正面照");
            return false;
        }
        // 校验背面照
        if (ToastUtils.isEmpty(nationalFlagPicUrl)) {
            ToastUtils.showToast("请上传身份证国徽照");
            return false;
        }
        // True only when all four inputs passed, telling the caller it may go on to submitAuth.
        return true;
    }

    /**
     * Disposes every entry not yet disposed, skipping nulls, then clears and drops the weak view
     * reference so a repeated call skips that step.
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
