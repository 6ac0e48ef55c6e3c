package com.eldero.qftl.utils;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * 选择聊天视频时限制时长不超过 60 秒
 */
public class VideoTimeFilter extends Filter {

    private static final long MAX_DURATION = 60 * 1000;

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofVideo();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (item.isVideo() && item.duration > MAX_DURATION) {
            return new IncapableCause("视频时长不能超过60秒");
        }
        return null;
    }
}
