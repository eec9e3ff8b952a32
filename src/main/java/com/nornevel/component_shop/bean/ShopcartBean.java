/*
 * Represents one cart row: ids, picture, name, price and spec text that are read-only, plus a
 * mutable count. A transient PosCheck pairs the row's list position with its checked state.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 购物车的一行; posCheck 只在客户端使用
 */
public class ShopcartBean {
    private String id;
    private String gid;
    private String pic;
    private String goodsname;
    private String price;
    private String attr;
    private int count;
    /**
     * Null until setPosCheck is called. Being transient, it is left out of serialization.
     */
    private transient PosCheck posCheck;

    public String getId() {
        return id;
    }

    public String getGid() {
        return gid;
    }

    public String getPic() {
        return pic;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getPrice() {
        return price;
    }

    public String getAttr() {
        return attr;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PosCheck getPosCheck() {
        return posCheck;
    }

    public void setPosCheck(PosCheck posCheck) {
        this.posCheck = posCheck;
    }

    /** 行的位置和勾选状态 */
    public static class PosCheck {
        private int pos;
        private boolean check;

        public PosCheck(int pos, boolean check) {
            this.pos = pos;
            this.check = check;
        }

        public int getPos() {
            return pos;
        }

        public boolean ischeck() {
            return check;
        }

        /**
         * Only the check flag can change. pos is fixed at construction, so a row that moves needs
         * a new PosCheck.
         */
        public void setIscheck(boolean check) {
            this.check = check;
        }
    }
}
