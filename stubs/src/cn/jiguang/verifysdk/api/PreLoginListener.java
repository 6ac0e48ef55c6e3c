// Stand-in for JVerification's PreLoginListener (cn.jiguang.verifysdk.api): 7000 pre-login done.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String message);
}
