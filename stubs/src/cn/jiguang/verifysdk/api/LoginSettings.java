// Stand-in for JVerification's LoginSettings (cn.jiguang.verifysdk.api): how loginAuth runs its auth page.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    private boolean autoFinish = true;
    private AuthPageEventListener authPageEventListener;

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    /** 替身即时作答，不会超时 */
    public void setTimeout(int timeout) {
    }

    public AuthPageEventListener getAuthPageEventListener() {
        return authPageEventListener;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        authPageEventListener = listener;
    }
}
