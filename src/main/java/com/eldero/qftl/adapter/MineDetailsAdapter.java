/*
 * Shows MineDetailsBean.DataBean entries as rows of amount, goods name and pay time, reusing a
 * recycled row or inflating list_item_mine_details. The sign and colour of each amount depend on
 * the entry's flag.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.MineDetailsBean;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LViewHolder;

import java.util.ArrayList;

/**
 * Module :  我的明细
 */

public class MineDetailsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    //上下文
    private Context mContext;
    private ArrayList<MineDetailsBean.DataBean> mData;

    public MineDetailsAdapter(Context context, ArrayList<MineDetailsBean.DataBean> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        this.mData = data;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_mine_details, null);
        }
        TextView tv_money = LViewHolder.get(convertView, R.id.tv_money);
        TextView tv_type = LViewHolder.get(convertView, R.id.tv_type);
        TextView tv_time = LViewHolder.get(convertView, R.id.tv_time);

        MineDetailsBean.DataBean dataBean = mData.get(position);


        // Flag 1 gives a green amount with a minus, any other value a mine_bg amount with a plus,
        // so a price of 12.5 with flag 1 shows -12.5元. Both branches set the colour so a recycled
        // row never keeps the previous entry's colour.
        if (dataBean.getFlag() == 1) {
//            -支出，+收入
            tv_money.setTextColor(mContext.getResources().getColor(R.color.green));
            tv_money.setText("-" + dataBean.getGoodsPrice() + "元");
        } else {
            tv_money.setTextColor(mContext.getResources().getColor(R.color.mine_bg));
            tv_money.setText("+" + dataBean.getGoodsPrice() + "元");
        }
        tv_type.setText(dataBean.getGoodsName());
        // The pay time is handed to LFormat.getTimeFormat as stored and its result shown directly.
        tv_time.setText(LFormat.getTimeFormat(dataBean.getPayTime()));

        return convertView;
    }


}
