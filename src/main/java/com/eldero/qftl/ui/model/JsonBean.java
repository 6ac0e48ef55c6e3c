package com.eldero.qftl.ui.model;

/**
 * 充值下单表单(inApp/pay/genOrder的form)
 */
public class JsonBean {
    private String goodsName;
    private String goodsPrice;
    private String goodsDes;
    private String payType;//1支付宝 2微信
    private String uid;

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsDes(String goodsDes) {
        this.goodsDes = goodsDes;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
