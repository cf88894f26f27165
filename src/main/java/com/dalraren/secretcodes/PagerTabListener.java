package com.dalraren.secretcodes;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Drives the ViewPager from tab events; only onTabSelected changes anything.
 */
class PagerTabListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;
    final ViewPager pager;

    PagerTabListener(MainActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The page index comes straight from tab.getPosition(), with no range check here.
        pager.setCurrentItem(tab.getPosition());
        switch (tab.getPosition()) {
            default:
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
