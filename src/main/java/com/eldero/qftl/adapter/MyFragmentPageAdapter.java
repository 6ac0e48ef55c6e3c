package com.eldero.qftl.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页、消息页的Fragment适配器(页面切换时回调setUserVisibleHint,BaseFragment据此加载数据)
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
