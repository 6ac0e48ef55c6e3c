package com.eldero.qftl.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度随内容撑开的GridView(放在ScrollView里使用)，测量同MyGridView
 */
public class WrapHeightGridView extends MyGridView {

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
