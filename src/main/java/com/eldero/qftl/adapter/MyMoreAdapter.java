/*
 * Shows one folder's images as a three-column grid of square cells, where tapping a cell toggles
 * it in the static mSelectedImage list that every instance shares. Entries are full paths built as
 * mDirPath + "/" + item, so the same file name in two folders counts as two entries. The limit is
 * PictureMoreActivity.picSelectCount, read on each tap. convert redraws the selected look on every
 * bind because cells are recycled.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldero.qftl.R;
import com.eldero.qftl.activity.PictureMoreActivity;
import com.eldero.qftl.picurl.CommonAdapter;
import com.eldero.qftl.picurl.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyMoreAdapter extends CommonAdapter<String> {
    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public static List<String> mSelectedImage = new ArrayList<String>();
    public static boolean picFlag = true;
    private String mDirPath;
    public static ImageView mImageView_temp;
    public static ImageView mSelect_temp;
    private Context context;


    public MyMoreAdapter(Context context, List<String> mDatas, int itemLayoutId,
                         String dirPath) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        //每行3张，设置为正方形
        ImageView imageView = helper.getView(R.id.id_item_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The screen width minus 6 dp is split in three. For example, a 1080 px screen at density
        // 3 gives (1080 - 18) / 3 = 354 px.
        layoutParams.width = (context.getResources().getDisplayMetrics().widthPixels - dip2px(context, 6)) / 3;
        layoutParams.height = layoutParams.width;
        imageView.setLayoutParams(layoutParams);

        // Placeholders reset the cell first, so a recycled view never keeps the previous item's
        // image or tick.
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        //已经选择过的图片，显示出选择过的效果
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            imageView.setColorFilter(Color.parseColor("#77000000"));
            helper.setImageResource(R.id.id_item_select, R.drawable.pictures_selected);
        }

        //点击图片，切换选中状态
        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);
        // Clears any dimming left on a recycled view. The selected look is applied again at the
        // end of convert.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            //选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // Below the limit a tap toggles the path. At the limit only removal works: with a
                // limit of 3 and 3 chosen, tapping a fourth image just shows the toast, while
                // tapping a chosen one drops the count to 2.
                if (mSelectedImage.size() < PictureMoreActivity.picSelectCount) {
                    if (mSelectedImage.contains(mDirPath + "/" + item)) {
                        mSelectedImage.remove(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                    } else {
                        //未选择该图片
                        mSelectedImage.add(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                } else {
                    //已达到可选数量上限，只能取消选择
                    if (mSelectedImage.contains(mDirPath + "/" + item)) {
                        mSelectedImage.remove(mDirPath + "/" + item);
                        mSelect.setImageResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                    } else {
                        Toast.makeText(context, "最多选择" + PictureMoreActivity.picSelectCount + "张图片！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

    private int dip2px(Context context, float dpValue) {
        // 获取屏幕密度
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 6 dp at density
        // 2.75 is 16.5 + 0.5, truncated to 17 px.
        return (int) (dpValue * scale + 0.5f);
    }

}
