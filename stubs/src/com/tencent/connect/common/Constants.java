// Stand-in for QQ Connect's Constants (com.tencent.connect.common): request codes of the QQ pages.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10100;
}
