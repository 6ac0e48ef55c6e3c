/*
 * Feeds a BaseAdapter-backed list from MainInfo items, reusing row views and finding their
 * children through LViewHolder. Each row gets a square picture area sized so that three fit across
 * the screen width minus a fixed margin. The area is filled with the user's image or a default
 * drawable, and the row also shows the name, a sex icon and the age. The screen width is read once
 * in the constructor, and every later getView call sizes its row from that stored value.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.ui.model.MainInfo;
import com.eldero.qftl.utils.LImageLoaderUtils;
import com.eldero.qftl.utils.LViewHolder;

import java.util.List;

public class MainAdapter extends BaseAdapter {
	/** 上下文 */
	private Context context;

	/** 填充器 */
	private LayoutInflater layoutInflater;

	/** 数据 */
	private List<MainInfo> mMainInfoList;

	/** 屏幕宽度 */
	private float screenWidth;

	public MainAdapter(Context context, List<MainInfo> mainInfoList) {
		this.context = context;
		mMainInfoList = mainInfoList;
		layoutInflater = LayoutInflater.from(context);
		// Read once here; getView uses it for the picture size of each row.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getCount() {
		return mMainInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMainInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated without a parent. Reused views skip this step and are rebound below.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.listitem_main, null);
		}
		RelativeLayout picLayout = LViewHolder.get(convertView, R.id.layout_pic);
		TextView tvName = LViewHolder.get(convertView, R.id.tv_name);
		ImageView iv_sex = LViewHolder.get(convertView, R.id.iv_sex);
		TextView tvAge = LViewHolder.get(convertView, R.id.tv_age);

		// 设置宽度并保持比例 一行展示三个
		ViewGroup.LayoutParams params = picLayout.getLayoutParams();
		// The cast applies to the difference before the integer division. For example, a 1080 px
		// screen minus a 114 px dimension gives 966, and 966/3 gives 322 px.
		params.width = (int) (screenWidth - context.getResources().getDimension(R.dimen.x114)) /3;
		params.height = params.width;
		picLayout.setLayoutParams(params);
		MainInfo mainInfo = mMainInfoList.get(position);
		// A null or empty image URL falls back to the default photo background.
		if(TextUtils.isEmpty(mainInfo.getUser_img())) {
			picLayout.setBackgroundResource(R.drawable.user_photo);
		}else {
			LImageLoaderUtils.getInstance().displayFillView(context, mainInfo.getUser_img(), picLayout);
		}
		tvName.setText(mainInfo.getUser_name());
		// A null sex hides the icon. "0" shows the girl icon and any other value shows the boy
		// icon.
		if (mainInfo.getUser_sex() != null){
			iv_sex.setVisibility(View.VISIBLE);
			if (mainInfo.getUser_sex().equals("0")){
				iv_sex.setImageResource(R.drawable.ico_gril);
			}else {
				iv_sex.setImageResource(R.drawable.ico_boy);
			}
		}else {
			iv_sex.setVisibility(View.GONE);
		}
		tvAge.setText(mainInfo.getUser_age() + "岁");
		return convertView;
	}

}
