package com.eldero.qftl.ui.model;

/**
 * 版本信息(login/getVersionInfo)返回
 */
public class VersionInfo {
    private Version data;

    public Version getData() {
        return data;
    }

    public static class Version {
        private int versionCode;
        private String versionName;
        private String versionDesc;
        private String loadUrl;//下载地址
        private int isImportant;//1强制更新

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getLoadUrl() {
            return loadUrl;
        }

        public int getIsImportant() {
            return isImportant;
        }
    }
}
