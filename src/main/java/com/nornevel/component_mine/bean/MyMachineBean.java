/*
 * Device name, picture address and binding date, all kept as received strings.
 */
package com.nornevel.component_mine.bean;

/**
 * Desc: 我绑定的设备
 */
public class MyMachineBean {
    private String device;
    private String pic;
    private String date;

    public String getDevice() {
        return device;
    }

    public String getPic() {
        return pic;
    }

    public String getDate() {
        return date;
    }
}
