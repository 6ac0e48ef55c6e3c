package com.eldero.qftl.im.netty.model.response;

import com.eldero.qftl.im.netty.data.PacketCodeC;
import com.eldero.qftl.im.netty.model.Packet;

/**
 * 登录结果
 */
public class LoginResponsePacket extends Packet {

    private boolean success;
    private int code;
    private String msg;

    @Override
    public byte getCommand() {
        return PacketCodeC.LOGIN_RESPONSE;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
