/*
 * Serves a list of fragments to a pager through FragmentPagerAdapter, one page per list entry,
 * with optional page titles.
 */
package com.brivetor.lib_common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;
    private List<String> titles;
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty titles list falls back to the superclass title; otherwise titles is
        // indexed by page, so it needs an entry for each fragment.
        if(null != titles && titles.size() > 0) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    protected FragAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
