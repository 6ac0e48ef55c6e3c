package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 批量用户信息
 */
public class UserInformation {
    private List<UserInfo> user_information;

    public List<UserInfo> getUser_information() {
        return user_information;
    }
}
