// Stand-in for the Alipay helper's AliPayModel (com.alipay.newpay): the order to pay. The stand-in cashier never
// places it, so its parts are not kept.
package com.alipay.newpay;

public class AliPayModel {
    public AliPayModel(String outTradeNo, String money, String title, String body) {
    }
}
