package com.eldero.qftl.ui.model;

import java.io.Serializable;

/**
 * 语聊邀请
 */
public class UserInvite implements Serializable {
    private int status;//1邀请中 2已接受
    private String payUnionId;//付费者
    private String acceptUnionId;
    private int invateTime;//秒
    private int costTime;
    private String orderId;
    private boolean firstInvite1 = true;
    private boolean firstInvite2 = true;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPayUnionId() {
        return payUnionId;
    }

    public void setPayUnionId(String payUnionId) {
        this.payUnionId = payUnionId;
    }

    public void setAcceptUnionId(String acceptUnionId) {
        this.acceptUnionId = acceptUnionId;
    }

    public int getInvateTime() {
        return invateTime;
    }

    public void setInvateTime(int invateTime) {
        this.invateTime = invateTime;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isFirstInvite1() {
        return firstInvite1;
    }

    public void setFirstInvite1(boolean firstInvite1) {
        this.firstInvite1 = firstInvite1;
    }

    public boolean isFirstInvite2() {
        return firstInvite2;
    }

    public void setFirstInvite2(boolean firstInvite2) {
        this.firstInvite2 = firstInvite2;
    }
}
