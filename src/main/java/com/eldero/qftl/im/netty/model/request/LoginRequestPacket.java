package com.eldero.qftl.im.netty.model.request;

import com.eldero.qftl.im.netty.data.PacketCodeC;
import com.eldero.qftl.im.netty.model.Packet;

/**
 * 登录请求
 */
public class LoginRequestPacket extends Packet {

    private String unionId;
    private String password;

    @Override
    public byte getCommand() {
        return PacketCodeC.LOGIN_REQUEST;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
