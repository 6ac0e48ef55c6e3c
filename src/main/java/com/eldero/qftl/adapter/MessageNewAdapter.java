/*
 * Binds chat-message summaries into recycler rows through the getLayoutId/convert pair of
 * BaseRecyclerAdapter. convert shows an avatar with GlideRoundTransform, the sender name, a
 * content preview and a formatted time. The unread point appears only for messages not sent by the
 * logged-in user whose status is not 2. Type 1 content is decrypted with AESUtils using a key that
 * LFormat builds from the recipient id and the current user's id. Type 3 shows a voice placeholder
 * and other types show empty text.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.widget.GlideRoundTransform;
import com.eldero.qftl.ui.model.MessageNewModel;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LUserUtil;
import com.eldero.qftl.utils.aes.AESUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageNewAdapter extends BaseRecyclerAdapter<MessageNewModel.MessageNew> {

    private Context context;

    public MessageNewAdapter(Context context, List<MessageNewModel.MessageNew> dates) {
        super(context, dates);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_message_message;
    }

    @Override
    public void convert(VH holder, MessageNewModel.MessageNew dates, int position) {
        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_point = holder.getView(R.id.tv_point);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        Glide
                .with(mContext)
                .load(dates.getImgUrl())
                .dontAnimate()
                .transform(new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10)))
                .into(iv_head);
        // The current user's id is turned into a string so it can be compared with the sender id.
        // Messages the user sent never show the point.
        if (dates.getSendUnionId().equals("" + LUserUtil.getInstance().getUser(context).getUser_id())) {
            tv_point.setVisibility(View.GONE);
        } else {
            if (dates.getStatus() == 2) {
                tv_point.setVisibility(View.GONE);
            } else {
                tv_point.setVisibility(View.VISIBLE);
            }
        }
        tv_name.setText(dates.getUserName());
        if (dates.getType() == 1) {
            // Integer.valueOf throws NumberFormatException when the recipient id is not numeric.
            tv_content.setText(AESUtils.decryptString(dates.getContent(),LFormat.getAesKey(Integer.valueOf(dates.getToUnionId()),LUserUtil.getInstance().getUser(context).getUser_id())));
        } else if (dates.getType() == 3) {
            tv_content.setText("[语音]");
        } else {
            tv_content.setText("");
        }
        // The numeric timestamp is turned into a string here and parsed back to a long inside
        // stampToDate.
        tv_time.setText(stampToDate("" + dates.getTimestamp()));

    }

    /**
     * 时间戳转成日期字符串
     */
    public static String stampToDate(String message) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        // The value is taken as milliseconds since the epoch and formatted as yyyy-MM-dd HH:mm in
        // the device's default time zone. A non-numeric string throws NumberFormatException. A new
        // formatter is made on each call, so no formatter instance is shared between calls.
        long lcc_time = Long.valueOf(message);
        String res = simpleDateFormat.format(new Date(lcc_time));
        return res;
    }

}
