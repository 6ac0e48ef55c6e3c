package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 系统消息(selectFeedBack)返回
 */
public class SystemMessageBean {
    private String result;
    private String msg;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String remark;
        private String feedbackMessage;
        private long feedbackTime;

        public String getRemark() {
            return remark;
        }

        public String getFeedbackMessage() {
            return feedbackMessage;
        }

        public long getFeedbackTime() {
            return feedbackTime;
        }
    }
}
