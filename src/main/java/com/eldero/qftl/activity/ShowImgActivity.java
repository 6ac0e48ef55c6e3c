/*
 * Full-screen image viewer that shows a list of image URLs as swipeable, zoomable pages with a
 * position counter. findViewById reads the start index, URL list, aes_key and targetId from the
 * intent. It then builds one PhotoView per URL and fills each from a local cache held in ChatData
 * or, when there is no entry, by downloading the image and recording its file path in that cache.
 * The pages go into a ViewPagerAdapter, and a page listener keeps the counter text in step with
 * the selected page.
 */
package com.eldero.qftl.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.eldero.qftl.R;
import com.eldero.qftl.common.MyApplication;
import com.eldero.qftl.custom.view.HackyViewPager;
import com.eldero.qftl.sqlite.ChatData;
import com.eldero.qftl.ui.BaseFragmentActivity;
import com.eldero.qftl.ui.model.ImgVideoCache;
import com.eldero.qftl.utils.DownLoadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShowImgActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Filled by ShowImgActivity$$ViewBinder when ButterKnife.bind runs in findViewById, so both
     * fields are null before then.
     */
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.indicator)
    TextView indicator;
    private int index;
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    private ViewPagerAdapter mViewPagerAdapter;
    private List<String> urls;
    private List<View> views;
    /**
     * Passed to DownLoadUtils.getImage with each URL; targetId keys the cache entries together
     * with the URL.
     */
    private String aes_key;
    private String targetId;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_show_img);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("图片");
        if (getIntent() != null) {
            index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
            urls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
            aes_key = getIntent().getStringExtra("aes_key");
            targetId = getIntent().getStringExtra("targetId");
        }
        views = new ArrayList<>();
        for (String url : urls) {
            PhotoView photoView = new PhotoView(this);
            // On a cache hit the stored file path is loaded; otherwise the image is downloaded,
            // and the callback records targetId, URL and file path before loading the file into
            // the same PhotoView.
            List<ImgVideoCache> imgVideoCaches = ChatData.getInstance().queryIVCache(targetId, url);
            if(imgVideoCaches.size() != 0){
                Glide.with(ShowImgActivity.this).load(imgVideoCaches.get(0).getFile_path()).into(photoView);
            }else {
                DownLoadUtils.getImage(ShowImgActivity.this, url, f->{
                    ImgVideoCache imgVideoCache = new ImgVideoCache();
                    imgVideoCache.setTargetId(targetId);
                    imgVideoCache.setUrl(url);
                    imgVideoCache.setFile_path(f.getAbsolutePath());
                    ChatData.getInstance().insertIVCache(imgVideoCache);
                    Glide.with(ShowImgActivity.this).load(f.getAbsolutePath()).into(photoView);
                }, aes_key);
            }
            // Views are added in URL order whether or not their image has loaded yet, so page i
            // always shows the i-th URL.
            views.add(photoView);
        }
        mViewPagerAdapter = new ViewPagerAdapter(views);
        viewpager.setAdapter(mViewPagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so page 0 of 3 shows 1/3.
                indicator.setText((i + 1) + "/" + views.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewpager.setCurrentItem(index, false);
        // The counter is set here as well, so it shows the starting position without relying on a
        // page change.
        indicator.setText((index + 1) + "/" + views.size());
    }

    @Override
    public void onClick(View v) {
        // Only the layout_back id is handled; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.layout_back:
                finishActivity();
                break;
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
