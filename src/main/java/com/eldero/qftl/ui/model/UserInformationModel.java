package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 批量用户信息(selectPersonByList)返回
 */
public class UserInformationModel extends BaseModel {
    private List<UserInformation> data;

    public List<UserInformation> getData() {
        return data;
    }
}
