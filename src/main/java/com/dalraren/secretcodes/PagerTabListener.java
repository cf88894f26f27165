package com.dalraren.secretcodes;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Drives the ViewPager from tab events; only b changes anything.
 */
class PagerTabListener implements TabLayout.c_2 {
    final MainActivity activity;
    final ViewPager pager;

    PagerTabListener(MainActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void a(TabLayout.f f) {
    }

    @Override
    public void b(TabLayout.f f) {
        // The page index comes straight from f.c(), with no range check here.
        pager.setCurrentItem(f.c());
        switch (f.c()) {
            default:
                break;
        }
    }

    @Override
    public void c(TabLayout.f f) {
    }
}
