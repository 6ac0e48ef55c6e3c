/*
 * A RecyclerView adapter for chat photos and videos, built on BaseRecyclerAdapter. Each bind first
 * picks the thumbnail source. Locked items from others get a fixed logo. Otherwise a cached local
 * file is used if ChatData has one for this chat and URL. Failing that, the file is downloaded
 * through DownLoadUtils with aesKey, recorded in ChatData and then shown. The bind then sets the
 * cover overlay and play icon from the file type, the sender, and the charge and lock flags. The
 * current user id from LUserUtil decides whether this user sent the item.
 */
package com.eldero.qftl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.qftl.R;
import com.eldero.qftl.sqlite.ChatData;
import com.eldero.qftl.ui.model.ChatUpPhotoModel;
import com.eldero.qftl.ui.model.ImgVideoCache;
import com.eldero.qftl.utils.DownLoadUtils;
import com.eldero.qftl.utils.LGlideUtils;
import com.eldero.qftl.utils.LUserUtil;

import java.io.File;
import java.util.List;

public class ChatPhotoNewAdapter extends BaseRecyclerAdapter<ChatUpPhotoModel.Data.ChatUpPhoto> {
    private Context context;
    private String aesKey;
    private String targetId;

    public ChatPhotoNewAdapter(Context context, List<ChatUpPhotoModel.Data.ChatUpPhoto> datas, String aesKey, String targetId) {
        super(context, datas);
        this.context = context;
        this.aesKey = aesKey;
        this.targetId = targetId;
    }

    @Override
    public void convert(VH holder, ChatUpPhotoModel.Data.ChatUpPhoto item, int position) {
        ImageView imageView = holder.getView(R.id.iv_photo);
        RelativeLayout layoutPhoto = holder.getView(R.id.layout_photo);
        ImageView ivPlay = holder.getView(R.id.iv_play);
        TextView textView = holder.getView(R.id.tv_price);
        // The tag records which file this view is bound to, so a download that finishes late can
        // check whether the row still shows the same item.
        imageView.setTag(R.id.iv_photo, item.getFile_url());
        // The user's own items never get the logo, even when they are marked locked.
        if (item.getIslock().equals("1") && !item.getSend_id().equals("" + LUserUtil.getInstance().getUser(context).getUser_id())) {
            //锁定状态
            LGlideUtils.getInstance().displayImage(context, R.mipmap.logo_tu, imageView);
        } else {
            // The cache key is targetId plus the full URL, and the URL is built the same way here
            // and on insert so that lookups match.
            List<ImgVideoCache> imgVideoCaches = ChatData.getInstance().queryIVCache(targetId, "https://chat-service.example/goods" + item.getFile_url());
            // If nothing is cached, a download starts. On completion its path is stored, so later
            // binds take the cached branch.
            if (imgVideoCaches.size() == 0) {
                DownLoadUtils.getImage(context, "https://chat-service.example/goods" + item.getFile_url(), new DownLoadUtils.OnFinishedListener() {
                    @Override
                    public void showImg(File file) {
                        ImgVideoCache model = new ImgVideoCache();
                        model.setTargetId(targetId);
                        model.setUrl("https://chat-service.example/goods" + item.getFile_url());
                        model.setFile_path(file.getAbsolutePath());
                        ChatData.getInstance().insertIVCache(model);
                        if (item.getFile_url().equals(imageView.getTag(R.id.iv_photo))) {// 下载期间该行可能已改显示别的项
                            LGlideUtils.getInstance().displayImage(context, file.getAbsolutePath(), imageView);
                        }
                        System.out.println("存储================" + file.getAbsolutePath());
                    }
                }, aesKey);
            } else {
                // When several cache rows exist, the path of the first one is used.
                LGlideUtils.getInstance().displayImage(context, imgVideoCaches.get(0).getFile_path(), imageView);
            }
        }
        // "2" means photo. Every other file type goes to the video branch, which also controls the
        // play icon.
        if (item.getFile_type().equals("2")) {
            ivPlay.setVisibility(View.GONE);
            //图片
            if (item.getSend_id().equals("" + LUserUtil.getInstance().getUser(context).getUser_id())) {
                //如果图片是本人发送的
                layoutPhoto.setVisibility(View.VISIBLE);
                // Photo cases: a photo sent by this user shows overlay zhedang_img_1. From others,
                // a free or unlocked photo hides the overlay, and a charged, locked one shows
                // zhedang_img_2.
                layoutPhoto.setBackgroundResource(R.drawable.zhedang_img_1);
            } else {
                if (item.getIscharge().equals("0")) {
                    //图片免费
                    layoutPhoto.setVisibility(View.GONE);
                } else {
                    //图片收费
                    layoutPhoto.setVisibility(View.VISIBLE);
                    // The overlay is made visible first and hidden again if unlocked, so for
                    // charged items the final state depends only on islock.
                    if (item.getIslock().equals("0")) {
                        //已解锁
                        layoutPhoto.setVisibility(View.GONE);
                    } else {
                        //未解锁
                        layoutPhoto.setBackgroundResource(R.drawable.zhedang_img_2);
                    }
                }
            }
        } else {
            // Video cases: the play icon shows only when the overlay is hidden, which means free
            // or unlocked videos from others. Own videos show zhedang_video_1, and locked charged
            // videos reuse the photo lock cover zhedang_img_2.
            if (item.getSend_id().equals("" + LUserUtil.getInstance().getUser(context).getUser_id())) {
                //如果视频是本人发送的
                layoutPhoto.setVisibility(View.VISIBLE);
                layoutPhoto.setBackgroundResource(R.drawable.zhedang_video_1);
                ivPlay.setVisibility(View.GONE);
            } else {
                if (item.getIscharge().equals("0")) {
                    //视频是免费的
                    layoutPhoto.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    //视频是收费的
                    layoutPhoto.setVisibility(View.VISIBLE);
                    if (item.getIslock().equals("0")) {
                        //已解锁
                        layoutPhoto.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                    } else {
                        //未解锁
                        layoutPhoto.setBackgroundResource(R.drawable.zhedang_img_2);
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The price is shown as the raw string with the 元 unit.
        textView.setText(item.getPrice() + "元");
    }

    @Override
    public int getLayoutId() {
        // All rows share this one layout, which BaseRecyclerAdapter.onCreateViewHolder inflates.
        return R.layout.listitem_chat_photos_new;
    }
}
