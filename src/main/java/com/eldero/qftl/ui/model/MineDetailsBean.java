package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 收支明细(incomeAndExpensesDetail)返回
 */
public class MineDetailsBean {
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
        private int flag;//1支出
        private String goodsName;
        private String goodsPrice;
        private long payTime;

        public int getFlag() {
            return flag;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public long getPayTime() {
            return payTime;
        }
    }
}
