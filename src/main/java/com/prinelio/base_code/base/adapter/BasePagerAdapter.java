/*
 * Adds tab titles to the fragment pager adapter. titles is read by position alongside the
 * fragments, so it needs an entry for every page or getPageTitle throws IndexOutOfBoundsException.
 */
package com.prinelio.base_code.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinelio.base_code.widget.ViewPagerAdapter;

import java.util.List;

/**
 * Desc: Fragment 页面适配器, 带标签页标题 (TabLayout.setupWithViewPager 读取)
 */
public class BasePagerAdapter extends ViewPagerAdapter {
    private final List<String> titles;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
