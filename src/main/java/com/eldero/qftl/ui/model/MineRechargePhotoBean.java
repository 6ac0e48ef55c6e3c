package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 付费相册(queryPhotos)返回
 */
public class MineRechargePhotoBean {
    private String result;
    private String msg;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String photoUrl;
        private boolean selected;//本地选中

        public int getId() {
            return id;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
