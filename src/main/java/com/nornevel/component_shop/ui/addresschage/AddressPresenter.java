/*
 * Runs the address list screen's network calls through ShopApi: loading a page of addresses,
 * setting one as the default and deleting one. Each call goes through subscribe, which builds an
 * ApiSubscriber and records its Disposable so destroy can cancel requests that are still running.
 * Results go back to AddressView: refreshUI for the list, showError with a reload callback on
 * failure, and refreshDefaultForPosition or refreshDeleteForPosition after a change. A successful
 * set-default also posts an AddressBeanEvent built from the view's item at that position.
 */
package com.nornevel.component_shop.ui.addresschage;

import android.content.Context;

import com.nornevel.component_shop.bean.AddressBean;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.bean.event.AddressBeanEvent;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressPresenter {
    private AddressView view;
    private Context context;
    private WeakReference<AddressView> viewRef;
    private UserStorage userStorage;
    protected List<Disposable> disposables = new ArrayList<>(); //保存订阅后的disposable,页面销毁后取消订阅

    public AddressPresenter(Context context, AddressView view) {
        this.view = view;
        this.context = context;
        viewRef = new WeakReference<AddressView>(view);
        this.view = viewRef.get();//从弱引用中获取view
        userStorage=BaseApplication.getInstance().getUserStorage();
    }


    /**
     * RxJava包装过后，每次进行网络请求都会new一个观察者，
     * 然后返回一个disposable订阅后的句柄，业务上可能有一个业务，就需要一个请求，方便我们进行统一管理我们这里保存起来
     */
    protected <E> ApiSubscriber subscribe(ObserverOnNextListener<E> next, Boolean showLoading) {
        // Each request gets its own weak reference to the context, and showLoading is passed
        // through to the subscriber.
        ApiSubscriber apiSubscriber = new ApiSubscriber<E>(next, new WeakReference<Context>(context), showLoading);
        // The disposable is stored when the subscriber is created. The list gains one entry per
        // request and is never pruned; destroy walks all of them.
        disposables.add(apiSubscriber.getDisposable());
        return apiSubscriber;
    }

    /**
     * 地址列表
     */
    public void loadAddresses( int uid, int page, int rows) {
        // uid, page and rows are passed unchanged, and the loading indicator is always shown for
        // this call.
        ShopApi.getAddressList( uid, page, rows,
                0, subscribe(new ObserverOnNextListener<List<AddressBean>>() {
                    @Override
                    public void onNext(List<AddressBean> o) {
                        handleAddresses(o);
                    }

                    private void handleAddresses(List<AddressBean> mAddressList){
                        view.refreshUI(mAddressList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show an error state with an empty message and a reload action
                        // that calls view.reLoad; the throwable itself is not shown.
                        view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                            @Override
                            public void onClickReLoading() {
                               view.reLoad();
                            }
                        });
                    }

                    @Override
                    public void onApiMsg(String msg) {
                        // An API message takes the same path as a failure, so the server's text is
                        // dropped and the same reload prompt appears.
                        view.showError("", new LoadingHelperView.OnClickReLoadListener() {
                            @Override
                            public void onClickReLoading() {
                               view.reLoad();
                            }
                        });
                    }
                }, true));
    }

    /**
     * 设为默认地址
     *
     * @param addressId 地址ID
     */
    public void setDefaultAddress( int uid, final String addressId, final int position) {
        ShopApi.setDefaultAddress( uid, addressId, subscribe(new ObserverOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean o) {
                handleSetDefault(o);
            }

            private void handleSetDefault(BaseBean baseBean) {
                ToastUtils.show("");
                // The event is built from the view's item at position before
                // refreshDefaultForPosition runs, so it carries whatever address sat at that index
                // before the view refresh.
                postAddressEvent(position);
                view.refreshDefaultForPosition(position);
            }

            public void onApiMsg(String s) {
                // Server-side messages are only shown as a toast; the view is not changed.
                ToastUtils.show(s);
            }

            public void onError(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
            }
        },true));
    }

    /**
     * 删除地址
     */
    public void deleteAddress( int uid,final String addressId,final int position) {
        ShopApi.deleteAddress( uid, addressId, subscribe(new ObserverOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean o) {
                handleDelete(o);
            }

            private void handleDelete(BaseBean baseBean) {
                ToastUtils.show("");
                // Deletion only updates the view; unlike set-default, no EventBus event is posted
                // here.
                view.refreshDeleteForPosition(position);
            }

            public void onApiMsg(String s) {
                ToastUtils.show(s);
            }

            public void onError(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
            }
        },true));
    }

    /**
     * 发送选择地址消息
     */
    public void postAddressEvent(int position) {
        // view.getDataForPosition must return an item for this index; a null result throws
        // NullPointerException on the next line.
        AddressBean ad = view.getDataForPosition(position);
        AddressBeanEvent event = new AddressBeanEvent();
        event.setId(ad.getId());
        event.setUser(ad.getUser());
        event.setPhone(ad.getPhone());
        event.setPname(ad.getPname());
        event.setRname(ad.getRname());
        event.setCname(ad.getCname());
        event.setAddress(ad.getAddress());
        // Posted on the default EventBus; subscribers receive a field-by-field copy, not the
        // AddressBean itself.
        EventBus.getDefault().post(event);
    }


    /**
     * 取消所有未结束的订阅，并释放对view的弱引用
     */
    public void destroy() {
        for (Disposable disposable : disposables) {
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
    }


}
