package com.eldero.qftl.ui.model;

import java.util.List;

/**
 * 首页公告和banner(login/home_banner)
 */
public class BannerModel {
    private String result;
    private String msg;
    private List<Data> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String notice;
        private List<BannerList> bannerList;

        public String getNotice() {
            return notice;
        }

        public List<BannerList> getBannerList() {
            return bannerList;
        }

        public static class BannerList {
            private String img;
            private String url;//点击打开的网页
            private String title;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
