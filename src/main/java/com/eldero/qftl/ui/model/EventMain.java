package com.eldero.qftl.ui.model;

/**
 * 主界面EventBus事件: 11收到语聊邀请 998邀请结果
 */
public class EventMain<T> {
    private String type;
    private T entity;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
