// Stand-in for the China Telecom SDK's EncodeUtil (com.ct.auth.login): URL-encodes a report field.
package com.ct.auth.login;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class EncodeUtil {
    public static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
