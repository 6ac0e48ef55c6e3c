package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 访客(selectVisiter)返回
 */
public class VisitorsBean {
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
        private List<UserInformationBean> user_information;

        public List<UserInformationBean> getUser_information() {
            return user_information;
        }

        public static class UserInformationBean {
            private String visiter_user_id;
            private String user_name;
            private String user_img;
            private long visit_time;

            public String getVisiter_user_id() {
                return visiter_user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_img() {
                return user_img;
            }

            public long getVisit_time() {
                return visit_time;
            }
        }
    }
}
