// Stand-in for the China Telecom SDK's ApiUrls (com.ct.auth.login): the SDK's server; the hosts file points it at this machine.
package com.ct.auth.login;

public class ApiUrls {
    public static final String GET_AUTH_URL = "https://ct-auth.example/openapi/getAuthUrl";
    public static final String REPORT_URL = "https://ct-auth.example/openapi/report";
}
