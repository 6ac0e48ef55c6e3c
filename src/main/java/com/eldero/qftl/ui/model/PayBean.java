package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 充值下单(inApp/pay/genOrder)返回
 */
public class PayBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        private String appid;
        private String privateKey;
        private String notifyUrl;

        public String getOrderId() {
            return orderId;
        }

        public String getAppid() {
            return appid;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }
    }
}
