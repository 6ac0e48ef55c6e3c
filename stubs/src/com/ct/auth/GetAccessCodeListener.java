// Stand-in for the China Telecom one-key login SDK's GetAccessCodeListener (com.ct.auth): the AccessCode and masked number, or failure.
package com.ct.auth;

public interface GetAccessCodeListener {
    void onGetAccessCodeSucc(String accessCode, String number);

    void onGetAccessCodeFail();
}
