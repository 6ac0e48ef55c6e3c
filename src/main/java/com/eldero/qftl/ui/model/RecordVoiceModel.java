package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 上传语音展示(saveUserVoiceShow)返回
 */
public class RecordVoiceModel {
    private String result;
    private String msg;
    private List<String> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
