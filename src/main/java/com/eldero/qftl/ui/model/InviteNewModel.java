package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 语聊邀请列表(im/user/message/invite/log)返回
 */
public class InviteNewModel extends BaseIModel {
    private List<InviteNew> rows;

    public List<InviteNew> getRows() {
        return rows;
    }

    public static class InviteNew {
        private String unionId;//邀请人
        private String userName;
        private String imgUrl;
        private String orderId;
        private int invateTime;//秒
        private int status;//1待接受 2已接受 其他已拒绝
        private String createTime;

        public String getUnionId() {
            return unionId;
        }

        public String getUserName() {
            return userName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getInvateTime() {
            return invateTime;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
