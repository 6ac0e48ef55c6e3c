// Stand-in for the China Telecom SDK's GetAccessCodeDailyRequest (com.ct.auth.communication.request): a failure report.
package com.ct.auth.communication.request;

public class GetAccessCodeDailyRequest {
    private String osVersion;
    private String phoneModel;
    private String errorMessage;
    private String url;

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
