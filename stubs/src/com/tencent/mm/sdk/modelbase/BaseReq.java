// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request to the WeChat client.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** 请求的唯一标识 */
    public String transaction;
}
