// Stand-in for the Alipay helper's OnSuccessAndErrorListener (com.alipay.newpay): the payment's end, with Alipay's resultStatus.
package com.alipay.newpay;

public interface OnSuccessAndErrorListener {
    void onSuccess(String result);

    void onError(String result);
}
