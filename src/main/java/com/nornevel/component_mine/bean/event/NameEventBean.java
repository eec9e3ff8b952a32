/*
 * Carries the new text; type is stored, but with no getter only the text can be read.
 */
package com.nornevel.component_mine.bean.event;

/**
 * Desc: 名字或工作已修改, type: 0 昵称, 1 工作
 */
public class NameEventBean {
    private String name;
    private int type;

    public NameEventBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
