// Stand-in for JVerification's VerifyListener (cn.jiguang.verifysdk.api): 2000 token got, 6000 login token got.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
