package com.eldero.qftl.ui.model;

/**
 * 会话列表项
 */
public class MessageMsg {
    private String name;
    private String picHead;
    private String content;
    private String unReadCount;
    private long addTime;

    public String getName() {
        return name;
    }

    public String getPicHead() {
        return picHead;
    }

    public String getContent() {
        return content;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public long getAddTime() {
        return addTime;
    }
}
