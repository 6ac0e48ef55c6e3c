/*
 * Binds invite records into recycler rows through BaseRecyclerAdapter, which calls getLayoutId for
 * the row layout and convert for each item. convert loads the avatar with Glide and
 * GlideRoundTransform, then shows the name and a line that joins the invite length in whole
 * minutes with the creation time. getStatus decides whether the row shows the refuse/accept
 * buttons or a status label. Taps on the two buttons go to the single OnInviteClickListener set
 * through setOnInviteClickListener, which may be absent.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.widget.GlideRoundTransform;
import com.eldero.qftl.ui.model.InviteNewModel;

import java.util.List;

public class InviteNewAdapter extends BaseRecyclerAdapter<InviteNewModel.InviteNew> {

    private Context context;
    /**
     * Optional; while it is null, taps on the two buttons do nothing.
     */
    private OnInviteClickListener mOnInviteClickListener;

    public void setOnInviteClickListener(OnInviteClickListener onInviteClickListener) {
        mOnInviteClickListener = onInviteClickListener;
    }

    public InviteNewAdapter(Context context, List<InviteNewModel.InviteNew> dates) {
        super(context, dates);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_invite_new;
    }

    @Override
    public void convert(VH holder, InviteNewModel.InviteNew dates, int position) {
        ImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_point = holder.getView(R.id.tv_point);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        LinearLayout layout_reac = holder.getView(R.id.layout_reac);
        TextView tv_refuse = holder.getView(R.id.tv_refuse);
        TextView tv_accept = holder.getView(R.id.tv_accept);
        TextView tv_state = holder.getView(R.id.tv_state);
        Glide
                .with(mContext)
                .load(dates.getImgUrl())
                .dontAnimate()
                .transform(new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelOffset(R.dimen.x10)))
                .into(iv_head);
        tv_name.setText(dates.getUserName());
        // Integer division drops the remainder, so an invite time of 150 shows as 2 minutes.
        tv_time.setText("邀请语聊" + (dates.getInvateTime() / 60) + "分钟 " + dates.getCreateTime());
        // Only status 1 shows the point marker; every other status hides it.
        if (dates.getStatus() == 1) {
            tv_point.setVisibility(View.VISIBLE);
        } else {
            tv_point.setVisibility(View.GONE);
        }
        // Status 1 shows the refuse/accept pair and hides the label; otherwise the label reads 已接受
        // for status 2 and 已结束 for any other value.
        if (dates.getStatus() == 1) {
            layout_reac.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.GONE);
        } else {
            layout_reac.setVisibility(View.GONE);
            tv_state.setVisibility(View.VISIBLE);
            if (dates.getStatus() == 2) {
                tv_state.setText("已接受");
            } else {
                tv_state.setText("已结束");
            }
        }
        // Both listeners are set on every bind, whatever the status, and each keeps the position
        // of this bind.
        tv_refuse.setOnClickListener(v -> {
            if (mOnInviteClickListener != null) {
                mOnInviteClickListener.onInvite(position, true);
            }
        });
        tv_accept.setOnClickListener(v -> {
            if (mOnInviteClickListener != null) {
                mOnInviteClickListener.onInvite(position, false);
            }
        });
    }

    public interface OnInviteClickListener {
        /**
         * refuse is true for a tap on the refuse button and false for a tap on the accept button.
         */
        void onInvite(int position, boolean refuse);
    }

}
