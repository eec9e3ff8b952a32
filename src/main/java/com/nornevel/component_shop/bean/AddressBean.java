/*
 * Mutable shipping address: id, recipient, phone, the three region names pname, cname and rname,
 * and the street line. Unlike most models here, every field has a setter, so code can build an
 * address or edit one in place.
 */
package com.nornevel.component_shop.bean;

/**
 * Desc: 收货地址
 */
public class AddressBean {
    private String id;
    private String user;
    private String phone;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
