/*
 * Shows a list of invitation records: each row has a rounded avatar, a name, the add time
 * formatted as a date, and either an accept button for pending requests or a status label. Taps on
 * accept are forwarded by position to the listener set through setmOnAcceptListener.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.VoiceMessageInfo;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InviteAdapter extends BaseAdapter {
    private Context context;
    private List<VoiceMessageInfo> voiceMessageInfoList;
    private LayoutInflater layoutInflater;
    private OnAcceptListener mOnAcceptListener;

    public InviteAdapter(Context context, List<VoiceMessageInfo> voiceMessageInfoList) {
        this.context = context;
        this.voiceMessageInfoList = voiceMessageInfoList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return voiceMessageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return voiceMessageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; otherwise the lookups below
        // reuse the recycled row's children.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listitem_invite, null);
        }
        ImageView headView = LViewHolder.get(convertView, R.id.iv_head);
        TextView nameTv = LViewHolder.get(convertView, R.id.tv_name);
        TextView timeTv = LViewHolder.get(convertView, R.id.tv_time);
        TextView acceptTv = LViewHolder.get(convertView, R.id.tv_accept);
        TextView statusTv = LViewHolder.get(convertView, R.id.tv_status);
        VoiceMessageInfo voiceMessageInfo = voiceMessageInfoList.get(position);
        if (TextUtils.isEmpty(voiceMessageInfo.getPicHead())) {
            LImageLoaderUtils.getInstance().displayRoundImage(context, "drawable://" + R.drawable.user_photo, headView);
        } else {
            LImageLoaderUtils.getInstance().displayRoundImage(context, voiceMessageInfo.getPicHead(), headView);
        }
        nameTv.setText(voiceMessageInfo.getName() == null ? "" : voiceMessageInfo.getName());
        timeTv.setText(stampToDate(voiceMessageInfo.getAddTime() + ""));
        // Request type "3" is pending and shows the accept button. "1", "2" and "6" show the
        // agreed, refused and timed-out labels. Any other value hides the button and sets no text.
        // reqType must not be null.
        if (voiceMessageInfo.getReqType().equals("3")) {
            acceptTv.setVisibility(View.VISIBLE);
            statusTv.setVisibility(View.GONE);
        } else {
            acceptTv.setVisibility(View.GONE);
            statusTv.setVisibility(View.VISIBLE);
            if (voiceMessageInfo.getReqType().equals("1")) {
                statusTv.setText("已同意");
            } else if (voiceMessageInfo.getReqType().equals("2")) {
                statusTv.setText("已拒绝");
            } else if (voiceMessageInfo.getReqType().equals("6")) {
                statusTv.setText("已超时");
            }
        }
        // The listener must be set before any accept tap, because it is called without a null
        // check.
        acceptTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAcceptListener.onAccept(position);
            }
        });
        return convertView;
    }

    public interface OnAcceptListener {
        void onAccept(int position);
    }

    public void setmOnAcceptListener(OnAcceptListener onAcceptListener) {
        mOnAcceptListener = onAcceptListener;
    }

    /**
     * Parses the string as epoch milliseconds and formats it as yyyy-MM-dd HH:mm in the device's
     * default time zone; for example, "0" gives 1970-01-01 00:00 when that zone is UTC. A
     * non-numeric string throws NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
}
