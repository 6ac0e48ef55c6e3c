package com.eldero.qftl.ui.model;

/**
 * IM消息记录(服务器rows / 表single_chat)
 */
public class IMClientData {
    private int id;
    private String fromUnionId;
    private String toUnionId;
    private int type;//1文字 3语音
    private String content;
    private String fileUrl;
    private int audioTime;
    private int status;//语音 2已读
    private long timestamp;
    private long insertTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromUnionId() {
        return fromUnionId;
    }

    public void setFromUnionId(String fromUnionId) {
        this.fromUnionId = fromUnionId;
    }

    public String getToUnionId() {
        return toUnionId;
    }

    public void setToUnionId(String toUnionId) {
        this.toUnionId = toUnionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
