/*
 * Hosts the home screen: it binds its views, builds a three-page pager of list fragments with a
 * tab strip kept in step with the pager, and opens the search screen when the search field is
 * clicked. `loadData` posts a banner request. On success it shows or hides the notice strip and
 * places a banner fragment into the home container. Binding must come before any view setup, and
 * the bindings are released when the view is destroyed.
 */
package com.eldero.qftl.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.eldero.qftl.R;
import com.eldero.qftl.activity.SearchActivity;
import com.eldero.qftl.ui.BaseFragment;
import com.eldero.qftl.ui.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles are matched to pages by index, so this array must have the same count and order as
     * `fragments`, because the mediator reads `tabs[position]` for each page.
     */
    private String[] tabs = new String[]{"全部", "聊主","聊客"};
    @Bind(R.id.home_container)
    LinearLayout homeContainer;
    @Bind(R.id.home_ad)
    RelativeLayout home_ad;
    @Bind(R.id.tv_ad_content)
    TextView tvAdContent;
    @Bind(R.id.tl_type)
    TabLayout tlType;
    @Bind(R.id.vp_type)
    ViewPager2 vpType;
    @Bind(R.id.et_main_search)
    EditText et_main_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main, null);
        // Must run before `viewInit`, which uses the bound fields straight away.
        ButterKnife.bind(this, mView);
        viewInit();
        return mView;
    }

    private void viewInit() {
        et_main_search.setOnClickListener(this);
        initTab();
    }

    private void initTab() {
        for (String tab : tabs) {
            tlType.addTab(tlType.newTab().setText(tab));
        }
        fragments.clear();//视图重建时重新填充,否则页数超过标题数
        // Each page is a list fragment that sends its flag as `charge_flag`: position 0 gets "",
        // position 1 gets "1", position 2 gets "0".
        fragments.add(MainListFragment.newInstance(""));
        fragments.add(MainListFragment.newInstance("1"));
        fragments.add(MainListFragment.newInstance("0"));
        // `createFragment` returns the prebuilt instance at that index rather than making a new
        // one, so the page count is whatever `fragments` holds.
        vpType.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // With a limit equal to the page count (3), every page stays created once the pager is
        // laid out.
        vpType.setOffscreenPageLimit(fragments.size());
        tlType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // `setTextAppearance(int)` exists only from API 23, which is why both style callbacks
            // carry this annotation.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vpType.setCurrentItem(tab.getPosition());
                // 设置选中样式
                if (tab.getCustomView()==null){
                    tab.setCustomView(R.layout.tab_layout_text);
                }
                TextView tabSelect=tab.getCustomView().findViewById(android.R.id.text1);
                tabSelect.setTextAppearance(R.style.TabLayoutTextSelected);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 设置未选中
                if (tab.getCustomView()==null){
                    tab.setCustomView(R.layout.tab_layout_text);
                }
                TextView tabUnselect=tab.getCustomView().findViewById(android.R.id.text1);
                tabUnselect.setTextAppearance(R.style.TabLayoutTextNormal);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Sets each tab's title from `tabs` by position and links tab clicks with page swipes.
        new TabLayoutMediator(tlType, vpType, (tab, position) -> tab.setText(tabs[position])).attach();
        vpType.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // After a 100 ms delay, the tab matching the swiped page is selected. `getTabAt`
                // returns null for a position beyond the tab count, which is why the page list
                // must not outgrow the titles.
                tlType.postDelayed(() -> tlType.getTabAt(position).select(), 100);
                super.onPageSelected(position);
            }
        });
    }
    @Override
    public void loadData() {
        // Only the banner is fetched here; each list page loads its own data.
        getBanner();
    }
    /**
     * 获取网络数据
     */
    private void getBanner() {
        try {
            postDataTask(getBannerJson(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        BannerModel bannerModel = fromJosn(s, null, BannerModel.class);
                        // Only a result of "1" is handled, and only the first data element is
                        // read. A null result or empty data throws, the exception is caught below,
                        // and the views stay as they were.
                        if (bannerModel.getResult().equals("1")) {
                            List<BannerModel.Data.BannerList> bannerList = bannerModel.getData().get(0).getBannerList();
                            // An empty or null notice hides the notice strip. Otherwise the notice
                            // text is shown in it.
                            if (!TextUtils.isEmpty(bannerModel.getData().get(0).getNotice())){
                                home_ad.setVisibility(View.VISIBLE);
                                tvAdContent.setText(bannerModel.getData().get(0).getNotice());
                            }else {
                                home_ad.setVisibility(View.GONE);
                            }
                            initBanner(bannerList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // On failure nothing is shown and the banner area keeps its current state.
                    super.onFailure(t, errorNo, strMsg);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * data:bannerList
     * 初始化banner
     */
    private void initBanner(List<BannerModel.Data.BannerList> bannerList) {
        // A null or empty list leaves the container and its background untouched.
        if (bannerList != null && bannerList.size() > 0) {
            homeContainer.setBackground(null);
            BannerFragment bannerFragment = BannerFragment.newInstance(bannerList);
            // `commitAllowingStateLoss` lets the replacement go through even if the network reply
            // arrives after the host has saved its state.
            getChildFragmentManager().beginTransaction().replace(R.id.home_container, bannerFragment).commitAllowingStateLoss();
        }
    }

    public String getBannerJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The body names the endpoint in `action`, and `pageNum` is the fixed string "1".
        jsonObject.put("action", "login/home_banner");
        jsonObject.put("pageNum", "1");
        return jsonObject.toString();
    }

    @Override
    public String getJSONObject() throws JSONException {
        // This fragment's request body comes from `getBannerJson`; this override returns null.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they don't keep the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // The search field is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.et_main_search:
                jumpActivity(SearchActivity.class);
                break;
            default:
                break;
        }
    }


}
