/*
 * Shows an image carousel inside a fragment, built from a list of image URLs. newInstance wraps
 * each URL in a BannerBean and stores both the bean list and the raw URL list in the argument
 * bundle. onCreateView copies them back into the fields, then initView configures MineCustomBanner
 * and gives it the beans plus a creator that builds one BannerViewHolder per page. Autoplay
 * follows the lifecycle: it starts in onResume and pauses in onPause, and both rely on mBanner
 * having been assigned during onCreateView.
 */
package com.eldero.qftl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.eldero.qftl.R;
import com.eldero.qftl.custom.widget.banner.BannerBean;
import com.eldero.qftl.custom.widget.banner.MineCustomBanner;
import com.eldero.qftl.custom.widget.banner.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MineBannerFragment extends Fragment {
    /**
     * Assigned only in initView, so onPause and onResume expect the view to have been created
     * first.
     */
    public MineCustomBanner mBanner;
    public ArrayList<String> url = new ArrayList<>();
    public ArrayList<BannerBean> bannerBeans = new ArrayList<>();

    public MineBannerFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment's container does not resolve the root
        // element's layout attributes here.
        View inflate = inflater.inflate(R.layout.layout_mine_banner, null);

        if (getArguments() != null) {
            // Both lists are cleared before refilling, so a recreated view does not append a
            // second copy of the pages.
            bannerBeans.clear();
            url.clear();
            // The keys "banner" and "url" must match the ones newInstance writes.
            bannerBeans.addAll(getArguments().<BannerBean>getParcelableArrayList("banner"));
            url.addAll(getArguments().getStringArrayList("url"));
        }
        initView(inflate);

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


    /**
     * For three URLs, the bundle gets three BannerBeans (each holding one URL) and the same three
     * strings, in input order. An empty list gives two empty lists.
     */
    public static MineBannerFragment newInstance(List<String> s) {
        ArrayList<BannerBean> list = new ArrayList<>();
        ArrayList<String> url = new ArrayList<>();
        Bundle bundle = new Bundle();
        MineBannerFragment fragment = new MineBannerFragment();
        for (int i = 0; i < s.size(); i++) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.setUrl(s.get(i));
            list.add(bannerBean);
            url.add(s.get(i));
        }


        bundle.putParcelableArrayList("banner", list);
        bundle.putStringArrayList("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View inflate) {
        mBanner = (MineCustomBanner) inflate.findViewById(R.id.banner);
        mBanner.setBannerPageClickListener(new MineCustomBanner.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
            }
        });
        // A single page turns looping off; any other count, including zero, turns it on.
        if (bannerBeans.size() == 1) {
            mBanner.setIsCanLoop(false);
        } else {
            mBanner.setIsCanLoop(true);
        }
        mBanner.setIndicatorVisible(true);
        mBanner.setDelayedTime(10000);
        mBanner.setIndicatorAlign(MineCustomBanner.IndicatorAlign.CENTER);
        // The banner calls createViewHolder whenever it needs a page, so each page gets its own
        // holder instance.
        mBanner.setPages(bannerBeans, new MineCustomBanner.BannerCreator() {
            @Override
            public ViewHolder<BannerBean> createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    /**
     * banner
     */
    public static class BannerViewHolder implements ViewHolder<BannerBean> {
        /**
         * Filled by createView and used by onBind, so createView must run on a holder before its
         * onBind.
         */
        private ImageView mImageView;
        private TextView textName;

        @Override
        public View createView(Context context) {
            // 返回item的layout
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            textName = (TextView) view.findViewById(R.id.text_name);
            return view;
        }

        /**
         * Glide loads data.getUrl() asynchronously into the image view captured in createView;
         * position is not used.
         */
        @Override
        public void onBind(Context context, int position, BannerBean data) {
            // 绑定数据
            Glide.with(context).load(data.getUrl()).into(mImageView);
        }
    }
}
