package com.eldero.qftl.im.netty.model;

/**
 * IM 事件：type 0 收到消息，1 服务器回执，2 语音上传完成
 */
public class IMEventBus<T> {

    private int type;
    private T entity;

    public IMEventBus(int type, T entity) {
        this.type = type;
        this.entity = entity;
    }

    public int getType() {
        return type;
    }

    public T getEntity() {
        return entity;
    }
}
