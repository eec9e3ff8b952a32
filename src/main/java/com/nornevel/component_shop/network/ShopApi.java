/*
 * Static entry points for every shop server call, each wrapping one ShopApiService endpoint. Every
 * method follows the same steps: build a ResultConverter for the payload type the caller wants,
 * get the Retrofit service from RetrofitClient, call the endpoint, map the HttpResult stream
 * through the converter's mapper, hand the mapped stream and the caller's observer to the
 * converter's subscribe, and return the mapped stream. No state is kept between calls, so the
 * methods can be called in any order and each call stands alone.
 */
package com.nornevel.component_shop.network;

import com.nornevel.component_shop.bean.AddAddressBean;
import com.nornevel.component_shop.bean.AddressBean;
import com.nornevel.component_shop.bean.CollectBean;
import com.nornevel.component_shop.bean.CollectionBean;
import com.nornevel.component_shop.bean.CountBaen;
import com.nornevel.component_shop.bean.CountBean;
import com.nornevel.component_shop.bean.GClassBean;
import com.nornevel.component_shop.bean.LogisticsInfoBean;
import com.nornevel.component_shop.bean.OnlineShoppingBean;
import com.nornevel.component_shop.bean.OrderDetailBean;
import com.nornevel.component_shop.bean.OrderStatusBean;
import com.nornevel.component_shop.bean.ProCommentBean;
import com.nornevel.component_shop.bean.ProductDeatilBean;
import com.nornevel.component_shop.bean.ProductOrderBean;
import com.nornevel.component_shop.bean.RePaySn;
import com.nornevel.component_shop.bean.SelectCartBean;
import com.nornevel.component_shop.bean.ShopCountBean;
import com.nornevel.component_shop.bean.ShopcartBean;
import com.nornevel.component_shop.bean.SubShopBean;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.common.ResultConverter;
import com.prinelio.base_code.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Desc: 商城接口集合
 */
public class ShopApi {

    /**
     * 收货地址列表, 默认地址在第一行
     */
    public static Observable<List<AddressBean>> getAddressList(int uid, int page, int rows, int type, Observer observer) {
        // The converter is typed with the payload the caller wants, here the address list, while
        // the service returns an HttpResult wrapping that list; the converter's mapper bridges the
        // two.
        ResultConverter<List<AddressBean>> convert = new ResultConverter<>();
        // The raw Observable lets the mapped stream be returned as Observable<List<AddressBean>>
        // with only an unchecked warning, so the compiler never checks that the mapper really
        // yields that type; a bean type changed in ShopApiService must be matched here by hand.
        // The arguments go out as the form fields userid, page, rows and type.
        Observable observable = RetrofitClient.create(ShopApiService.class).getAddressList(uid, page, rows, type).map(convert.mapper);
        // The caller's observer is attached through the converter rather than with
        // observable.subscribe, so result handling lives in ResultConverter, not in this class.
        convert.subscribe(observable, observer);
        // The returned stream is the mapped one, not a new request; Retrofit streams are cold, so
        // subscribing to it again sends the request a second time.
        return observable;
    }

