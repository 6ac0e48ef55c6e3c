package com.eldero.qftl.custom.widget.banner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * banner一页的数据：图片地址
 */
public class BannerBean implements Parcelable {

    private String url;

    public BannerBean() {
    }

    protected BannerBean(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
