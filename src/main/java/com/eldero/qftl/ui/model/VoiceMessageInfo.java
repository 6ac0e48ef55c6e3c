package com.eldero.qftl.ui.model;

/**
 * 语聊邀请记录(本地保存)
 */
public class VoiceMessageInfo {
    private String userId;
    private String targetId;
    private String name;
    private String picHead;
    private String reqType;//1已同意 2已拒绝 3待接受 6已超时
    private long addTime;
    private long overTime;
    private String orderId;

    public String getUserId() {
        return userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getName() {
        return name;
    }

    public String getPicHead() {
        return picHead;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
