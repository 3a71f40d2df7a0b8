/*
 * Feeds a ViewPager a fixed list of fragments by index. The list is kept by reference, not copied,
 * and a null list behaves as empty.
 */
package com.lordeno.lianfireplaceapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NaviFrameAdapter extends FragmentPagerAdapter {

    private List<Fragment> listFragment;

    public NaviFrameAdapter(FragmentManager fm, List<Fragment> listFragment) {
        super(fm);
        this.listFragment =listFragment;
    }

    @Override
    public Fragment getItem(int i) {
        // An index past the end returns null instead of throwing.
        if(listFragment == null || i >= listFragment.size()) return null;
        return listFragment.get(i);
    }

    @Override
    public int getCount() {
        return listFragment == null ? 0 : listFragment.size();
    }
}
