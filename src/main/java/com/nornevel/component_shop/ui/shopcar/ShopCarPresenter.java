/*
 * Runs the shopping cart screen: loadCart fills the ShopCarView with the cart list, and
 * updateCart, deleteCheckedCart, deleteCart and selectCart send quantity, deletion and selection
 * changes through ShopApi, then reflect the reply on the view. getCheckedIds turns the checked
 * items into a comma-separated id string, which feeds deletion, selection and checkout. The
 * presenter is also the screen's click and check-change listener. isEdit, set through setEditMode,
 * decides whether the submit button deletes the checked items or opens the buy screen with them.
 * Requests go through subscribe so release can dispose them.
 */
package com.nornevel.component_shop.ui.shopcar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.SelectCartBean;
import com.nornevel.component_shop.bean.ShopCountBean;
import com.nornevel.component_shop.bean.ShopcartBean;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.widget.LoadingHelperView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：购物车
 */
public class ShopCarPresenter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each subscribe call appends one Disposable here; release disposes those that are still
     * active.
     */
    protected List<Disposable> disposables = new ArrayList<>();
    private Context context;
    private WeakReference<ShopCarView> viewRef;
    private ShopCarView shopCarView;
    private UserStorage userStorage;
    /**
     * false means checkout mode: the submit button sends the checked items to the buy screen
     * instead of deleting them.
     */
    private boolean isEdit = false;

    public ShopCarPresenter(Context context, final ShopCarView shopCarView) {
        this.shopCarView = shopCarView;
        this.context = context;
        this.viewRef = new WeakReference<>(shopCarView);
        // viewRef.get() returns the instance just wrapped, so shopCarView keeps the passed view;
        // callbacks use this field.
        this.shopCarView = viewRef.get();
        userStorage = BaseApplication.getInstance().getUserStorage();
    }

    /**
     * Wraps a listener in an ApiSubscriber that holds the context weakly and shows a loading
     * indicator when showLoading is true, and records its Disposable for release.
     */
    protected <E> com.prinelio.base_code.net.ApiSubscriber subscribe(
            com.prinelio.base_code.base.inter.ObserverOnNextListener<E> observer, Boolean showLoading) {
        com.prinelio.base_code.net.ApiSubscriber<E> mApiSubscriber =
                new com.prinelio.base_code.net.ApiSubscriber<>(observer,
                        new WeakReference<>(context), showLoading);
        disposables.add(mApiSubscriber.getDisposable());
        return mApiSubscriber;
    }

    /***
     * 加载购物车
     *
     * @param refreshLayout SwipeRefreshLayout
     */
    public void loadCart(final SwipeRefreshLayout refreshLayout, int uid) {
        // refreshLayout must be non-null, because every callback below stops its refresh spinner.
        ShopApi.getCartList(uid,
                subscribe(new com.prinelio.base_code.base.inter.ObserverOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        handleCartList((ArrayList<ShopcartBean>) o);
                    }

                    public void handleCartList(ArrayList<ShopcartBean> list) {
                        refreshLayout.setRefreshing(false);
                        shopCarView.hideLoading();
                        // A null or empty list shows the empty state; otherwise the list is
                        // displayed and setChecklist(false) is called, just as an unchecked check
                        // box would.
                        if (list != null && list.size() > 0) {
                            shopCarView.refreshUi(list);
                            shopCarView.setChecklist(false);
                        } else {
                            shopCarView.showEmpty(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        shopCarView.showError("", new LoadingHelperView.OnClickReLoadListener() {
                            @Override
                            public void onClickReLoading() {
                                shopCarView.reLoad();
                            }
                        });
                    }

                    @Override
                    public void onApiMsg(String msg) {
                        // An API message stops the spinner and shows a toast, but leaves the
                        // current list in place.
                        refreshLayout.setRefreshing(false);
                        com.prinelio.base_code.utils.ToastUtils.showToast(msg);
                    }
                }, true));
    }

    /***
     * 更新购物车
     */
    public void updateCart(final int sid, int uid, final int count, final String act, final int position) {
        // The loading indicator is off for quantity changes, so each step does not block the
        // screen.
        ShopApi.updateCartItem(sid, uid, count, act, subscribe(new com.prinelio.base_code.base.inter.ObserverOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleUpdate((BaseBean) o);
            }

            public void handleUpdate(BaseBean bean) {
                // The row at position is updated with act and count only on a successful reply; a
                // failed reply changes nothing.
                if (bean.isSuccess()) {
                    shopCarView.setViewHolderUI(position, act, count);
                }
            }

            @Override
            public void onError(Throwable e) {
                com.prinelio.base_code.utils.ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                com.prinelio.base_code.utils.ToastUtils.showToast(msg);
            }
        }, false));
    }

    /***
     * 删除选中的购物车
     */
    public void deleteCheckedCart(int uid, final ArrayList<ShopcartBean> list) {
        String ids = getCheckedIds(list);
        // An empty id string means nothing is checked, so no request is sent.
        if (ids.length() > 0) {
            ShopApi.deleteCartItems(uid, ids,
                    subscribe(new com.prinelio.base_code.base.inter.ObserverOnNextListener() {
                        @Override
                        public void onNext(Object o) {
                            handleDelete((ShopCountBean) o);
                        }

                        public void handleDelete(ShopCountBean bean) {
                            // The deleted count from the server must equal the size of the whole
                            // passed list before delCart receives that list.
                            if (bean.getDelcount() == list.size()) {
                                com.prinelio.base_code.utils.ToastUtils.showToast("");
                                shopCarView.delCart(list);
                            } else {
                                com.prinelio.base_code.utils.ToastUtils.showToast("删除失败，该商品不在购物车");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.prinelio.base_code.utils.ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onApiMsg(String msg) {
                            com.prinelio.base_code.utils.ToastUtils.showToast("");
                        }
                    }, true));
        } else {
            com.prinelio.base_code.utils.ToastUtils.showToast("");
        }
    }

    /***
     * 删除指定购物车
     */
    public void deleteCart(int uid, String ids) {
        // ids must be non-null; an empty string sends no request.
        if (ids.length() > 0) {
            ShopApi.deleteCartItems(uid, ids,
                    subscribe(new com.prinelio.base_code.base.inter.ObserverOnNextListener() {
                        @Override
                        public void onNext(Object o) {
                            handleReload((ShopCountBean) o);
                        }

                        public void handleReload(ShopCountBean bean) {
                            // After a successful delete the whole cart is reloaded rather than
                            // rows being removed locally.
                            shopCarView.reLoad();
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.prinelio.base_code.utils.ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onApiMsg(String msg) {
                            com.prinelio.base_code.utils.ToastUtils.showToast("");
                        }
                    }, true));
        } else {
            com.prinelio.base_code.utils.ToastUtils.showToast("");
        }

    }

    /***
     * 选择购物车
     */
    public void selectCart(int uid, ArrayList<ShopcartBean> list, final int position) {
        String ids = getCheckedIds(list);
        // The server returns the count and price totals for the checked ids, and selectCartUi
        // displays them.
        if (ids.length() > 0) {
            ShopApi.selectCartItems(uid, ids,
                    subscribe(new com.prinelio.base_code.base.inter.ObserverOnNextListener() {
                        @Override
                        public void onNext(Object o) {
                            handleSelect((SelectCartBean) o);
                        }

                        public void handleSelect(SelectCartBean bean) {
                            shopCarView.selectCartUi(bean.getCount(), bean.getPrice());
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.prinelio.base_code.utils.ToastUtils.showToast(e.getMessage());
                            // A negative position means there is no single row to report, so only
                            // the toast is shown.
                            if (position >= 0) {
                                shopCarView.selectCartUiError(position);
                            }
                        }

                        @Override
                        public void onApiMsg(String msg) {
                            com.prinelio.base_code.utils.ToastUtils.showToast(msg);
                        }
                    }, true));
        } else {
            // With nothing checked no request is sent, and the totals are reset to 0 and "0.0".
            shopCarView.selectCartUi(0, "0.0");
        }
    }


    /**
     * Collects the ids of items whose posCheck is non-null and checked, prefixing each with a
     * comma, then strips the leading one: ids 5 and 9 give ",5,9", which becomes "5,9". An empty
     * list or no checked items gives "".
     */
    private String getCheckedIds(ArrayList<ShopcartBean> list) {
        String sids = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPosCheck() != null && list.get(i).getPosCheck().ischeck()) {
                sids += ("," + list.get(i).getId());
            }
        }
        if (sids.length() > 0) {
            return sids.substring(1);
        } else {
            return sids;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; clicks on any other view are ignored.
        if (view.getId() == R.id.tv_submit) {
            if (view.getId() == R.id.tv_submit) {
                // In edit mode the checked ids go to deleteCart, which reloads the cart once the
                // delete succeeds.
                if (isEdit) {
                    String ids = getCheckedIds(shopCarView.getShopcartBeans());
                    deleteCart(userStorage.getUid(), ids);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "ShopCarActivity");
                    String cartids = getCheckedIds(shopCarView.getShopcartBeans());
                    // Checkout with no checked item stops here with a toast.
                    if (TextUtils.isEmpty(cartids)) {
                        com.prinelio.base_code.utils.ToastUtils.showToast("提交商品不能为空");
                        return;
                    }
                    // The buy screen is opened through ARouter with "from", the comma-separated
                    // cart ids under "id", and an empty "act".
                    bundle.putString("id", cartids);
                    bundle.putString("act", "");
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/shop/ProductBuyActivity")
                            .with(bundle).navigation();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The check box state is passed straight to setChecklist.
        if (isChecked)
            shopCarView.setChecklist(true);
        else
            shopCarView.setChecklist(false);
    }


    /***
     * 设置编辑模式
     */
    public void setEditMode(TextView rightText, TextView totalText, TextView priceText, TextView submitText, boolean isEdit) {

        // isEdit is stored before the labels change, so the next submit click follows the new
        // mode.
        this.isEdit = isEdit;
        if (isEdit) {
            rightText.setText("");
            totalText.setText("");
            // INVISIBLE hides the price in edit mode while keeping its layout space, so the bottom
            // bar does not shift.
            priceText.setVisibility(View.INVISIBLE);
            submitText.setText("");
        } else {
            rightText.setText("");
            totalText.setText("");
            priceText.setVisibility(View.VISIBLE);
            submitText.setText("");
        }
    }

    /**
     * Call when the view is destroyed: it disposes every still-active request and drops the weak
     * view reference.
     */
    public void release() {
        for (Disposable disposable : disposables) {
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

}
