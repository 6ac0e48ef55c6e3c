package com.eldero.qftl.ui.model;

/**
 * 聊天图片视频缓存(表img_video_cache)
 */
public class ImgVideoCache {
    private String targetId;
    private String url;
    private String file_path;
    private long insert_time;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setInsert_time(long insert_time) {
        this.insert_time = insert_time;
    }
}
