package com.eldero.qftl.ui.model;

/**
 * 对方接受/拒绝语聊邀请
 */
public class InviteInfoMsg {
    private String userName;
    private boolean accept;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