    /**
     * 设为默认地址
     */
    public static Observable<BaseBean> setDefaultAddress(int uid, String addressId, Observer observer) {
        ResultConverter<BaseBean> convert = new ResultConverter<>();
        // addressId is a String sent as field id alongside userid, and the reply is reduced to
        // BaseBean.
        Observable observable = RetrofitClient.create(ShopApiService.class).setDefaultAddress(uid, addressId).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 删除地址
     */
    public static Observable<BaseBean> deleteAddress(int uid, String addressId, Observer observer) {
        ResultConverter<BaseBean> convert = new ResultConverter<>();
        // Sends the same fields as setDefaultAddress, userid and id, but posts them to
        // Address/delete.
        Observable observable = RetrofitClient.create(ShopApiService.class).deleteAddress(uid, addressId).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 新增地址
     */
    public static Observable<AddAddressBean> addAddress(int uid, String cellphone, String user, String province, String city, String region, String address, int isDefault, Observer observer) {
        ResultConverter<AddAddressBean> convert = new ResultConverter<>();
        // Province, city and region go out as pname, cname and rname, cellphone as phone, and
        // isDefault as the int field isdefault.
        Observable observable = RetrofitClient.create(ShopApiService.class).addAddress(uid, cellphone, user, province, city, region, address, isDefault).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 修改地址
     */
    public static Observable<BaseBean> modifyAddress(int uid, String id, String cellphone, String user, String province, String city, String region, String address, int isDefault, Observer observer) {
        ResultConverter<BaseBean> convert = new ResultConverter<>();
        // Uses the same field mapping as addAddress plus the address id as field id; the nine
        // values are matched to fields by position, and most of them are Strings, so a swapped
        // pair would still compile and send wrong data.
        Observable observable = RetrofitClient.create(ShopApiService.class).modifyAddress(uid, id, cellphone, user, province, city, region, address, isDefault).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 我的收藏 (分页)
     */
    public static Observable<ArrayList<CollectionBean>> getGoodsCollectList(Integer uid, int index, int limit, Observer observer) {
        ResultConverter<ArrayList<CollectionBean>> convert = new ResultConverter<>();
        // uid is a boxed Integer; a null value makes Retrofit leave out the userid field rather
        // than throw, and index and limit pass through unchanged.
        Observable observable = RetrofitClient.create(ShopApiService.class).getGoodsCollectList(uid, index, limit).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 我的足迹 (分页)
     */
    public static Observable<ArrayList<CollectionBean>> getOtherCollectList(Integer uid, int index, int limit, Observer observer) {
        ResultConverter<ArrayList<CollectionBean>> convert = new ResultConverter<>();
        // Sends the same fields as the favourites list but posts them to Collect/getHistory, with
        // the same CollectionBean element type.
        Observable observable = RetrofitClient.create(ShopApiService.class).getOtherCollectList(uid, index, limit).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 删除收藏, ids 用逗号分隔
     */
    public static Observable<CountBean> deleteGoodsCollect(Integer uid, String ids, Observer observer) {
        ResultConverter<CountBean> convert = new ResultConverter<>();
        // ids is sent as one field, so for example "3,7,9" removes three entries in one request;
        // the reply maps to CountBean.
        Observable observable = RetrofitClient.create(ShopApiService.class).deleteGoodsCollect(uid, ids).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 删除足迹, ids 用逗号分隔
     */
    public static Observable<CountBean> deleteOtherCollect(Integer uid, String ids, Observer observer) {
        ResultConverter<CountBean> convert = new ResultConverter<>();
        // Mirrors deleteGoodsCollect against Collect/deleteHistory, with the same comma-joined ids
        // format.
        Observable observable = RetrofitClient.create(ShopApiService.class).deleteOtherCollect(uid, ids).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 提交评价, 各商品的 gid/aid/score/content/pics/anonymous 用 | 分隔
     */
    public static Observable<BaseBean> submitGoodsEvaluate(String uid, String sn, String gid, String aid, String score, String content, String pics, String anonymous, Observer observer) {
        ResultConverter<BaseBean> convert = new ResultConverter<>();
        // Values for one product share a position across the piped fields, so gid "12|15" with
        // score "5|3" rates product 12 with 5 and product 15 with 3; uid is a String here.
        Observable observable = RetrofitClient.create(ShopApiService.class).submitGoodsEvaluate(uid, sn, gid, aid, score, content, pics, anonymous).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 订单物流
     */
    public static Observable<LogisticsInfoBean> getLogisticsInfo(int uid, String sn, Observer observer) {
        ResultConverter<LogisticsInfoBean> convert = new ResultConverter<>();
        // Takes an int uid, while the order detail and order action calls take it as a String;
        // either way it goes out as field userid.
        Observable observable = RetrofitClient.create(ShopApiService.class).getLogisticsInfo(uid, sn).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 商城首页
     */
    public static Observable<OnlineShoppingBean> getOnlineShopping(int uid, Observer observer) {
        ResultConverter<OnlineShoppingBean> convert = new ResultConverter<>();
        // Only userid is sent, and the whole home page comes back as one OnlineShoppingBean.
        Observable observable = RetrofitClient.create(ShopApiService.class).getOnlineShopping(uid).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 订单详情
     */
    public static Observable<OrderDetailBean> getOrderDetail(String uid, String sn, Observer observer) {
        ResultConverter<OrderDetailBean> convert = new ResultConverter<>();
        // Looks the order up by uid and sn, both Strings, sent as userid and sn.
        Observable observable = RetrofitClient.create(ShopApiService.class).getOrderDetail(uid, sn).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 过期订单重新生成为购物车商品
     */
    public static Observable<RePaySn> regenerateOrder(String uid, String sn, Observer observer) {
        ResultConverter<RePaySn> convert = new ResultConverter<>();
        // Posts userid and sn to Order/regenerate, and the reply maps to RePaySn.
        Observable observable = RetrofitClient.create(ShopApiService.class).regenerateOrder(uid, sn).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 过期订单重新生成为购物车商品 (同 regenerateOrder)
     */
    public static Observable<RePaySn> rebuildOrder(String uid, String sn, Observer observer) {
        ResultConverter<RePaySn> convert = new ResultConverter<>();
        // Calls the service's regenerateOrder, so it sends exactly the same request as the method
        // above.
        Observable observable = RetrofitClient.create(ShopApiService.class).regenerateOrder(uid, sn).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 提醒发货
     */
    public static Observable<BaseBean> remindDelivery(String uid, String sn, Observer observer) {
        ResultConverter<BaseBean> convert = new ResultConverter<>();
        // Sends userid and sn to Order/remind, and the outcome comes back only as a BaseBean.
        Observable observable = RetrofitClient.create(ShopApiService.class).remindDelivery(uid, sn).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 确认收货
     */
    public static Observable<BaseBean> confirmReceipt(String uid, String sn, Observer observer) {
        ResultConverter<BaseBean> convert = new ResultConverter<>();
        // Sends the same two fields as remindDelivery, posted to Order/confirm.
        Observable observable = RetrofitClient.create(ShopApiService.class).confirmReceipt(uid, sn).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 取消(删除)未付款的订单
     */
    public static Observable<UserBean> cancelOrder(String uid, String sn, Observer observer) {
        ResultConverter<UserBean> convert = new ResultConverter<>();
        // The reply is mapped to UserBean, matching the HttpResult<UserBean> the service declares.
        Observable observable = RetrofitClient.create(ShopApiService.class).cancelOrder(uid, sn).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 订单列表, type 0 全部 1 待付款 2 待发货 3 待收货
     */
    public static Observable<ArrayList<OrderStatusBean>> getOrderList(String uid, String type, int index, int limit, Observer observer) {
        ResultConverter<ArrayList<OrderStatusBean>> convert = new ResultConverter<>();
        // type is a String, so a tab passes "0" through "3"; index and limit are forwarded with no
        // paging arithmetic here.
        Observable observable = RetrofitClient.create(ShopApiService.class).getOrderList(uid, type, index, limit).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 商品分类
     */
    public static Observable<ArrayList<GClassBean>> getClassList(Observer observer) {
        ResultConverter<ArrayList<GClassBean>> convert = new ResultConverter<>();
        // This is the only call with no arguments: the service method has no fields and no
        // FormUrlEncoded, so the POST carries no form data.
        Observable observable = RetrofitClient.create(ShopApiService.class).getClassList().map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 购物车商品生成未付款订单
     */
    public static Observable<SubShopBean> createOrder(int uid, String attr, String buynum, String addressId, String remark, String cartids, int act, Observer observer) {
        ResultConverter<SubShopBean> convert = new ResultConverter<>();
        // Seven values go out as userid, attr, buynum, addressid, remark, cartids and the int act;
        // attr, buynum and cartids are preformatted Strings passed through untouched.
        Observable observable = RetrofitClient.create(ShopApiService.class).createOrder(uid, attr, buynum, addressId, remark, cartids, act).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 确认订单: 立即购买 (商品id, 数量, 规格)
     */
    public static Observable<ProductOrderBean> getOrderPreview(int uid, String gid, String count, String attrid, Observer observer) {
        ResultConverter<ProductOrderBean> convert = new ResultConverter<>();
        // Uses getBuyPreview; all three overloads post to Order/preview and differ only in which
        // fields they send, here gid, count and attrid.
        Observable observable = RetrofitClient.create(ShopApiService.class).getBuyPreview(uid, gid, count, attrid).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 确认订单: 购物车商品, cartids 用逗号分隔
     */
    public static Observable<ProductOrderBean> getOrderPreview(int uid, String cartids, Observer observer) {
        ResultConverter<ProductOrderBean> convert = new ResultConverter<>();
        // Sends userid and cartids, so for example "4,9" previews just those two cart rows.
        Observable observable = RetrofitClient.create(ShopApiService.class).getCartPreview(uid, cartids).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 确认订单: 整个购物车
     */
    public static Observable<ProductOrderBean> getOrderPreview(int uid, Observer observer) {
        ResultConverter<ProductOrderBean> convert = new ResultConverter<>();
        // Sends userid alone, with no cartids, to preview the whole cart.
        Observable observable = RetrofitClient.create(ShopApiService.class).getAllCartPreview(uid).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 购物车列表
     */
    public static Observable<ArrayList<ShopcartBean>> getCartList(int uid, Observer observer) {
        ResultConverter<ArrayList<ShopcartBean>> convert = new ResultConverter<>();
        // Only userid is posted, and the cart rows come back as ShopcartBean elements.
        Observable observable = RetrofitClient.create(ShopApiService.class).getCartList(uid).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 修改购物车数量, act 为 plus/minus/set
     */
    public static Observable<BaseBean> updateCartItem(int sid, int uid, int count, String act, Observer observer) {
        ResultConverter<BaseBean> convert = new ResultConverter<>();
        // sid goes out as field id, followed by userid, count and act, all forwarded as given.
        Observable observable = RetrofitClient.create(ShopApiService.class).updateCartItem(sid, uid, count, act).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 删除购物车, ids 用逗号分隔
     */
    public static Observable<ShopCountBean> deleteCartItems(int uid, String ids, Observer observer) {
        ResultConverter<ShopCountBean> convert = new ResultConverter<>();
        // Comma-joined ids such as "2,5" remove two rows in one request; the reply maps to
        // ShopCountBean.
        Observable observable = RetrofitClient.create(ShopApiService.class).deleteCartItems(uid, ids).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 选中的购物车的件数和总价
     */
    public static Observable<SelectCartBean> selectCartItems(int uid, String ids, Observer observer) {
        ResultConverter<SelectCartBean> convert = new ResultConverter<>();
        // ids uses the same comma-joined format as deleteCartItems, and nothing is kept locally.
        Observable observable = RetrofitClient.create(ShopApiService.class).selectCartItems(uid, ids).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 商品评价, type 0 全部 1 好评 2 中评 3 差评
     */
    public static Observable<ProCommentBean> getProductComments(int pid, int type, int index, int limit, Observer observer) {
        ResultConverter<ProCommentBean> convert = new ResultConverter<>();
        // No userid is sent; pid, type, index and limit go out as fields of the same names.
        Observable observable = RetrofitClient.create(ShopApiService.class).getProductComments(pid, type, index, limit).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 收藏商品, from 为 cancel 时取消收藏
     */
    public static Observable<CollectBean> collectGoods(int pid, int uid, String from, String aupport, Observer observer) {
        ResultConverter<CollectBean> convert = new ResultConverter<>();
        // from and aupport are forwarded verbatim as fields of the same names, along with pid and
        // userid.
        Observable observable = RetrofitClient.create(ShopApiService.class).collectGoods(pid, uid, from, aupport).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 商品详情 (同时记入足迹)
     */
    public static Observable<ProductDeatilBean> getGoodsDetail(int pid, int uid, Observer observer) {
        ResultConverter<ProductDeatilBean> convert = new ResultConverter<>();
        // Sends pid and userid, and the reply maps to ProductDeatilBean.
        Observable observable = RetrofitClient.create(ShopApiService.class).getGoodsDetail(pid, uid).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

    /**
     * 加入购物车, attrid 为规格id用 _ 连接
     */
    public static Observable<CountBaen> addCart(int pid, int uid, int count, String attrid, Observer observer) {
        ResultConverter<CountBaen> convert = new ResultConverter<>();
        // attrid joins the chosen option ids, so "4_11" covers two attribute groups; the reply
        // maps to CountBaen.
        Observable observable = RetrofitClient.create(ShopApiService.class).addCart(pid, uid, count, attrid).map(convert.mapper);
        convert.subscribe(observable, observer);
        return observable;
    }

}
