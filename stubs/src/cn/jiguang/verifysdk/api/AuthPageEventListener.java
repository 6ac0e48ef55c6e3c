// Stand-in for JVerification's AuthPageEventListener (cn.jiguang.verifysdk.api): auth page events (2 opened, 1 closed).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
