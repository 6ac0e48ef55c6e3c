/*
 * Caches child view lookups for a list row in a SparseArray kept as the row view's tag, so
 * findViewById runs once per id per row.
 */
package com.eldero.qftl.utils;

import android.util.SparseArray;
import android.view.View;

/**
 *  listview公共辅助方法.
 */
public class LViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View value, int id) {
        // Any other kind of tag object on the view makes this cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) value.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            value.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = value.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
