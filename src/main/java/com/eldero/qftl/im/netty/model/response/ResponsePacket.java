package com.eldero.qftl.im.netty.model.response;

import com.eldero.qftl.im.netty.data.PacketCodeC;
import com.eldero.qftl.im.netty.model.Packet;

/**
 * 服务器对所发消息的回执，id 为消息的 id
 */
public class ResponsePacket extends Packet {

    private String id;
    private String code;
    private String msg;

    /**
     * 消息已送达
     */
    public static final String RESPONSE_SINGLE_MESSAGE_SUCCESS = "200";
    /**
     * 对方不在线，消息已保存
     */
    public static final String RESPONSE_SINGLE_MESSAGE_OFFLINE = "201";
    /**
     * 邀请未响应
     */
    public static final String RESPONSE_INVITEING_UNHANDLE = "202";

    @Override
    public byte getCommand() {
        return PacketCodeC.RESPONSE;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
