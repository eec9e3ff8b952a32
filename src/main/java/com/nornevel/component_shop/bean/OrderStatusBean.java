/*
 * Represents one order in the order list, with numeric state codes, amounts as text and its
 * product lines. ordermystate is the only mutable field. It is transient and starts at 0, so it
 * carries no state until client code sets it from the received codes.
 */
package com.nornevel.component_shop.bean;

import java.util.List;

/**
 * Desc: 订单列表的一张订单; ordermystate 由客户端算出: 1 待付款 2 待发货 3 待收货 4 待评价 5 已失效 6 已评价
 */
public class OrderStatusBean {
    private int id;
    private String order_sn;
    /**
     * Unlike OrderDetailBean, the state and flag codes here are ints, so a missing code reads as 0
     * rather than null.
     */
    private int order_state;
    private int pay_state;
    private int isTimeOut;
    private int iscomment;
    private int cs_statue;
    private String payamount;
    private String freight;
    private List<ProDataEntity> proData;
    /**
     * transient keeps it out of serialization. The default 0 is none of the six listed states, so
     * an unset order is distinguishable from a computed one.
     */
    private transient int ordermystate;

    public int getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_state() {
        return order_state;
    }

    public int getPay_state() {
        return pay_state;
    }

    public int getIsTimeOut() {
        return isTimeOut;
    }

    public int getIscomment() {
        return iscomment;
    }

    public int getCs_statue() {
        return cs_statue;
    }

    public String getPayamount() {
        return payamount;
    }

    public String getFreight() {
        return freight;
    }

    public List<ProDataEntity> getProData() {
        return proData;
    }

    public int getOrdermystate() {
        return ordermystate;
    }

    public void setOrdermystate(int ordermystate) {
        this.ordermystate = ordermystate;
    }

    /** 订单里的商品; aid 为订单商品行的id */
    public static class ProDataEntity {
        /**
         * aid and gid are separate ints, and only aid is the order line id. Keep them apart when
         * passing ids on.
         */
        private int aid;
        private int gid;
        private String pic;
        private String productname;
        private String attrname;
        private String count;
        private String prounit;
        private String price;

        public int getAid() {
            return aid;
        }

        public int getGid() {
            return gid;
        }

        public String getPic() {
            return pic;
        }

        public String getProductname() {
            return productname;
        }

        public String getAttrname() {
            return attrname;
        }

        public String getCount() {
            return count;
        }

        public String getProunit() {
            return prounit;
        }

        public String getPrice() {
            return price;
        }
    }
}
