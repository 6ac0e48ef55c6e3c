package com.eldero.qftl.im.netty.model.request;

import com.eldero.qftl.im.netty.data.PacketCodeC;
import com.eldero.qftl.im.netty.model.Packet;

/**
 * 服务器推送通知
 */
public class PushRequestPacket extends Packet {

    private String title;
    private String content;

    @Override
    public byte getCommand() {
        return PacketCodeC.PUSH_REQUEST;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
