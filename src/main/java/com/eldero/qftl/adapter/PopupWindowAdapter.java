package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.qftl.R;

/**
 * 搜索页年龄、性别弹窗列表
 */
public class PopupWindowAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public PopupWindowAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_window, parent, false);
        }
        ((TextView) convertView).setText(items[position]);
        return convertView;
    }
}
