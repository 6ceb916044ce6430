/*
 * Supplies the pages of a ViewPager: position 0 gets a history fragment and every later position
 * gets a collect fragment, each created with its position. The page count and the tab titles both
 * come from the title list passed in, which is kept by reference.
 */
package com.brivetor.lib_common.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivetor.lib_common.ui.fragment.CollectFragment;
import com.brivetor.lib_common.ui.fragment.HistoryFragment;

import java.util.List;

public class HistoryAndCollectWithVpAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitleList;

    public HistoryAndCollectWithVpAdapter(FragmentManager fm,List<String> mTitleList) {
        super(fm);
        this.mTitleList = mTitleList;
    }


    @Override
    public int getCount() {
        return mTitleList.size();
    }

    //当数据变化时，提供更新策略。
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager drop and recreate all fragments whenever
        // notifyDataSetChanged is called, so changes to the title list take effect.
        return POSITION_NONE;
    }



    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        if (position == 0){
            fragment = HistoryFragment.newInstance(position);
        }else {
            fragment = CollectFragment.newInstance(position);
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }


}
