/*
 * Tab pager for the order center, whose paging behaviour all comes from BasePagerAdapter.
 */
package com.nornevel.component_shop.ui.orderstatus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prinelio.base_code.base.adapter.BasePagerAdapter;

import java.util.ArrayList;

/**
 * Desc: 订单中心的标签页, 每页一个订单列表
 */
public class OrderstatusPagerAdapter extends BasePagerAdapter {

    /**
     * Hands the fragment and title lists to BasePagerAdapter unchanged.
     */
    public OrderstatusPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm, fragments, titles);
    }
}
