/*
 * Binds a list of MessageMsg records to message rows for an Android list. getView reuses a
 * recycled row or inflates listitem_message_message, then fills the avatar, unread badge, name,
 * text and time from the record at that position, with the time going through stampToDate.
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
import com.eldero.qftl.ui.model.MessageMsg;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageMsgAdapter extends BaseAdapter {
	private Context context;
	private List<MessageMsg> messageMsgList;

	private LayoutInflater layoutInflater;

	public MessageMsgAdapter(Context context,
							 List<MessageMsg> messageMsgList) {
		this.context = context;
		this.messageMsgList = messageMsgList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messageMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.listitem_message_message, null);
		}
		ImageView iv_head = LViewHolder.get(convertView, R.id.iv_head);
		TextView tv_point = LViewHolder.get(convertView, R.id.tv_point);
		TextView tv_name = LViewHolder.get(convertView, R.id.tv_name);
		TextView tv_content = LViewHolder.get(convertView, R.id.tv_content);
		TextView tv_time = LViewHolder.get(convertView, R.id.tv_time);
		MessageMsg messageMsg = messageMsgList.get(position);
		if (TextUtils.isEmpty(messageMsg.getPicHead())) {
			LImageLoaderUtils.getInstance().displayRoundImage(context, "drawable://" + R.drawable.user_photo, iv_head);
		} else {
			LImageLoaderUtils.getInstance().displayRoundImage(context, messageMsg.getPicHead(), iv_head);
		}

		// The badge shows only for a non-empty count other than "0", and counts over 99 are
		// capped, so "150" shows 99 and "5" shows 5; non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(messageMsg.getUnReadCount()) && !messageMsg.getUnReadCount().equals("0")) {
			if (Integer.valueOf(messageMsg.getUnReadCount()) > 99) {
				tv_point.setVisibility(View.VISIBLE);
				tv_point.setText("99");
			} else {
				tv_point.setVisibility(View.VISIBLE);
				tv_point.setText(messageMsg.getUnReadCount());
			}
		} else {
			// Hidden explicitly because a recycled row may still show an earlier message's badge.
			tv_point.setVisibility(View.GONE);
		}
		tv_name.setText(messageMsg.getName() == null ? "" : messageMsg.getName());
		tv_content.setText(messageMsg.getContent());
		tv_time.setText(stampToDate("" + messageMsg.getAddTime()));
		return convertView;
	}

	/**
	 * 时间戳转成日期字符串
	 */
	public static String stampToDate(String message) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		// The text must be a whole number of milliseconds since the epoch, formatted in the
		// default time zone, so 0 gives 1970-01-01 00:00 in UTC; any other text, such as "null",
		// makes Long.valueOf throw.
		long lcc_time = Long.valueOf(message);
		String res = simpleDateFormat.format(new Date(lcc_time));
		return res;
	}
}
