package com.eldero.qftl.custom.widget.banner;

import android.content.Context;
import android.view.View;

/**
 * banner每一页的View：createView创建，onBind绑定数据
 */
public interface ViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
