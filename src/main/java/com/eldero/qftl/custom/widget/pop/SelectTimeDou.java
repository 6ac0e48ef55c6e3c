package com.eldero.qftl.custom.widget.pop;

import android.content.Context;
import android.view.View;

import com.eldero.qftl.R;

import java.util.List;

/**
 * 底部弹出的时间段选择：开始 至 结束，回调 "开始-结束"
 */
public class SelectTimeDou extends SelectTimePop {

    public SelectTimeDou(Context context, List<String> list, String title) {
        super(context, list, title);
        getContentView().findViewById(R.id.select_time_to).setVisibility(View.VISIBLE);
        secondPicker.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getSelectTime() {
        return textOf(firstPicker) + "-" + textOf(secondPicker);
    }
}
