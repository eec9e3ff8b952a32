/*
 * Presenter for the settings screen, built in AppSetActivity.initData with the activity as its
 * AppSetView. It keeps the view, the context and the user storage from BaseApplication, plus a
 * list for RxJava disposables.
 */
package com.nornevel.component_mine.ui.appset;

import android.content.Context;

import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppSetPresenter {
    protected List<Disposable> disposables = new ArrayList<>();
    private AppSetView view;
    private Context context;
    private WeakReference<AppSetView> viewRef;
    private UserStorage userStorage;

    public AppSetPresenter(Context context, AppSetView view) {
        this.view = view;
        this.context = context;
        viewRef = new WeakReference<>(view);
        // The weak reference still points at the view just passed in, so this assignment leaves
        // view as that same object.
        this.view = viewRef.get();
        userStorage = BaseApplication.getInstance().getUserStorage();
    }


}
