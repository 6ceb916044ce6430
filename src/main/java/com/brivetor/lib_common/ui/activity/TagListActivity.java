/*
 * Shows tag pages as a tab strip over a pager. onCreate reads the "tag_Id" extra, hooks the
 * activity into window-wide focus changes and sends a page request. The request's success callback
 * fills the pager from the returned elements and opens the tab whose value matches the extra.
 * Focus changes restyle the selected tab depending on whether focus sits inside the strip. A back
 * press first moves focus to the current tab and only then closes the screen.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.adapter.TagTitleAdapter;
import com.brivetor.lib_common.view.MyViewPager;
import com.brivetor.lib_common.view.PagerSlidingTabStrip;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;

import java.util.List;

public class TagListActivity extends BaseActivity {

    public PagerSlidingTabStrip tabView;
    private MyViewPager mViewPager;
    private int mCurrentItem = 0;
    private TagTitleAdapter fragAdapter;
    private int count;
    private List<AlbumVo> albumVoList;
    private List<ElementVo> elementVoList;
    private RecyclerView.Adapter adapter;
    private TvRecyclerViewFocusCenter rvAlbum;
    private String tagId;

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Child 0 of the strip holds one tab view per page. A back press from the content moves
        // focus to the current tab; a back press while that tab is focused, or when no tabs exist,
        // closes the screen.
        View focusChild = ((ViewGroup) this.tabView.getChildAt(0)).getChildAt(mViewPager.getCurrentItem());
        if (focusChild == null || focusChild.isFocused()) {
            finish();
            // Home opens only when "backmain" is set, "epgRun" is not, and baseCommon exists.
            // Clearing "backmain" first means this return to home happens once per setting of the
            // flag.
            if (SPHelper.getBoolean("backmain", false) && !SPHelper.getBoolean("epgRun", false) && null != baseCommon) {
                Log.e(TAG, " backmain => openHomeActivity ");
                SPHelper.save("backmain", Boolean.FALSE);
                baseCommon.openHomeActivity();
            }

        } else {
            focusChild.requestFocus();

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        // May be null, in which case intiViewPage keeps the first tab.
        tagId = getIntent().getStringExtra("tag_Id");
        Log.e(TAG, "jc: TagListActivity 创建");
        // The activity registers itself as the listener, so every focus move in the window reaches
        // onGlobalFocusChanged below.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        initView();
        getData();

    }


    private void getData() {
        PageRequest request = new PageRequest();
        request.setCode(ConstantCommon.TAG_PAGE);
        // Pager and tabs stay empty until the response arrives. On error only the base handling
        // runs, leaving the pager without an adapter.
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, request, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(PageResponse responseBean) {
                // The returned elements are handed to TagTitleAdapter in intiViewPage, and the
                // strip is then bound to the pager built from them.
                elementVoList = responseBean.getPage().getLayrecs();
                intiViewPage();
            }
        });
    }

    private void initView() {
        tabView = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        mViewPager = (MyViewPager) findViewById(R.id.vp_main_act);
    }


    private void intiViewPage() {
        //创建fragment适配器
        fragAdapter = new TagTitleAdapter(getSupportFragmentManager(), elementVoList);
        //ViewPager加载适配器
        mViewPager.setAdapter(fragAdapter);
        //PagerSlidingTabStrip加载ViewPager
        tabView.setViewPager(mViewPager);
        //默认选中项
        if (!TextUtils.isEmpty(tagId)) {
            // The loop does not stop at a match, so the last equal element wins. For values [a, b,
            // a] and tag a, mCurrentItem ends at 2; with no match it stays 0.
            for (int i = 0; i < elementVoList.size(); i++) {
                if (elementVoList.get(i).getEleValue().equals(tagId)) {
                    mCurrentItem = i;
                }
            }
        }
        // Tab focus, pager page and strip position are all set to the same index, so the focused
        // tab and the visible page agree.
        StaticUtils.setDefaultFocus(tabView.getTabsContainer().getChildAt(mCurrentItem));
        mViewPager.setCurrentItem(mCurrentItem);
        tabView.updatePostion(mCurrentItem);
    }


    /**
     * Tabs are children of the strip's tab container, so a tab's grandparent is the strip itself.
     * A null focus, or a view outside the strip, gives false.
     */
    boolean isInTabLayout(View focus) {
        return focus != null && focus.getParent() != null && focus.getParent().getParent() instanceof PagerSlidingTabStrip;
    }


    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        super.onGlobalFocusChanged(oldFocus, newFocus);
        if (isInTabLayout(newFocus)) {
            LogUtils.d("=====>", "new focus is in tab layout");
            // The selected-tab background doubles as a state flag, so styles change only when
            // focus crosses into or out of the strip, not on every move inside it. Inside the
            // strip, the selected tab gets a filled background and white text.
            if (tabView.getTabSelectedBackground() == null) {
                tabView.setTabSelectedTextColor(R.color.white);
                tabView.setTabSelectedBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_tab_bg, null));
            }
        } else {
            // Outside the strip, the selected tab loses its background and its text turns blue.
            if (tabView.getTabSelectedBackground() != null) {
                tabView.setTabSelectedTextColor(R.color.blue_34dcd3);
                tabView.setTabSelectedBackground(null);
            }
        }
    }


    @Override
    protected void onPause() {

        super.onPause();

    }
}
