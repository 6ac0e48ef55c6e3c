package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 购买语聊下单(api/tuliao/user/transaction)返回
 */
public class OrderModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
