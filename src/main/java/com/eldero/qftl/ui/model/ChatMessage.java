package com.eldero.qftl.ui.model;

/**
 * 聊天消息(ChatRoomAdapter)
 */
public class ChatMessage {
    private String messageType;//0文字 其他语音
    private String messageDirection;//SEND发送 RECEIVE接收
    private String headPhoto;
    private String content;
    private String decodedUrl;//语音地址
    private int during;
    private long receivedTime;

    public String getMessageType() {
        return messageType;
    }

    public String getMessageDirection() {
        return messageDirection;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getContent() {
        return content;
    }

    public String getDecodedUrl() {
        return decodedUrl;
    }

    public int getDuring() {
        return during;
    }

    public long getReceivedTime() {
        return receivedTime;
    }
}
