// Stand-in for Matisse's Item (com.zhihu.matisse.internal.entity): one offered media file as filters see it.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    public final String mimeType;
    /** 视频时长（毫秒），图片为 0 */
    public final long duration;

    public Item(Uri uri, String mimeType, long duration) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.duration = duration;
    }

    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }
}
