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
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Desc: 商城接口
 */
public interface ShopApiService {

    //收货地址列表, 默认地址在第一行
    @FormUrlEncoded
    @POST("Address/getList")
    Observable<HttpResult<List<AddressBean>>> getAddressList(@Field("userid") int uid, @Field("page") int page, @Field("rows") int rows, @Field("type") int type);

    //设为默认地址
    @FormUrlEncoded
    @POST("Address/setDefault")
    Observable<HttpResult<BaseBean>> setDefaultAddress(@Field("userid") int uid, @Field("id") String addressId);

    //删除地址
    @FormUrlEncoded
    @POST("Address/delete")
    Observable<HttpResult<BaseBean>> deleteAddress(@Field("userid") int uid, @Field("id") String addressId);

    //新增地址
    @FormUrlEncoded
    @POST("Address/add")
    Observable<HttpResult<AddAddressBean>> addAddress(@Field("userid") int uid, @Field("phone") String cellphone, @Field("user") String user, @Field("pname") String province, @Field("cname") String city, @Field("rname") String region, @Field("address") String address, @Field("isdefault") int isDefault);

    //修改地址
    @FormUrlEncoded
    @POST("Address/modify")
    Observable<HttpResult<BaseBean>> modifyAddress(@Field("userid") int uid, @Field("id") String id, @Field("phone") String cellphone, @Field("user") String user, @Field("pname") String province, @Field("cname") String city, @Field("rname") String region, @Field("address") String address, @Field("isdefault") int isDefault);

    //我的收藏 (分页)
    @FormUrlEncoded
    @POST("Collect/getList")
    Observable<HttpResult<ArrayList<CollectionBean>>> getGoodsCollectList(@Field("userid") Integer uid, @Field("index") int index, @Field("limit") int limit);

    //我的足迹 (分页)
    @FormUrlEncoded
    @POST("Collect/getHistory")
    Observable<HttpResult<ArrayList<CollectionBean>>> getOtherCollectList(@Field("userid") Integer uid, @Field("index") int index, @Field("limit") int limit);

    //删除收藏, ids 用逗号分隔
    @FormUrlEncoded
    @POST("Collect/delete")
    Observable<HttpResult<CountBean>> deleteGoodsCollect(@Field("userid") Integer uid, @Field("ids") String ids);

    //删除足迹, ids 用逗号分隔
    @FormUrlEncoded
    @POST("Collect/deleteHistory")
    Observable<HttpResult<CountBean>> deleteOtherCollect(@Field("userid") Integer uid, @Field("ids") String ids);

    //提交评价, 各商品的 gid/aid/score/content/pics/anonymous 用 | 分隔
    @FormUrlEncoded
    @POST("Order/evaluate")
    Observable<HttpResult<BaseBean>> submitGoodsEvaluate(@Field("userid") String uid, @Field("sn") String sn, @Field("gid") String gid, @Field("aid") String aid, @Field("score") String score, @Field("content") String content, @Field("pics") String pics, @Field("anonymous") String anonymous);

    //订单物流
    @FormUrlEncoded
    @POST("Order/logistics")
    Observable<HttpResult<LogisticsInfoBean>> getLogisticsInfo(@Field("userid") int uid, @Field("sn") String sn);

    //商城首页
    @FormUrlEncoded
    @POST("Mall/index")
    Observable<HttpResult<OnlineShoppingBean>> getOnlineShopping(@Field("userid") int uid);

    //订单详情
    @FormUrlEncoded
    @POST("Order/detail")
    Observable<HttpResult<OrderDetailBean>> getOrderDetail(@Field("userid") String uid, @Field("sn") String sn);

    //过期订单重新生成为购物车商品
    @FormUrlEncoded
    @POST("Order/regenerate")
    Observable<HttpResult<RePaySn>> regenerateOrder(@Field("userid") String uid, @Field("sn") String sn);

    //提醒发货
    @FormUrlEncoded
    @POST("Order/remind")
    Observable<HttpResult<BaseBean>> remindDelivery(@Field("userid") String uid, @Field("sn") String sn);

