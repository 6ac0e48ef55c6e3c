// Stand-in for the China Telecom SDK's AuthLoginUrlRequest (com.ct.auth.communication.request): asks for the
// carrier auth url; randomKey is the key the AccessCode answer will be encrypted with (see login.CryptoUtil).
package com.ct.auth.communication.request;

public class AuthLoginUrlRequest {
    private String randomKey;
    private String appId;

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
