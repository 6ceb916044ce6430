/*
 * Builds one TagListFragment page for each ElementVo, passing it the element's eleValue and index;
 * the element's imgDesA becomes the tab title, and no tab has an icon. The list is copied at
 * construction, so later changes to the caller's list do not reach the pager.
 */
package com.brivetor.lib_common.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.ui.fragment.TagListFragment;
import com.brivetor.lib_common.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class TagTitleAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    private List<ElementVo> mTitleList;

    public TagTitleAdapter(FragmentManager fm, List<ElementVo> data) {
        super(fm);
        mTitleList = new ArrayList<>(data);
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return TagListFragment.newInstance(mTitleList.get(position).getEleValue(), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position).getImgDesA();
    }

    @Override
    public int getPageIconResId(int position) {
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // pages are rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // After the fragment is removed, finishUpdate commits the pending fragment transaction
        // right away, and finalization is requested; any exception is only printed.
        try {
            super.finishUpdate(container);
            System.runFinalization();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
