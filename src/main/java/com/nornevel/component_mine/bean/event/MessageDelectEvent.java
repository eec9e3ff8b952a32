/*
 * Both fields default to 0, so set the id and the row before posting, or the event points at row
 * 0.
 */
package com.nornevel.component_mine.bean.event;

/**
 * Desc: 删除列表中第 position 行的消息 messageid
 */
public class MessageDelectEvent {
    private int messageid;
    private int position;

    public int getMessageid() {
        return messageid;
    }

    public void setMessageid(int messageid) {
        this.messageid = messageid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
