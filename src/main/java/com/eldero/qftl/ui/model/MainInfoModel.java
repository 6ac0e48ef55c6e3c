package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 首页/搜索用户列表(login/home_page)返回
 */
public class MainInfoModel extends BaseModel {
    private List<MainInfo> data;

    public List<MainInfo> getData() {
        return data;
    }
}
