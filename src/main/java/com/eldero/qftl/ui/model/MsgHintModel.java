package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 聊天提示语(login/show_msg)返回
 */
public class MsgHintModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String showMsg;

        public String getShowMsg() {
            return showMsg;
        }
    }
}
