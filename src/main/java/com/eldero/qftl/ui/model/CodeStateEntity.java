package com.eldero.qftl.ui.model;

/**
 * 拉黑状态(im/user/black/state)返回
 */
public class CodeStateEntity {
    private int code;
    private int addBlack;//我拉黑了对方
    private int state;//对方拉黑了我

    public int getCode() {
        return code;
    }

    public int getAddBlack() {
        return addBlack;
    }

    public int getState() {
        return state;
    }
}
