/*
 * Loads and edits the signed-in user's profile for a UserDataView. loadUserInfo fetches the
 * profile and passes it to reFreshUi. updateAvatar and updateSex both post to the same modUser
 * endpoint, naming the field in modField and the new value in modVal. Each request shows loading
 * on start and hides it on finish. After a successful edit, an UpDataEvent is posted on the
 * default EventBus so subscribed screens can refresh.
 */
package com.nornevel.component_mine.ui.headset;

import android.content.Context;
import android.widget.ImageView;

import com.nornevel.component_mine.bean.UserInfo;
import com.nornevel.component_mine.bean.event.UpDataEvent;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenter {
    protected List<Disposable> disposables = new ArrayList<>();
    private UserDataView userDataView;
    private UserStorage userStorage;
    private WeakReference<UserDataView> viewRef;
    private Context context;

    /**
     * The view is held directly and through viewRef; all callbacks below call userDataView, the
     * direct reference.
     */
    public UserInfoPresenter(Context context, UserDataView activity) {
        this.userDataView = activity;
        this.context = context;
        this.viewRef = new WeakReference<UserDataView>(activity);
        this.userDataView = viewRef.get();
        userStorage = BaseApplication.getInstance().getUserStorage();

    }

    //加载用户信息
    public void loadUserInfo() {
        Map<String, String> mapp = new HashMap<>();
        mapp.put("userid", "" + userStorage.getUid());
        HttpUtils.request("https://www.api-host.example/Api/User/UserInfo", mapp, context, new HttpUtils.HttpCallback<HttpResult<UserInfo>>() {
            @Override
            public void onStart() {
                userDataView.showLoading("");
            }

            @Override
            public void onFinish() {
                userDataView.hideLoading();
            }

            // A retry here calls reLoad on the view rather than loadUserInfo, so the view decides
            // how a reload is done.
            @Override
            public void onError(Request call, Exception e) {
                ToastUtils.showToast(e.getMessage());
                userDataView.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        userDataView.reLoad();
                    }
                });
            }

            // onFail gets a code and message instead of an exception; super runs the base handling
            // first, then the same retry view as onError is shown.
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                userDataView.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        userDataView.reLoad();
                    }
                });
            }

            @Override
            public void onSuccess(HttpResult<UserInfo> baseBeanHttpResult) {
                userDataView.reFreshUi(baseBeanHttpResult.data);
            }
        });
    }


    /**
     * netPath is the value sent to the server and cached on the user, while localPath only feeds
     * headImage, so the new picture shows without fetching it back.
     */
    public void updateAvatar(String netPath, String localPath, ImageView headImage) {
        Map<String, String> mapp = new HashMap<>();
        mapp.put("userid", "" + userStorage.getUid());
        mapp.put("modField", "userface");
        mapp.put("modVal", netPath);
        HttpUtils.request("https://www.api-host.example/Api/User/modUser", mapp, context, new HttpUtils.HttpCallback<HttpResult<BaseBean>>() {
            @Override
            public void onStart() {
                userDataView.showLoading("");
            }

            @Override
            public void onFinish() {
                userDataView.hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<BaseBean> baseBeanHttpResult) {
                ToastUtils.showToast("更换成功");
                // The image is shown and the cached userface updated before the event is posted,
                // so subscribers reading UserStorage on the event see the new path.
                ImageLoader.loadAvatar(localPath,headImage);
                userStorage.getUser().setUserface(netPath);
                EventBus.getDefault().post(new UpDataEvent());
            }
        });
    }

    /**
     * Only the server value changes here; the cached user is left as it was, so UpDataEvent
     * listeners must fetch the profile to see the new sex.
     */
    public void updateSex(String sex) {
        Map<String, String> mapp = new HashMap<>();
        mapp.put("userid", "" + userStorage.getUid());
        mapp.put("modField","sex");
        mapp.put("modVal",sex);
        HttpUtils.request("https://www.api-host.example/Api/User/modUser", mapp, context, new HttpUtils.HttpCallback<HttpResult<BaseBean>>() {
            @Override
            public void onStart() {
                userDataView.showLoading("");
            }

            @Override
            public void onFinish() {
                userDataView.hideLoading();
            }

            @Override
            public void onError(Request call, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<BaseBean> baseBeanHttpResult) {
                ToastUtils.showToast("修改成功");
                EventBus.getDefault().post(new UpDataEvent());
            }
        });
    }
}
