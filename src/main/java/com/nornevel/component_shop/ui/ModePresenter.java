/*
 * Keeps a Context, the view, a weak reference to the view, the app's UserStorage and a list of
 * Disposables for this screen. destroy disposes every entry in that list that is still live and
 * then clears and drops the weak reference. The list is protected, so subclasses can add their
 * subscriptions to it.
 */
package com.nornevel.component_shop.ui;

import android.content.Context;

import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ModePresenter {
    private ModeView view;
    private Context context;
    private WeakReference<ModeView> viewRef;
    protected List<Disposable> disposables = new ArrayList<>(); //保存订阅后的disposable,页面销毁后取消订阅
    private UserStorage userStorage;

    public ModePresenter(Context context, ModeView view) {
        this.view = view;
        this.context = context;
        viewRef = new WeakReference<ModeView>(view);
        this.view = viewRef.get();//从弱引用中获取view
        // UserStorage comes from the application singleton, so it must be initialised before any
        // presenter is created.
        userStorage = BaseApplication.getInstance().getUserStorage();
    }

    /**
     * 取消所有未结束的订阅，并释放对view的弱引用
     */
    public void destroy() {
        for (Disposable disposable : disposables) {
            // Null entries and entries that are already disposed are skipped, so a second destroy
            // call disposes nothing twice.
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // After the first call viewRef is null, so repeated destroy calls skip this block.
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }



}
