/*
 * Shows a list of ChatPhotosShow items as rows with a photo or video thumbnail, a cover layer and
 * a price label. getView reuses a recycled row or inflates a new one, fetches its child views
 * through LViewHolder, and then sets the image source, cover background and play button from the
 * item's type, visibility flag and ids. The adapter keeps a reference to the caller's list and
 * does not copy it.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.ChatPhotosShow;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

public class ChatPhotosAdapter extends BaseAdapter{

	//上下文
	private Context context;
	//数据源
	private List<ChatPhotosShow> mChatPhotosList;
	//加载布局
	private LayoutInflater layoutInflater;
	
	public ChatPhotosAdapter(Context context,List<ChatPhotosShow> mChatPhotosList) {
		this.context = context;
		this.mChatPhotosList = mChatPhotosList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows.
		return mChatPhotosList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatPhotosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//判断convertView是否有值
		if(convertView==null){
			// Passing a null root means the row's root layout parameters from XML are not applied
			// against the parent.
			convertView=layoutInflater.inflate(R.layout.listitem_chat_photos, null);
		}
		//获取ViewHolder
		ImageView iv_photo = LViewHolder.get(convertView, R.id.iv_photo);
		RelativeLayout layout_photo = LViewHolder.get(convertView, R.id.layout_photo);
		ImageView iv_play = LViewHolder.get(convertView, R.id.iv_play);
		// Every branch below sets both the cover and the play button visibility, because a
		// recycled row keeps whatever state its previous item left.
		TextView tv_price = LViewHolder.get(convertView, R.id.tv_price);
		//获取数据源对象
		ChatPhotosShow chatPhotosShow=mChatPhotosList.get(position);
		//判断是不是相片类型
		if(chatPhotosShow.getPhotoType().equals("0")){
			//图片加载来源      true:本地   false：服务器
			if(chatPhotosShow.isLoction()){
				LImageLoaderUtils.getInstance().displayFillImage(context, "file://"+chatPhotosShow.getUrl(), iv_photo);
			}else{
				LImageLoaderUtils.getInstance().displayFillImage(context, chatPhotosShow.getUrl(), iv_photo);
			}
			//相片隐藏播放按钮
			iv_play.setVisibility(View.GONE);
			//判断是否可见
			if(chatPhotosShow.isVisible()){
				//隐藏遮挡层
				layout_photo.setVisibility(View.GONE);
			}else{
				//显示遮挡层
				layout_photo.setVisibility(View.VISIBLE);
				//判断是否是用户的图片
				if(chatPhotosShow.getTargetId().equals(chatPhotosShow.getUserId())){
					layout_photo.setBackgroundResource(R.drawable.zhedang_img_1);
				}else if(!chatPhotosShow.getTargetId().equals(chatPhotosShow.getUserId())){
					// Between them, the two conditions cover every case, so a hidden photo always
					// gets one of the two covers.
					layout_photo.setBackgroundResource(R.drawable.zhedang_img_2);
				}
			}
		}else{
			//显示视频缩略图
			iv_photo.setBackground(new BitmapDrawable(chatPhotosShow.getBitmap()));
			//判断是否可见
			if(chatPhotosShow.isVisible()){
				//隐藏遮挡层
				layout_photo.setVisibility(View.GONE);
				//显示播放按钮
				iv_play.setVisibility(View.VISIBLE);
			}else{
				//显示遮挡层
				layout_photo.setVisibility(View.VISIBLE);
				//判断是否是用户的视频
				if(chatPhotosShow.getTargetId().equals(chatPhotosShow.getUserId())){
					// Any type other than "0" is treated as a video, and its thumbnail comes from
					// the item's bitmap instead of the image loader.
					layout_photo.setBackgroundResource(R.drawable.zhedang_video_1);
				}else if(!chatPhotosShow.getTargetId().equals(chatPhotosShow.getUserId())){
					layout_photo.setBackgroundResource(R.drawable.zhedang_video_2);
				}
				//不显示播放按钮
				iv_play.setVisibility(View.GONE);
			}
		}
		//显示价格，金额为0时显示已购买
		tv_price.setText(chatPhotosShow.getMonetary().equals("0")?"\u5df2\u8d2d\u4e70":chatPhotosShow.getMonetary()+"\u5143");
		//返回数据
		return convertView;
	}

}
