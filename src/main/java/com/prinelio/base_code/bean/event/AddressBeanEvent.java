/*
 * Mutable carrier for one address, sent as an event between pages. All eight fields are Strings
 * with plain getters and setters and no validation. Nothing here enforces the empty-phone meaning,
 * so that meaning depends on whoever builds and reads the event.
 */
package com.prinelio.base_code.bean.event;

/**
 * Desc: 选中的收货地址 (地址列表、编辑页发给提交订单页); phone 为空表示没有地址
 */
public class AddressBeanEvent {
    /**
     * Kept as a String rather than a number, so it is passed along exactly as it was received.
     */
    private String id;
    private String user;
    private String phone;
    private String sname;
    private String pname;
    private String cname;
    private String rname;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Receivers test this value to decide whether an address exists at all, so senders must leave
     * it empty when there is none.
     */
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
