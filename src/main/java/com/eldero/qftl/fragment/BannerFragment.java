package com.eldero.qftl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.eldero.qftl.R;
import com.eldero.qftl.activity.BannerWebActivity;
import com.eldero.qftl.custom.widget.banner.BannerBean;
import com.eldero.qftl.custom.widget.banner.MineCustomBanner;
import com.eldero.qftl.ui.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图,点击打开对应网页
 */
public class BannerFragment extends Fragment {
    private MineCustomBanner mBanner;

    public static BannerFragment newInstance(List<BannerModel.Data.BannerList> bannerList) {
        ArrayList<String> img = new ArrayList<>();
        ArrayList<String> url = new ArrayList<>();
        ArrayList<String> title = new ArrayList<>();
        for (BannerModel.Data.BannerList banner : bannerList) {
            img.add(banner.getImg());
            url.add(banner.getUrl());
            title.add(banner.getTitle());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("img", img);
        bundle.putStringArrayList("url", url);
        bundle.putStringArrayList("title", title);
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_mine_banner, null);
        ArrayList<String> url = getArguments().getStringArrayList("url");
        ArrayList<String> title = getArguments().getStringArrayList("title");
        List<BannerBean> bannerBeans = new ArrayList<>();
        for (String img : getArguments().getStringArrayList("img")) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setUrl(img);
            bannerBeans.add(bannerBean);
        }
        mBanner = (MineCustomBanner) inflate.findViewById(R.id.banner);
        mBanner.setBannerPageClickListener((view, position) -> {
            if (!TextUtils.isEmpty(url.get(position))) {
                Intent intent = new Intent(getActivity(), BannerWebActivity.class);
                intent.putExtra("url", url.get(position));
                intent.putExtra("title", title.get(position));
                startActivity(intent);
            }
        });
        mBanner.setIsCanLoop(bannerBeans.size() > 1);
        mBanner.setIndicatorVisible(true);
        mBanner.setDelayedTime(5000);
        mBanner.setIndicatorAlign(MineCustomBanner.IndicatorAlign.CENTER);
        mBanner.setPages(bannerBeans, MineBannerFragment.BannerViewHolder::new);
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        mBanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBanner.start();
    }
}
