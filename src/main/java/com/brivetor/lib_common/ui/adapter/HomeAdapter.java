/*
 * Supplies the home screen's tab pages to a ViewPager from a copy of the SectVo list, one fragment
 * per tab. getItem chooses the fragment in priority order: custom topic tabs matched by id or
 * name, then the navigation class via reflection, then the section code, then fallbacks keyed on
 * the navigation id. getItemPosition forces every page to be rebuilt on notifyDataSetChanged.
 * destroyItem commits each removal at once and then asks the VM to collect.
 */
package com.brivetor.lib_common.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.fragment.CustomPageFragment;
import com.brivetor.lib_common.ui.fragment.EmptyFragment;
import com.brivetor.lib_common.ui.fragment.LifeChannelFragment;
import com.brivetor.lib_common.ui.fragment.SectOperaFragment;
import com.brivetor.lib_common.ui.fragment.SingleResourceFragment;
import com.brivetor.lib_common.view.PagerSlidingTabStrip;
import com.brivetor.library_player.utils.Loger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

//主页menu 适配器
public class HomeAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider  {
    private static final String TAG = "FragAdapter";
    private List<SectVo> mTitleList;//页卡标题集合
    private Activity mActivity;

    public HomeAdapter(FragmentManager fm, List<SectVo> mTitle, MainActivity activity) {
        super(fm);
        
        // Copies the list, so later changes to the caller's list never reach the pager.
        mTitleList = new ArrayList<>(mTitle);
        mActivity = activity;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if(mTitleList == null || mTitleList.size() <= 0)
            return;
        try {
            super.destroyItem(container, position, object);
            // finishUpdate commits the pending fragment transaction at once. runFinalization and
            // gc are only requests to the VM, and any exception is printed and swallowed.
            super.finishUpdate(container);
            // 销毁后主动触发回收
            System.runFinalization();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the navigation id equals "ottlyh_kzhd_4K" or the name contains one of the listed
     * phrases; a null tag or an empty name gives false.
     */
    private static boolean isCustomTopicTab(SectVo tag) {
        if (tag == null) return false;
        if (TextUtils.equals(tag.getNavigationId(), "ottlyh_kzhd_4K")) return true;
        String name = tag.getName();
        if (TextUtils.isEmpty(name)) return false;
        return name.contains("精心策划") ||
                name.contains("4K剧院") || name.contains("4k剧院") || name.contains("4K影院");
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment = null;
        SectVo vo = mTitleList.get(position);

        // 精心策划、4K剧院、4K影院
        if(isCustomTopicTab(vo)) {
            mFragment = CustomPageFragment.newInstance(vo.getNavigationId(), position, vo.getName());
            return mFragment;
        }

        if(vo.getNavigationClass() != null){
            // Ids accepted by isSyNavigation use the recommend fragment class instead of the tab's
            // own class. A null result falls through to the code-based choices.
            if(ConstantCommon.isSyNavigation(vo.getNavigationId())){
                mFragment = getFragmentByClass(ConstantCommon.getRecommendFragment(), position, vo);
            } else {
                mFragment = getFragmentByClass(vo.getNavigationClass(), position, vo);
            }

            if(mFragment != null)
                return mFragment;
        }

        // 有code时使用code区分栏目
        if (!ConstantCommon.isOldMan() && !TextUtils.isEmpty(vo.getCode())){
            return SectOperaFragment.newInstance(vo.getCode(), vo.getName(), position);
        }
        if(position <= getCount()-1){
            Loger.e("xiao----id--" + vo.getNavigationId());
            // Square-dancing and red-song ids get SingleResourceFragment, the life channel id gets
            // LifeChannelFragment, and every other id gets a CustomPageFragment without a name.
            if(ConstantCommon.TAG_ID_SQUARE_DANCING.equals(vo.getNavigationId())
                    || ConstantCommon.TAG_ID_RED_SONG.equals(vo.getNavigationId())){
                return SingleResourceFragment.newInstance(vo.getNavigationId(), position);
            } else if (ConstantCommon.PAGE_LIFE_CHANNEL.equals(vo.getNavigationId())) {
                return LifeChannelFragment.newInstance(vo.getNavigationId(), position);
            } else {
                return CustomPageFragment.newInstance(vo.getNavigationId(), position);
            }
        } else {
            return new EmptyFragment();
        }
    }

    private Fragment getFragmentByClass(Class<?> fragClass, int position, SectVo sectVo) {
        Fragment mFragment = null;
        Method newInstance;

        try {
            // getDeclaredMethod finds only methods declared on fragClass itself, not inherited
            // ones. invoke passes a null receiver, so newInstance must be static.
            newInstance = fragClass.getDeclaredMethod("newInstance", int.class);
            mFragment = (Fragment) newInstance.invoke(null, position);
            return mFragment;
        } catch (Exception e) {
            // 没有newInstance(int)时尝试newInstance(int, String)
        }

        try {
            // The fallback signature receives the navigation id as its String; if it is missing
            // too, the method returns null.
            newInstance = fragClass.getDeclaredMethod("newInstance", int.class, String.class);
            mFragment = (Fragment) newInstance.invoke(null, position, sectVo.getNavigationId());
            return mFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position).getName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page whenever the data set
        // is notified.
        return POSITION_NONE;
    }

    @Override
    public int getPageIconResId(int position) {
        // No tab has an icon; 0 is returned for every position.
        return 0;
    }
}
