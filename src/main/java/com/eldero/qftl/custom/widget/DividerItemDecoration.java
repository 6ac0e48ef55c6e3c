package com.eldero.qftl.custom.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldero.qftl.R;

/**
 * 网格列表的间距：每个item四周留出相同的空隙
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int space = parent.getResources().getDimensionPixelSize(R.dimen.widget_item_space);
        outRect.set(space, space, space, space);
    }
}
