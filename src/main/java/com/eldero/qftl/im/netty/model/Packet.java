package com.eldero.qftl.im.netty.model;

/**
 * IM 数据包基类，command 决定包的类型
 */
public abstract class Packet {

    /**
     * 协议版本
     */
    private transient byte version = 1;

    public abstract byte getCommand();

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }
}
