package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 登录返回
 */
public class UserModel extends BaseModel {
    private List<User> data;

    public List<User> getData() {
        return data;
    }
}
