package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 个人信息(selectPersonById)返回, 聊天界面只用收费状态
 */
public class MineDataModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int charge_flag;//1收费用户

        public int getCharge_flag() {
            return charge_flag;
        }
    }
}
