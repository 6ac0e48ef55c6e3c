package com.eldero.qftl.im.netty.model.request;

import com.eldero.qftl.im.netty.data.PacketCodeC;
import com.eldero.qftl.im.netty.model.Packet;

/**
 * 客户端回执：status 1 已送达 2 已读
 */
public class ClientResponseServerRequestPacket extends Packet {

    private String id;
    private String fromUnionId;
    private int code;
    private int status;

    @Override
    public byte getCommand() {
        return PacketCodeC.CLIENT_RESPONSE_SERVER;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUnionId() {
        return fromUnionId;
    }

    public void setFromUnionId(String fromUnionId) {
        this.fromUnionId = fromUnionId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
