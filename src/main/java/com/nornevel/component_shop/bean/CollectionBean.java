/*
 * One favourites or history row. The server fields are read-only, while isvisibility and posCheck
 * have setters and are transient, so Java serialization skips them and each new row starts with
 * false and null.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 我的收藏/我的足迹的一行; isvisibility 和 posCheck 只在客户端使用
 */
public class CollectionBean {
    private String id;
    private String gid;
    private String pic;
    private String goodsname;
    private String price;
    private String date;
    private transient boolean isvisibility;
    /**
     * Stays null until a row's check state is set, so readers must guard against null before
     * calling getPos or ischeck.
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

    public String getDate() {
        return date;
    }

    public boolean isIsvisibility() {
        return isvisibility;
    }

    public void setIsvisibility(boolean isvisibility) {
        this.isvisibility = isvisibility;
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
    }
}
