package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 个人信息(selectPersonById)返回
 */
public class MineMessageBean {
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
        private int user_id;
        private String user_name;
        private String user_img;
        private String user_sex;
        private String user_age;
        private String user_height;
        private String user_weigth;
        private String user_location;
        private String user_character;
        private String user_specialty;
        private String user_discipline;
        private String user_education;
        private String user_information;//签名
        private String time_slot;//在线时间 如 09:00-18:00
        private String voice_show;//语音展示
        private int user_attention;//关注我的人数
        private String user_be_foucus_on;//我关注的人数
        private String recommend;//推广人数
        private int user_popular;
        private String user_satisify;
        private int charge_flag;//0申请 1同意 2申请中 3驳回
        private double account_money;//收益
        private double user_rmb_balance;//余额
        private String applyMoney;//审核中的提现
        private int unread_msg;//未读系统消息
        private String service_phone;//客服电话
        private List<ImglistBean> imglist;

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

        public String getUser_weigth() {
            return user_weigth;
        }

        public String getUser_location() {
            return user_location;
        }

        public String getUser_character() {
            return user_character;
        }

        public String getUser_specialty() {
            return user_specialty;
        }

        public String getUser_discipline() {
            return user_discipline;
        }

        public String getUser_education() {
            return user_education;
        }

        public String getUser_information() {
            return user_information;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public String getVoice_show() {
            return voice_show;
        }

        public int getUser_attention() {
            return user_attention;
        }

        public String getUser_be_foucus_on() {
            return user_be_foucus_on;
        }

        public String getRecommend() {
            return recommend;
        }

        public int getUser_popular() {
            return user_popular;
        }

        public String getUser_satisify() {
            return user_satisify;
        }

        public int getCharge_flag() {
            return charge_flag;
        }

        public double getAccount_money() {
            return account_money;
        }

        public double getUser_rmb_balance() {
            return user_rmb_balance;
        }

        public String getApplyMoney() {
            return applyMoney;
        }

        public int getUnread_msg() {
            return unread_msg;
        }

        public String getService_phone() {
            return service_phone;
        }

        public List<ImglistBean> getImglist() {
            return imglist;
        }

        public static class ImglistBean {
            private int id;//8888为添加按钮
            private String photoUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }
        }
    }
}
