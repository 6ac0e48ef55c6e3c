/*
 * Fills RecyclerView rows through BaseRecyclerAdapter, showing each ChatMore item's icon and name
 * in the listitem_chat_more layout returned by getLayoutId.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.ChatMore;

import java.util.List;

public class ChatMoreAdapter extends BaseRecyclerAdapter<ChatMore> {
    public ChatMoreAdapter(Context context, List<ChatMore> datas) {
        super(context, datas);
    }

    @Override
    public void convert(VH holder, ChatMore item, int position) {
        ImageView imageView = holder.getView(R.id.iv_img);
        TextView textView = holder.getView(R.id.tv_name);

        // The item's image id is used directly as a drawable resource id.
        imageView.setImageResource(item.getImgId());
        textView.setText(item.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_chat_more;
    }
}
