package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 收费设置(selectPara)返回
 */
public class RechargeSettingBean {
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
        private String picture_para;//图片价格
        private String media_para;//视频价格
        private String voice_para;//语聊价格(元/分钟)
        private String platform_service_charge;//平台服务费%

        public String getPicture_para() {
            return picture_para;
        }

        public String getMedia_para() {
            return media_para;
        }

        public String getVoice_para() {
            return voice_para;
        }

        public String getPlatform_service_charge() {
            return platform_service_charge;
        }
    }
}