    //确认收货
    @FormUrlEncoded
    @POST("Order/confirm")
    Observable<HttpResult<BaseBean>> confirmReceipt(@Field("userid") String uid, @Field("sn") String sn);

    //取消(删除)未付款的订单
    @FormUrlEncoded
    @POST("Order/cancel")
    Observable<HttpResult<UserBean>> cancelOrder(@Field("userid") String uid, @Field("sn") String sn);

    //订单列表, type 0 全部 1 待付款 2 待发货 3 待收货
    @FormUrlEncoded
    @POST("Order/getList")
    Observable<HttpResult<ArrayList<OrderStatusBean>>> getOrderList(@Field("userid") String uid, @Field("type") String type, @Field("index") int index, @Field("limit") int limit);

    //商品分类
    @POST("Product/getClass")
    Observable<HttpResult<ArrayList<GClassBean>>> getClassList();

    //购物车商品生成未付款订单
    @FormUrlEncoded
    @POST("Order/create")
    Observable<HttpResult<SubShopBean>> createOrder(@Field("userid") int uid, @Field("attr") String attr, @Field("buynum") String buynum, @Field("addressid") String addressId, @Field("remark") String remark, @Field("cartids") String cartids, @Field("act") int act);

    //确认订单: 立即购买 (商品id, 数量, 规格)
    @FormUrlEncoded
    @POST("Order/preview")
    Observable<HttpResult<ProductOrderBean>> getBuyPreview(@Field("userid") int uid, @Field("gid") String gid, @Field("count") String count, @Field("attrid") String attrid);

    //确认订单: 购物车商品, cartids 用逗号分隔
    @FormUrlEncoded
    @POST("Order/preview")
    Observable<HttpResult<ProductOrderBean>> getCartPreview(@Field("userid") int uid, @Field("cartids") String cartids);

    //确认订单: 整个购物车
    @FormUrlEncoded
    @POST("Order/preview")
    Observable<HttpResult<ProductOrderBean>> getAllCartPreview(@Field("userid") int uid);

    //购物车列表
    @FormUrlEncoded
    @POST("Cart/getList")
    Observable<HttpResult<ArrayList<ShopcartBean>>> getCartList(@Field("userid") int uid);

    //修改购物车数量, spec 为 plus/minus/set
    @FormUrlEncoded
    @POST("Cart/update")
    Observable<HttpResult<BaseBean>> updateCartItem(@Field("id") int sid, @Field("userid") int uid, @Field("count") int count, @Field("act") String act);

    //删除购物车, ids 用逗号分隔
    @FormUrlEncoded
    @POST("Cart/delete")
    Observable<HttpResult<ShopCountBean>> deleteCartItems(@Field("userid") int uid, @Field("ids") String ids);

    //选中的购物车的件数和总价
    @FormUrlEncoded
    @POST("Cart/select")
    Observable<HttpResult<SelectCartBean>> selectCartItems(@Field("userid") int uid, @Field("ids") String ids);

    //商品评价, type 0 全部 1 好评 2 中评 3 差评
    @FormUrlEncoded
    @POST("Product/getComment")
    Observable<HttpResult<ProCommentBean>> getProductComments(@Field("pid") int pid, @Field("type") int type, @Field("index") int index, @Field("limit") int limit);

    //收藏商品, from 为 cancel 时取消收藏
    @FormUrlEncoded
    @POST("Collect/collect")
    Observable<HttpResult<CollectBean>> collectGoods(@Field("pid") int pid, @Field("userid") int uid, @Field("from") String from, @Field("aupport") String aupport);

    //商品详情 (同时记入足迹)
    @FormUrlEncoded
    @POST("Product/detail")
    Observable<HttpResult<ProductDeatilBean>> getGoodsDetail(@Field("pid") int pid, @Field("userid") int uid);

    //加入购物车, attrid 为规格id用 _ 连接
    @FormUrlEncoded
    @POST("Cart/add")
    Observable<HttpResult<CountBaen>> addCart(@Field("pid") int pid, @Field("userid") int uid, @Field("count") int count, @Field("attrid") String attrid);

}
