/*
 * Runs the message network calls for a MyMessageActivityView and reports the results back through
 * that view. loadMessages posts the caller's map to the getMessage endpoint, drives the loading,
 * error and empty states, and stops the swipe-refresh spinner when the request ends. deleteMessage
 * posts a message id to delMessage and, on success, tells the view which row to drop. The user
 * storage is read once at construction, so deleteMessage always uses that storage object.
 */
package com.nornevel.component_mine.ui.mymessage;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.nornevel.component_mine.bean.MesageBeanList;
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

public class MessagePresenter {
    protected List<Disposable> disposables = new ArrayList<>();
    private Context context;
    private MyMessageActivityView view;
    private WeakReference<MyMessageActivityView> viewRef;
    private UserStorage userStorage;

    /**
     * Both view assignments end with the object passed in, and the callbacks below use the view
     * field.
     */
    public MessagePresenter(Context mContext, MyMessageActivityView view) {
        this.view = view;
        this.context = mContext;
        viewRef = new WeakReference<>(view);
        this.view = viewRef.get();
        userStorage = BaseApplication.getInstance().getUserStorage();
    }


    /**
     * 通知，反馈消息
     *
     * @param parmas
     */
    public void loadMessages(Map parmas, final SwipeRefreshLayout refreshLayout) {
        HttpUtils.request("http://www.demo.example/Api/User/getMessage", parmas, context, new HttpUtils.HttpCallback<HttpResult<MesageBeanList>>() {
            @Override
            public void onStart() {
                view.showLoading("");
            }

            @Override
            public void onFinish() {

                view.hideLoading();
                // Runs after both success and failure, so the pull-to-refresh spinner is always
                // stopped; refreshLayout must not be null.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request call, Exception e) {
                ToastUtils.show(e.getMessage());
                // Retry goes through view.reLoad, so the view rebuilds its own parameters rather
                // than this map being reused.
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }

                });
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure reported with a code and message gets the same retry view as a request
                // error, after the base handling in super.
                super.onFail(code, msg);
                view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                    @Override
                    public void onClickReLoading() {
                        view.reLoad();
                    }
                });
            }

            @Override
            public void onSuccess(HttpResult<MesageBeanList> bean) {
                // A null message list shows the empty view. An empty but non-null list still goes
                // to reFreshUi, which decides between the empty state and the end of paging.
                if (bean.data.getMsg() == null) {
                    view.showEmpty("");
                    return;
                }
                view.reFreshUi(bean.data.getMsg());
            }
        });
    }


    /**
     * 删除消息
     *
     * @param id
     */
    public void deleteMessage(int id, final int position) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("userid", userStorage.getUid() + "");
        // Only the uid and the message id are sent; the position stays local and is handed back to
        // the view.
        parmas.put("id", id + "");
        HttpUtils.request("http://www.demo.example/Api/User/delMessage", parmas, context, new HttpUtils.HttpCallback<HttpResult<MesageBeanList>>() {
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
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSuccess(HttpResult<MesageBeanList> bean) {

                // The row is removed only after the server confirms; an error leaves it in place
                // and only shows a toast.
                view.delect(position);
            }
        });
    }

}
