/*
 * Holds the full detail of one order: identifiers, status codes, money amounts, receiver and buyer
 * info, shop contact data, the newest logistics line and the ordered products. All state fields
 * except isTimeOut are strings, so code must compare them against quoted codes such as "2" rather
 * than ints. A missing value reads as null. OrderMoreWaitPayBean rows are built from these values.
 * All fields are read-only here.
 */
package com.nornevel.component_shop.bean;

import java.util.List;

/**
 * Desc: 订单详情; order_state "1" 未发货 "2" 已发货 "3" 已收货, pay_state "1" 未付款 "2" 已付款, isTimeOut 1 表示未付款已超时
 */
public class OrderDetailBean {
    private String id;
    private String order_sn;
    private String order_time;
    /**
     * This is a string code. equals("3") matches a received order, while a comparison with the int
     * 3 would not compile. A missing value is null, so compare with the literal first.
     */
    private String order_state;
    private String pay_state;
    /**
     * Unlike the other flags, this is an int, so a missing value reads as 0. Only 1 marks an
     * unpaid order as timed out.
     */
    private int isTimeOut;
    private String iscomment;
    private String cs_statue;
    /**
     * payamount and freight stay as the strings received. Parse them before any arithmetic. No
     * currency or rounding is applied here.
     */
    private String payamount;
    private String freight;
    private String time;
    private String receiver;
    private String mobile;
    private String address;
    private String user;
    private String message;
    private String invoicetype;
    private String invoicetopic;
    private String servicetime;
    private String shopid;
    private String name;
    private String brandtel;
    private String branduser;
    private String brandpic;
    /**
     * Holds only the newest logistics entry. The full trace list is in LogisticsInfoBean.
     */
    private LogisticsInfo logisticsInfo;
    /**
     * Products in the order they were received. The list is null until filled.
     */
    private List<ProDataEntity> proData;

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getPay_state() {
        return pay_state;
    }

    public int getIsTimeOut() {
        return isTimeOut;
    }

    public String getIscomment() {
        return iscomment;
    }

    public String getCs_statue() {
        return cs_statue;
    }

    public String getPayamount() {
        return payamount;
    }

    public String getFreight() {
        return freight;
    }

    public String getTime() {
        return time;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getInvoicetype() {
        return invoicetype;
    }

    public String getInvoicetopic() {
        return invoicetopic;
    }

    public String getServicetime() {
        return servicetime;
    }

    public String getShopid() {
        return shopid;
    }

    public String getName() {
        return name;
    }

    public String getBrandtel() {
        return brandtel;
    }

    public String getBranduser() {
        return branduser;
    }

    public String getBrandpic() {
        return brandpic;
    }

    public LogisticsInfo getLogisticsInfo() {
        return logisticsInfo;
    }

    public List<ProDataEntity> getProData() {
        return proData;
    }

    /** 最新一条物流 */
    public static class LogisticsInfo {
        private String topic;
        private String date;

        public String getTopic() {
            return topic;
        }

        public String getDate() {
            return date;
        }
    }

    /** 订单里的商品 */
    public static class ProDataEntity {
        private String productname;
        private String attrname;
        /**
         * count and price are text. A line total needs both parsed, for example "2" and "9.90"
         * give 19.80.
         */
        private String count;
        private String price;
        private String units;
        private String prounit;
        private String pic;

        public String getProductname() {
            return productname;
        }

        public String getAttrname() {
            return attrname;
        }

        public String getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }

        public String getUnits() {
            return units;
        }

        public String getProunit() {
            return prounit;
        }

        public String getPic() {
            return pic;
        }
    }
}
