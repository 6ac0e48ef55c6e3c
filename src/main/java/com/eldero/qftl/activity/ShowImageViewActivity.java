package com.eldero.qftl.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.eldero.qftl.R;
import com.eldero.qftl.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 网络图片浏览(image_urls, image_index)
 */
public class ShowImageViewActivity extends BaseFragmentActivity {
    private ViewPager viewpager;
    private TextView indicator;
    private List<View> views = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_show_img);
    }

    @Override
    public void findViewById() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (TextView) findViewById(R.id.indicator);
        int index = getIntent().getIntExtra("image_index", 0);
        List<String> urls = getIntent().getStringArrayListExtra("image_urls");
        for (String url : urls) {
            PhotoView photoView = new PhotoView(this);
            Glide.with(this).load(url).into(photoView);
            views.add(photoView);
        }
        viewpager.setAdapter(new ViewPagerAdapter(views));
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                indicator.setText((i + 1) + "/" + views.size());
            }
        });
        viewpager.setCurrentItem(index, false);
        indicator.setText((index + 1) + "/" + views.size());
    }

    @Override
    public void setListener() {
        setLeftBtn(v -> finishActivity());
        setViewTitle("图片");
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
