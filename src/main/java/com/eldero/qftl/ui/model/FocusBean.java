package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 关注我的/我关注的/我推广的用户列表返回
 */
public class FocusBean {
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
        private List<UserImformationBean> user_imformation;

        public List<UserImformationBean> getUser_imformation() {
            return user_imformation;
        }

        public static class UserImformationBean {
            private int user_id;
            private String user_name;
            private String user_img;
            private String user_sex;
            private String user_age;
            private String user_height;

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_img() {
                return user_img;
            }

            public String getUser_sex() {
                return user_sex;
            }

            public String getUser_age() {
                return user_age;
            }

            public String getUser_height() {
                return user_height;
            }
        }
    }
}
