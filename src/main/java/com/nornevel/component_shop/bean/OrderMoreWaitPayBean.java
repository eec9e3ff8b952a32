/*
 * Flattens one order into list rows. Each ProListEntity is a product row. The header flag marks a
 * row that also carries shop data. The bottom flag marks a row whose BottomData carries order
 * totals and status. The two outer classes are empty shells that only scope the row type. Every
 * row field has a setter, so a converter can build rows one field at a time. Several fields are
 * write-only and are never read back through these classes.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 订单详情列表的一行 (由 OrderDetailBean 转换而来)
 */
public class OrderMoreWaitPayBean {

    /**
     * Holds no state. It only namespaces the nested types.
     */
    public static class DeliveryInfoEntity {

        /**
         * Also stateless. The row type is reached as
         * OrderMoreWaitPayBean.DeliveryInfoEntity.OrderListEntity.ProListEntity.
         */
        public static class OrderListEntity {

            /** 一个商品; 第一行带店铺信息(header), 最后一行带订单汇总(bottom) */
            public static class ProListEntity {
                private String productname;
                private String attrname;
                private String count;
                private String price;
                private String units;
                /**
                 * units has a setter but no getter, so once stored it cannot be read through this
                 * class.
                 */
                private String pic;
                private String prounit;
                private String mobile;
                /**
                 * The header and bottom flags are independent. A single-product order can have one
                 * row where both are true.
                 */
                private boolean header;
                /**
                 * bid, phone and homePic are write-only here: this class gives them setters but no
                 * getters.
                 */
                private String bid;
                private String phone;
                private String homePic;
                private String homeName;
                /**
                 * data stays null on any row where setData was not called, even if bottom is true.
                 */
                private boolean bottom;
                private BottomData data;

                public String getProductname() {
                    return productname;
                }

                public void setProductname(String productname) {
                    this.productname = productname;
                }

                public String getAttrname() {
                    return attrname;
                }

                public void setAttrname(String attrname) {
                    this.attrname = attrname;
                }

                public String getCount() {
                    return count;
                }

                /**
                 * Stores the text as given. Nothing checks that it is a positive number, so "0" or
                 * an empty string is kept.
                 */
                public void setCount(String count) {
                    this.count = count;
                }

                public String getPrice() {
                    return price;
                }

                /**
                 * Stores the price string unchanged. No formatting or parsing happens here.
                 */
                public void setPrice(String price) {
                    this.price = price;
                }

                public void setUnits(String units) {
                    this.units = units;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getProunit() {
                    return prounit;
                }

                public void setProunit(String prounit) {
                    this.prounit = prounit;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                /**
                 * Defaults to false on a fresh row, so only rows that are explicitly flagged count
                 * as header rows.
                 */
                public boolean isHeader() {
                    return header;
                }

                /**
                 * This sets only the flag. It does not fill bid, phone, homePic or homeName, which
                 * have their own setters.
                 */
                public void setHeader(boolean header) {
                    this.header = header;
                }

                public void setBid(String bid) {
                    this.bid = bid;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setHomePic(String homePic) {
                    this.homePic = homePic;
                }

                public String getHomeName() {
                    return homeName;
                }

                public void setHomeName(String homeName) {
                    this.homeName = homeName;
                }

                /**
                 * Defaults to false on a fresh row.
                 */
                public boolean isBottom() {
                    return bottom;
                }

                /**
                 * Setting bottom does not create a summary. getData stays null until setData is
                 * called.
                 */
                public void setBottom(boolean bottom) {
                    this.bottom = bottom;
                }

                public BottomData getData() {
                    return data;
                }

                /**
                 * Stores the reference itself. Later changes to that BottomData object show
                 * through getData on this row.
                 */
                public void setData(BottomData data) {
                    this.data = data;
                }

                /** 订单汇总 */
                public static class BottomData {
                    private String brandtel;
                    private String branduser;
                    private String cs_statue;
                    private String freight;
                    private String id;
                    private String invoicetype;
                    private String message;
                    private String name;
                    private String order_sn;
                    private String order_time;
                    private String pay_state;
                    /**
                     * Amounts and times stay as the strings passed in. Nothing is parsed or
                     * formatted.
                     */
                    private String payamount;
                    private String order_state;
                    private String user;
                    private String shopid;
                    private String servicetime;
                    private String invoicetopic;
                    private String mobile;

                    public void setBrandtel(String brandtel) {
                        this.brandtel = brandtel;
                    }

                    public void setBranduser(String branduser) {
                        this.branduser = branduser;
                    }

                    public void setCs_statue(String cs_statue) {
                        this.cs_statue = cs_statue;
                    }

                    public String getFreight() {
                        return freight;
                    }

                    public void setFreight(String freight) {
                        this.freight = freight;
                    }

                    /**
                     * Takes the id as a string, the same type OrderDetailBean.getId returns.
                     */
                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setInvoicetype(String invoicetype) {
                        this.invoicetype = invoicetype;
                    }

                    public String getMessage() {
                        return message;
                    }

                    public void setMessage(String message) {
                        this.message = message;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getOrder_sn() {
                        return order_sn;
                    }

                    public void setOrder_sn(String order_sn) {
                        this.order_sn = order_sn;
                    }

                    public String getOrder_time() {
                        return order_time;
                    }

                    public void setOrder_time(String order_time) {
                        this.order_time = order_time;
                    }

                    public void setPay_state(String pay_state) {
                        this.pay_state = pay_state;
                    }

                    public String getPayamount() {
                        return payamount;
                    }

                    public void setPayamount(String payamount) {
                        this.payamount = payamount;
                    }

                    public void setOrder_state(String order_state) {
                        this.order_state = order_state;
                    }

                    public String getUser() {
                        return user;
                    }

                    public void setUser(String user) {
                        this.user = user;
                    }

                    public void setShopid(String shopid) {
                        this.shopid = shopid;
                    }

                    public String getServicetime() {
                        return servicetime;
                    }

                    public void setServicetime(String servicetime) {
                        this.servicetime = servicetime;
                    }

                    public String getInvoicetopic() {
                        return invoicetopic;
                    }

                    public void setInvoicetopic(String invoicetopic) {
                        this.invoicetopic = invoicetopic;
                    }

                    /**
                     * BottomData keeps its own mobile, separate from the row's mobile field.
                     * Setting one leaves the other unchanged.
                     */
                    public void setMobile(String mobile) {
                        this.mobile = mobile;
                    }
                }
            }
        }
    }
}
