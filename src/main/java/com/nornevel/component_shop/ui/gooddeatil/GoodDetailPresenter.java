/*
 * Drives the product detail screen by loading the product, handling favourites, add-to-cart and
 * buy-now, and dispatching the screen's clicks and banner taps. loadDetail fills productBean,
 * productId and isCollect, which later calls depend on. The favourite toggle reads isCollect and
 * productId, the banner reads productBean's pictures, and buy-now checks stock against
 * productBean. Network calls go through subscribe, which keeps each disposable so release can
 * cancel them. Favourite, cart and buy-now actions run only when user storage reports isgoLogin as
 * true.
 */
package com.nornevel.component_shop.ui.gooddeatil;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.CollectBean;
import com.nornevel.component_shop.bean.CountBaen;
import com.nornevel.component_shop.bean.ProductDeatilBean;
import com.nornevel.component_shop.bean.event.RefreshCarOrderEvent;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.ui.picviewpage.ImagesActivity;
import com.prinelio.base_code.utils.ToastUtils;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodDetailPresenter implements View.OnClickListener, OnBannerListener {
    private Context context;
    private UserStorage userStorage;
    private GoodDeatilView view;
    private WeakReference<GoodDeatilView> viewRef;
    private ProductDeatilBean productBean;//后台返回的商品详情
    /**
     * Stays 0 until loadDetail succeeds; onClick uses it for the comment list and favourite
     * requests.
     */
    private int productId = 0;//商品id
    /**
     * Written by addToCart and buyNow before their checks, and read by checkStock.
     */
    private int quantity = 0;//购买数量
    /**
     * Updated by both loadDetail and collect responses; onClick reads it to choose between
     * cancelling and adding.
     */
    private int isCollect = 0;//是否收藏

    public GoodDetailPresenter(Context context, GoodDeatilView view) {
        this.view = view;
        this.context = context;
        this.viewRef = new WeakReference<GoodDeatilView>(view);
        this.view = viewRef.get();
        this.userStorage = BaseApplication.getInstance().getUserStorage();
    }

    protected List<Disposable> disposables = new ArrayList<>();

    /**
     * Records each subscriber's disposable so release can cancel requests still running when the
     * screen goes away.
     */
    protected <E> ApiSubscriber subscribe(final ObserverOnNextListener<E> listener, Boolean showLoading) {
        ApiSubscriber subscriber = new ApiSubscriber(listener, new WeakReference<Context>
                (context), showLoading);
        disposables.add(subscriber.getDisposable());
        return subscriber;
    }

    /**
     * Without login nothing happens. A from of "cancel" removes the favourite and an empty from
     * adds it, as onClick chooses; the server's resulting state replaces isCollect.
     */
    public void collect(int pid, int uid, String from, String aupport) {
        if (userStorage.isgoLogin()) {
            ShopApi.collectGoods(pid, uid, from, aupport, subscribe(new ObserverOnNextListener() {

                @Override
                public void onNext(Object o) {
                    handleCollect((CollectBean) o);
                }

                public void handleCollect(CollectBean bean) {
                    isCollect = bean.getIsCollect();//0：未收藏 1：已收藏
                    view.addCollect(bean.getIsCollect());
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.show(error.getMessage());
                }

                @Override
                public void onApiMsg(String msg) {
                    ToastUtils.show(msg);
                }

            }, true));
        }
    }

    /**
     * 商品详情信息
     *
     * @param pid    商品Id
     * @param userid 用户id
     */
    public void loadDetail(int pid, int userid) {
        ShopApi.getGoodsDetail(pid, userid, subscribe(new ObserverOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleDetail((ProductDeatilBean) o);
            }

            // A null result shows the empty state and leaves earlier fields untouched. Otherwise
            // the view is refreshed before productId is parsed, and a non-numeric id throws after
            // the UI has already been updated.
            public void handleDetail(ProductDeatilBean bean) {
                if (bean != null){
                    productBean = bean;
                    view.refreshUi(bean);
                    isCollect = bean.getIsCollect();//0：未收藏 1：已收藏
                    productId = Integer.valueOf(bean.getId());
                }else{
                    view.showEmpty("");
                }

            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.show(error.getMessage());
            }

            @Override
            public void onApiMsg(String msg) {
                ToastUtils.show(msg);
            }
        }, true));

    }

    /**
     * 将购物车
     *
     * @param pid    商品id
     * @param userid 用户id
     */
    public void addToCart(int pid, int userid, int count, String attrid) {
        if (userStorage.isgoLogin()) {
            // Only records quantity here; no stock check runs before the request.
            quantity = count;
                ShopApi.addCart(pid, userid, count, attrid, subscribe(new ObserverOnNextListener() {

                    @Override
                    public void onNext(Object o) {
                        handleCountResult((CountBaen) o);
                    }

                    public void handleCountResult(CountBaen baen) {
                        ToastUtils.show("添加购物车成功");
                        view.addCart(baen.getCount());

                        // Posted only after a successful add.
                        EventBus.getDefault().post(new RefreshCarOrderEvent());

                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onApiMsg(String msg) {
                        ToastUtils.show(msg);
                    }

                }, true));
        }
    }

    /**
     * 立即购买
     *
     * @param pid    商品id
     * @param userid 用户id
     */
    public void buyNow(int pid, int userid, int number, String attrid) {
        quantity = number;
        if (userStorage.isgoLogin()) {
            // Both checks must pass before navigating; all values go into the bundle as strings,
            // so pid 12 and number 2 become "12" and "2".
            if(checkStock() && checkQuantity(number)){

                Bundle bundle = new Bundle();
                bundle.putString("attrid", attrid);
                bundle.putString("gid",pid + ""); //商品id
                bundle.putString("count", number+""); //数量
                bundle.putString("from", "GoodDeatilActivity"); //标记跳转的来源： 商品详情页面
                ARouter.getInstance().build("/shop/ProductBuyActivity").with(bundle).navigation();
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {
        //点击查看大图切换图片
        // Opens the image viewer at the tapped index. `productBean` must already be loaded,
        // otherwise this throws.
        ImagesActivity.start(view.getActivitys(), (ArrayList<String>) productBean.getAnglepic(), position);
    }
    //判断库存
    private boolean checkStock() {

        try {
            // With stock "5", quantity 6 shows the maximum-stock toast and returns false, while
            // quantity 3 returns true. Any exception, such as productBean still being null or
            // stock not being a number, makes the check pass.
            int stock = Integer.parseInt(productBean.getStock());

            if (quantity <= 0) {
                ToastUtils.show("购买的数量必须大于0");
                return false;
            } else if (quantity > stock) {
                ToastUtils.show("该规格商品最大库存为:" + stock);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }

    }

    private boolean  checkQuantity(int count){

        // Only -1 and 0 are rejected here; other negative counts rely on checkStock, which rejects
        // any quantity of 0 or less when the stock parses.
        if(count == -1 || count == 0){
            ToastUtils.show("请输入正确的数量");
            return false;
        }

        return  true;
    }

    /**
     * Disposes live subscriptions and drops the weak view reference; a second call finds viewRef
     * null and skips clearing it.
     */
    public void release() {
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

    /**
     * 当前页，点击操作
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.ll_comment_more) {
            //查看全部评论
            ARouter.getInstance().build("/shop/ShopCommentListActivity").withInt("productid",productId).navigation();
        } else if (id == R.id.tv_addcart || id == R.id.ll_select) {//商品属性选择
            view.showPopAttr(0);//type:0 加购物车 1：立即购买
        } else if (id == R.id.tv_buy) {
            view.showPopAttr(1);
        } else if (id == R.id.ll_collect) {
            //是否收藏 0：未收藏 1：已收藏
            if (isCollect == 1){
                // The uid from user storage must parse as an Integer, or the click throws.
                collect(productId,Integer.valueOf(userStorage.getUid()),"cancel","");
            }else{
                collect(productId,Integer.valueOf(userStorage.getUid()),"","");
            }
        } else if (id == R.id.ll_cart || id == R.id.tv_cart) {
            //购物车
            ARouter.getInstance().build("/shop/ShopCarActivity").navigation();
            // The detail screen is finished right after the cart screen is started.
            view.activityFinish();
        }
    }
}
