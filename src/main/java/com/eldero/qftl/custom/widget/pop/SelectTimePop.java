package com.eldero.qftl.custom.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.qftl.R;

import java.util.List;

/**
 * 底部弹出的单列选择(时间、年龄等)，确定后回调选中的文字
 */
public class SelectTimePop extends PopupWindow {

    protected NumberPicker firstPicker;
    protected NumberPicker secondPicker;
    private SelectTimeListener listener;

    public interface SelectTimeListener {
        void getSelectTme(String time);
    }

    public SelectTimePop(Context context, List<String> list, String title) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_select_time, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.select_time_title)).setText(title);
        firstPicker = initPicker(view, R.id.select_time_first, list);
        secondPicker = initPicker(view, R.id.select_time_second, list);
        view.findViewById(R.id.select_time_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.select_time_sure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.getSelectTme(getSelectTime());
            }
        });
    }

    private static NumberPicker initPicker(View view, int id, List<String> list) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setDisplayedValues(list.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(list.size() - 1);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // 不弹出输入法
        return picker;
    }

    protected static String textOf(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    protected String getSelectTime() {
        return textOf(firstPicker);
    }

    public void setListener(SelectTimeListener listener) {
        this.listener = listener;
    }
}
