package com.eldero.qftl.utils;

import android.util.SparseArray;
import android.view.View;

/**
 *  listview公共辅助方法.
 */
public class LViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View value, int id) {
        SparseArray<View> viewHoder = (SparseArray<View>) value.getTag();
        if (viewHoder == null) {
            viewHoder = new SparseArray<View>();
            value.setTag(viewHoder);
        }
        View childView = viewHoder.get(id);
        if (childView == null) {
            childView = value.findViewById(id);
            viewHoder.put(id, childView);
        }
        return (T) childView;
    }
}
