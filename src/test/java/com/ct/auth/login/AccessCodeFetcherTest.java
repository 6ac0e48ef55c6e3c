package com.ct.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.telephony.TelephonyManager;

import com.ct.auth.GetAccessCodeListener;
import com.eldero.qftl.AppRun;

import org.junit.Test;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * China Telecom one-key login fetches the auth url, then over the data network the AccessCode and number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessCodeFetcherTest {

    private final String[] result = new String[1];

    @Test
    public void startLoginReachesTheListenerWithTheAccessCodeAndNumber() throws Exception {
        AppRun.servers();
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setDataEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        AccessCodeFetcher fetcher = AccessCodeFetcher.getInstance(context);
        fetcher.init(new GetAccessCodeListener() {
            @Override
            public void onGetAccessCodeSucc(String accessCode, String number) {
                result[0] = accessCode + "/" + number;
            }

            @Override
            public void onGetAccessCodeFail() {
                result[0] = "fail";
            }
        }, false);
        fetcher.startLogin("8138111118");
        // the system hands the app the cellular network it asked for (a device: here this machine's own network,
        // since Android's per-network DNS is not in the JVM)
        AppRun.waitFor("the data network request", () -> !shadowOf(cm).getNetworkCallbacks().isEmpty());
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(new Network(1) {
            @Override
            public URLConnection openConnection(URL url) throws IOException {
                return url.openConnection();
            }
        });

        AppRun.waitFor("the listener", () -> result[0] != null);
        assertTrue(result[0], result[0].matches("[0-9a-f]{32}/18900000000"));
        assertTrue("the data network is let go", shadowOf(cm).getNetworkCallbacks().isEmpty());
    }
}
