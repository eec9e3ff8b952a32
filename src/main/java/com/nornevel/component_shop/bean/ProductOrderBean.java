/*
 * Describes the order confirmation page: the default delivery address, the cart row ids as one
 * comma-separated string, the listed goods, postage and the total. The top-level values are
 * read-only. Only AddressEntity has setters, so its fields can be overwritten in place.
 */
package com.nornevel.component_shop.bean;

import java.util.List;

/**
 * Desc: 确认订单页: 默认地址, 购物车id(逗号分隔), 商品, 运费和合计
 */
public class ProductOrderBean {
    private AddressEntity address;
    /**
     * Comma-separated, for example "12,15" for two cart rows. Split on ',' to get each id.
     */
    private String cartid;
    private List<OrderListEntity> orderList;
    /**
     * postAge and allprice stay the strings received. Nothing here checks that allprice equals the
     * goods total plus postage.
     */
    private String postAge;
    private String allprice;

    public AddressEntity getAddress() {
        return address;
    }

    public String getCartid() {
        return cartid;
    }

    public List<OrderListEntity> getOrderList() {
        return orderList;
    }

    public String getPostAge() {
        return postAge;
    }

    public String getAllprice() {
        return allprice;
    }

    /** 收货地址 */
    public static class AddressEntity {
        /**
         * The id reads as 0 when absent. The whole AddressEntity is null when no address was
         * filled, so check getAddress before reading from it.
         */
        private int id;
        private String user;
        private String phone;
        /**
         * sname, pname, cname and rname are four separate name parts, kept as received. The class
         * never joins them.
         */
        private String sname;
        private String pname;
        private String cname;
        private String rname;
        private String address;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /** 一个商品 */
    public static class OrderListEntity {
        private String pic;
        private String goodsname;
        private String attr;
        /**
         * count is an int while price stays text. A line total such as 2 times "9.90" = 19.80
         * needs the price parsed first.
         */
        private int count;
        private String price;
        private String units;

        public String getPic() {
            return pic;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public String getAttr() {
            return attr;
        }

        public int getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }

        public String getUnits() {
            return units;
        }
    }
}
