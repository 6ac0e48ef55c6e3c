// Stand-in for JVerification (cn.jiguang.verifysdk.api.JVerificationInterface), JPush's one-key phone sign-in.
// The carrier's auth page is not shown: loginAuth answers 6000 with this device's login token at once (the page's
// open/close events are still sent). The token is the identity: the app server's login/getRealPhone maps it to a
// phone number. A test sets JVerificationInterface.token; a run may set the system property jverify.token; the
// default is derived from the device (its build fingerprint). Results reach the listeners on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    public static String token = System.getProperty("jverify.token", "jv" + Integer.toHexString(Build.FINGERPRINT.hashCode()));
    private static final String OPERATOR = "CM";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean initSuccess;

    public static void init(Context context) {
        initSuccess = true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** 有可用的网络才能认证 */
    public static boolean checkVerifyEnable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        handler.post(() -> listener.onResult(2000, token, OPERATOR));
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        handler.post(() -> listener.onResult(7000, "preLogin success"));
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        AuthPageEventListener events = settings.getAuthPageEventListener();
        handler.post(() -> {
            if (events != null) events.onEvent(2, "login activity started.");
            listener.onResult(6000, token, OPERATOR);
            if (events != null && settings.isAutoFinish()) events.onEvent(1, "login activity closed.");
        });
    }
}
