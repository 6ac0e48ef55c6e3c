package com.eldero.qftl.ui.model;

/**
 * 语音文件缓存(url - 本地路径)
 */
public class ImgCache {
    private String url;
    private String filePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
