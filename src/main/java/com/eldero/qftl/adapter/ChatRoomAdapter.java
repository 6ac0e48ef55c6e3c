/*
 * Binds a list of ChatMessage objects to rows of a chat list, using one shared row layout per
 * message. getView inflates or reuses a row and looks up its subviews through LViewHolder. It then
 * shows either the text block or the voice block, and within that block the right side for
 * messages whose direction is "SEND" and the left side otherwise. Voice rows pass the audio
 * address and duration to a RecordRelativeLayout and wire its ready and finish callbacks to a
 * spinner. A time header is shown on the first row and on any row received at least a minute after
 * the row before it.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.custom.view.RecordRelativeLayout;
import com.eldero.qftl.ui.model.ChatMessage;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

/**
 * Every row holds both blocks and both sides, and binding only toggles their visibility. Each
 * branch must therefore set every view it owns, or a recycled row keeps the state of the message
 * it last showed.
 */
public class ChatRoomAdapter extends BaseAdapter{

	//上下文
	private Context context;
	//数据源
	private List<ChatMessage> mChatMessageList;
	//加载布局
	private LayoutInflater layoutInflater;
	
	/**
	 * The list is kept by reference, not copied, and getCount and getView read it on each call, so
	 * changes made by the caller appear once the adapter is notified.
	 */
	public ChatRoomAdapter(Context context,List<ChatMessage> mChatMessageList) {
		this.context = context;
		this.mChatMessageList = mChatMessageList;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mChatMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id shifts whenever messages are inserted
		// before it.
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//判断convertView是否有值
		if(convertView==null){
			// Inflated with no parent, so the root's layout_ attributes from the XML are not
			// applied.
			convertView=layoutInflater.inflate(R.layout.listitem_chat_room, null);
		}
		//获取ViewHolder
		RelativeLayout layout_text = LViewHolder.get(convertView, R.id.layout_text);
		RelativeLayout layout_left_text = LViewHolder.get(convertView, R.id.layout_left_text);
		ImageView iv_left_text = LViewHolder.get(convertView, R.id.iv_left_text);
		TextView tv_left_text = LViewHolder.get(convertView, R.id.tv_left_text);
		RelativeLayout layout_right_text = LViewHolder.get(convertView, R.id.layout_right_text);
		ImageView iv_right_text = LViewHolder.get(convertView, R.id.iv_right_text);
		TextView tv_right_text = LViewHolder.get(convertView, R.id.tv_right_text);
		RelativeLayout layout_voice = LViewHolder.get(convertView, R.id.layout_voice);
		RelativeLayout layout_left_voice = LViewHolder.get(convertView, R.id.layout_left_voice);
		ImageView iv_left_voice = LViewHolder.get(convertView, R.id.iv_left_voice);
		final RecordRelativeLayout re_left_voice = LViewHolder.get(convertView, R.id.re_left_voice);
		final ProgressBar pb_left_load = LViewHolder.get(convertView, R.id.pb_left_load);
		TextView tv_left_time = LViewHolder.get(convertView, R.id.tv_left_time);
		RelativeLayout layout_right_voice = LViewHolder.get(convertView, R.id.layout_right_voice);
		ImageView iv_right_voice = LViewHolder.get(convertView, R.id.iv_right_voice);
		final RecordRelativeLayout re_right_voice = LViewHolder.get(convertView, R.id.re_right_voice);
		final ProgressBar pb_right_load = LViewHolder.get(convertView, R.id.pb_right_load);
		TextView tv_right_time = LViewHolder.get(convertView, R.id.tv_right_time);
		RelativeLayout layout_time = LViewHolder.get(convertView, R.id.layout_time);
		TextView tv_time = LViewHolder.get(convertView, R.id.tv_time);
		//获取数据源对象
		ChatMessage chatMessage = mChatMessageList.get(position);
		//判断是文本还是语音 0：文本  其他：语音
		if(chatMessage.getMessageType().equals("0")){
			//文本显示，语音隐藏
			layout_text.setVisibility(View.VISIBLE);
			// A message type of "0" means text and any other value means voice. getMessageType and
			// getMessageDirection must not return null, because equals is called on their results.
			layout_voice.setVisibility(View.GONE);
			//发送者还是接受者	SEND：发送（自己）  其他：接受（对方）
			if(chatMessage.getMessageDirection().equals("SEND")){
				//显示自己  隐藏对方
				layout_left_text.setVisibility(View.GONE);
				// Just below, an empty or null head photo falls back to the default drawable set
				// as background, while any other value is loaded into the ImageView by the image
				// loader.
				layout_right_text.setVisibility(View.VISIBLE);
				//判断是否有头像
				if(TextUtils.isEmpty(chatMessage.getHeadPhoto())){
					//默认头像
					iv_right_text.setBackgroundResource(R.drawable.user_photo);
				}else{
					//设置头像
					LImageLoaderUtils.getInstance().displayFillImage(context, chatMessage.getHeadPhoto(), iv_right_text);
				}
				//设置内容
				tv_right_text.setText(chatMessage.getContent());
			}else{
				//显示对方 隐藏自己
				layout_left_text.setVisibility(View.VISIBLE);
				layout_right_text.setVisibility(View.GONE);
				//判断是否有头像
				if(TextUtils.isEmpty(chatMessage.getHeadPhoto())){
					//默认头像
					iv_left_text.setBackgroundResource(R.drawable.user_photo);
				}else{
					//设置头像
					LImageLoaderUtils.getInstance().displayFillImage(context, chatMessage.getHeadPhoto(), iv_left_text);
				}
				//设置内容
				tv_left_text.setText(chatMessage.getContent());
			}
		}else{
			//文本隐藏，语音显示
			layout_text.setVisibility(View.GONE);
			layout_voice.setVisibility(View.VISIBLE);
			//发送者还是接受者	SEND：发送（自己）  其他：接受（对方）
			if(chatMessage.getMessageDirection().equals("SEND")){
				//显示自己  隐藏对方
				layout_left_voice.setVisibility(View.GONE);
				layout_right_voice.setVisibility(View.VISIBLE);
				//判断是否有头像
				if(TextUtils.isEmpty(chatMessage.getHeadPhoto())){
					//默认头像
					iv_right_voice.setBackgroundResource(R.drawable.user_photo);
				}else{
					//设置头像
					LImageLoaderUtils.getInstance().displayFillImage(context, chatMessage.getHeadPhoto(), iv_right_voice);
				}
				//隐藏等待播放的圆形进度条
				pb_right_load.setVisibility(View.GONE);
				//设置音频的方向、地址和长度
				re_right_voice.setDirection(RecordRelativeLayout.RIGHT_RECORD);
				// The right bubble gets RIGHT_RECORD, the decoded audio address and the duration,
				// and all three are set before showRecord is called.
				re_right_voice.setURL(chatMessage.getDecodedUrl());
				re_right_voice.setTimeWidth(chatMessage.getDuring());
				//设置音频长度显示
				re_right_voice.showRecord();
				// A new listener is set on each bind and captures this row's final pb_right_load.
				// OnReady shows the spinner and OnFinish hides it, after the bind has already
				// hidden it as its start state.
				re_right_voice.setOnReadyRecordListener(new RecordRelativeLayout.OnReadyRecordListener() {
					
					@Override
					public void OnReady() {
						pb_right_load.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void OnFinish() {
						pb_right_load.setVisibility(View.GONE);
					}
				});
				//设置时长
				tv_right_time.setText(chatMessage.getDuring()+"\u2033");
			}else{
				//显示对方 隐藏自己
				layout_left_voice.setVisibility(View.VISIBLE);
				layout_right_voice.setVisibility(View.GONE);
				//判断是否有头像
				if(TextUtils.isEmpty(chatMessage.getHeadPhoto())){
					//默认头像
					iv_left_voice.setBackgroundResource(R.drawable.user_photo);
				}else{
					//设置头像
					LImageLoaderUtils.getInstance().displayFillImage(context, chatMessage.getHeadPhoto(), iv_left_voice);
				}
				//隐藏等待播放的圆形进度条
				pb_left_load.setVisibility(View.GONE);
				//设置音频的方向、地址和长度
				re_left_voice.setDirection(RecordRelativeLayout.LEFT_RECORD);
				re_left_voice.setURL(chatMessage.getDecodedUrl());
				re_left_voice.setTimeWidth(chatMessage.getDuring());
				//设置音频长度显示
				re_left_voice.showRecord();
				// Mirrors the right side for received messages. The duration label below appends a
				// double prime sign, so a duration of 5 reads "5″".
				re_left_voice.setOnReadyRecordListener(new RecordRelativeLayout.OnReadyRecordListener() {
					
					@Override
					public void OnReady() {
						pb_left_load.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void OnFinish() {
						pb_left_load.setVisibility(View.GONE);
					}
				});
				//设置时长
				tv_left_time.setText(chatMessage.getDuring()+"\u2033");
			}
		}
		//第一条数据一定显示时间  然后与上一条的间隔不小于一分钟也要显示
		if(position==0){
			// Position 0 has no earlier message to compare against, so its time is always shown.
			layout_time.setVisibility(View.VISIBLE);
			tv_time.setText(LFormat.getTime(chatMessage.getReceivedTime()));
		}else{
			//获取前一条数据的时间戳
			long OldTime=mChatMessageList.get(position-1>=0?position-1:0).getReceivedTime();
			//获取当前数据的时间戳
			long NewTime=mChatMessageList.get(position).getReceivedTime();
			//两个时间相差不足一分钟则不显示时间
			if((NewTime-OldTime)<1000*60){
				// The gap is NewTime minus OldTime in milliseconds. With OldTime 1,000,000 and
				// NewTime 1,050,000 the gap of 50,000 is under 60,000, so the header hides; with
				// NewTime 1,060,000 it shows. A negative gap, from an older message placed later
				// in the list, also hides it.
				layout_time.setVisibility(View.GONE);
			}else{
				// Visible headers format this row's own receivedTime through LFormat.getTime, the
				// same way as for position 0, so a recycled row never keeps an old label.
				layout_time.setVisibility(View.VISIBLE);
				tv_time.setText(LFormat.getTime(chatMessage.getReceivedTime()));
			}
		}
		//返回数据
		return convertView;
	}


}
