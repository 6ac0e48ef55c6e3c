package com.eldero.qftl.ui.model;

/**
 * 正在聊天列表(表last_chat_list)
 */
public class LastMessage {
    private String targetId;
    private int msgId;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
