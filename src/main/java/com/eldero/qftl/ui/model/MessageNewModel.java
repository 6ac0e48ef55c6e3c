package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 会话列表(im/user/friend/last/message)返回
 */
public class MessageNewModel extends BaseIModel {
    private List<MessageNew> list;

    public List<MessageNew> getList() {
        return list;
    }

    public static class MessageNew {
        private String sendUnionId;//最后一条消息的发送者
        private String toUnionId;//会话对方
        private String userName;
        private String imgUrl;
        private int type;//1文字 3语音
        private String content;
        private int status;//2已读
        private long timestamp;

        public String getSendUnionId() {
            return sendUnionId;
        }

        public String getToUnionId() {
            return toUnionId;
        }

        public String getUserName() {
            return userName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
