// Stand-in for the China Telecom SDK's RequestCallback (com.ct.auth.http): the reply body (a String) or the failure.
package com.ct.auth.http;

public interface RequestCallback {
    void onSuccess(Object object);

    void onFailure(String msg);
}
