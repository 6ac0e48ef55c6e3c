package com.eldero.qftl.im.netty.model.response;

import com.eldero.qftl.im.netty.data.PacketCodeC;
import com.eldero.qftl.im.netty.model.Packet;

/**
 * 收到的消息，messageId 为服务器的消息编号
 */
public class MessageResponsePacket extends Packet {

    private int messageId;
    private String id;
    private int type;
    private String fromUnionId;
    private String fromUserName;
    private String fromUserImg;
    private String toUnionId;
    private String message;
    private String fileUrl;
    private int audioTime;
    private int inviteTime;
    private String orderId;
    private long sendTime;

    @Override
    public byte getCommand() {
        return PacketCodeC.MESSAGE_RESPONSE;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromUnionId() {
        return fromUnionId;
    }

    public void setFromUnionId(String fromUnionId) {
        this.fromUnionId = fromUnionId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserImg() {
        return fromUserImg;
    }

    public void setFromUserImg(String fromUserImg) {
        this.fromUserImg = fromUserImg;
    }

    public String getToUnionId() {
        return toUnionId;
    }

    public void setToUnionId(String toUnionId) {
        this.toUnionId = toUnionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public int getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(int inviteTime) {
        this.inviteTime = inviteTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
