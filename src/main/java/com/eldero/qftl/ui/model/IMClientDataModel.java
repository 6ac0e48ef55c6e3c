package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 离线消息(im/user/message/log)返回
 */
public class IMClientDataModel extends BaseIModel {
    private List<IMClientData> rows;
    private UserInvite userInvite;//进行中的语聊邀请
    private int costTime;//语聊已用时间(秒)
    private int state;//拉黑状态 0未被拉黑

    public List<IMClientData> getRows() {
        return rows;
    }

    public UserInvite getUserInvite() {
        return userInvite;
    }

    public int getCostTime() {
        return costTime;
    }

    public int getState() {
        return state;
    }
}
