package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 聊天相册(api/photo/queryUserPhotoList)返回
 */
public class ChatUpPhotoModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private List<ChatUpPhoto> sendList;//自己发的
        private List<ChatUpPhoto> targetList;//对方发的

        public List<ChatUpPhoto> getSendList() {
            return sendList;
        }

        public List<ChatUpPhoto> getTargetList() {
            return targetList;
        }

        public static class ChatUpPhoto {
            private int id;
            private String send_id;
            private String file_url;
            private String file_type;//2图片 3视频
            private String ischarge;//0免费 1收费
            private String islock;//0已解锁 1未解锁
            private String read_flag;//0未读 1已读
            private String price;

            public int getId() {
                return id;
            }

            public String getSend_id() {
                return send_id;
            }

            public String getFile_url() {
                return file_url;
            }

            public String getFile_type() {
                return file_type;
            }

            public String getIscharge() {
                return ischarge;
            }

            public String getIslock() {
                return islock;
            }

            public String getRead_flag() {
                return read_flag;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
