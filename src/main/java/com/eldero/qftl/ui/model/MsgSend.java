package com.eldero.qftl.ui.model;

/**
 * 语音上传成功后要发送的消息
 */
public class MsgSend {
    private String msgId;
    private String url;
    private int during;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuring() {
        return during;
    }

    public void setDuring(int during) {
        this.during = during;
    }
}
