package com.eldero.qftl.im.netty.model.request;

import com.eldero.qftl.im.netty.data.PacketCodeC;
import com.eldero.qftl.im.netty.model.Packet;

/**
 * 心跳包
 */
public class HeartBeatRequestPacket extends Packet {

    private String unionId;

    @Override
    public byte getCommand() {
        return PacketCodeC.HEARTBEAT_REQUEST;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
