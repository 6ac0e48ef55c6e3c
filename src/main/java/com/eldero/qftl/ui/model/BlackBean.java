package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 黑名单(im/user/black/list)返回
 */
public class BlackBean {
    private int code;
    private String message;
    private List<BlackList> blackList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<BlackList> getBlackList() {
        return blackList;
    }

    public static class BlackList {
        private String unionId;
        private String userName;
        private String imgUrl;

        public String getUnionId() {
            return unionId;
        }

        public String getUserName() {
            return userName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
