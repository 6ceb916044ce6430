/*
 * Loads a page of scheme elements from the server and shows them in a six-span grid. While one of
 * the first two items has focus, a background image appears above the list. onCreate resolves the
 * page id, initView wires the grid and listeners, and requestScheme fills the adapter and stores
 * the background URL that setBg and the focus listener reuse. Showing the image pushes the list
 * down with a top margin, and hiding it removes the margin.
 */
package com.brivetor.lib_common.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.adapter.AllSchemeAdapter;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.process.constant.ConstantValue;

import java.util.ArrayList;
import java.util.List;

public class AllSchemeActivity extends BaseActivity {
    private RecyclerView mRvScheme;
    private AllSchemeAdapter mAllSchemeAdapter;
    /**
     * Page id from the intent, or ConstantCommon.ALL_SCHEME when absent or empty; it is sent in
     * the page request.
     */
    private String mPageId;
    private ImageView mIvBg;
    /**
     * The first dynamic record's imageVA, kept so the focus listener can reload it each time the
     * image is shown; null until the request succeeds.
     */
    private String bgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_scheme);
        mPageId = getIntent().getStringExtra("page_id");
        //未传入页面id时使用默认值
        if (TextUtils.isEmpty(mPageId)) {
            mPageId = ConstantCommon.ALL_SCHEME;
        }
        Log.e(TAG, "mPageId" + mPageId);
        initView();
        requestScheme();
    }

    private void initView() {
        mRvScheme = (RecyclerView) findViewById(R.id.rv_scheme);
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        // Starts with no data; requestScheme fills it later via refresh.
        mAllSchemeAdapter = new AllSchemeAdapter(this, null, false);
        mRvScheme.setAdapter(mAllSchemeAdapter);

        // Six spans divide evenly into halves and thirds, which the span lookup below relies on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        // 前两项各占半行，第三项占满一行，其余每行三项
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 2) {
                    return 6;
                }
                if (position == 1 || position == 0) {
                    return 3;
                }
                return 2;
            }
        });
        mRvScheme.setLayoutManager(gridLayoutManager);
        mAllSchemeAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                ElementVo elementVo = (ElementVo) item;
                // Navigation is delegated to baseCommon with the element's type and value.
                baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), 1);
            }
        });
        mAllSchemeAdapter.setOnItemViewFocusChangeListener(new BaseNormalAdapter.OnItemViewFocusChangeListener() {
            @Override
            public void onItemViewFocusChange(View v, Object item, int position, boolean hasFocus) {
                // The branch depends only on position, not on hasFocus; the early returns stop
                // repeated focus moves within the same area from resetting layout or reloading the
                // image.
                if (position == 0 || position == 1) {
                    //设置首页背景,已显示不用继续
                    if (mIvBg.getVisibility() == View.VISIBLE) return;
                    RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) mRvScheme.getLayoutParams();
                    // This margin makes room for mIvBg above the list; it goes back to zero when
                    // focus moves past the first two items.
                    int marginTop = (int) getResources().getDimension(R.dimen.height_560);
                    linearLayoutParams.setMargins(0, marginTop, 0, 0);
                    mRvScheme.setLayoutParams(linearLayoutParams);
                    mIvBg.setVisibility(View.VISIBLE);
                    // Reloads from bgUrl, which is still null before the request succeeds, in
                    // which case setBg does nothing.
                    setBg(bgUrl);
                } else {
                    if (mIvBg.getVisibility() == View.GONE) return;
                    mIvBg.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) mRvScheme.getLayoutParams();
                    linearLayoutParams.setMargins(0, 0, 0, 0);
                    mRvScheme.setLayoutParams(linearLayoutParams);
                }
            }
        });
    }

    private void requestScheme() {
        PageRequest pageRequest = new PageRequest(mPageId, ConstantValue.provinceId);
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                // A null response or page leaves the grid empty and the background unset.
                if (response == null || response.getPage() == null) return;
                Log.e(AllSchemeActivity.this.TAG, "requestScheme " + new Gson().toJson(response));
                List<ElementVo> schemeList = new ArrayList<>();
                schemeList.addAll(response.getPage().getLayrecs());
                List<ElementVo> extrecs = response.getPage().getExtrecs();
                if (extrecs != null) {
                    schemeList.addAll(extrecs);
                }
                // Example: five records become six, with the empty element at index 2 and the
                // former third record moved to 3. With exactly two records the placeholder is
                // appended; with fewer, nothing is inserted.
                if (schemeList.size() >= 2) {
                    //添加占位，用于获取焦点后上移显示背景图
                    schemeList.add(2, new ElementVo());
                }
                mAllSchemeAdapter.refresh(schemeList);
                List<ElementVo> dynrecs = response.getPage().getDynrecs();
                if (dynrecs != null && dynrecs.size() > 0) {
                    // The content view is captured before the async load, so the callback sets the
                    // window-wide background, separate from mIvBg.
                    final View view = findViewById(android.R.id.content);
                    bgUrl = dynrecs.get(0).getImageVA();
                    String bg = dynrecs.get(0).getImageVB();
                    // Loaded even while mIvBg is hidden, so the image is already in place when the
                    // first items get focus.
                    setBg(bgUrl);
                    // isDestroyed is checked because Glide rejects loads for a destroyed activity.
                    if (!TextUtils.isEmpty(bg) && !isDestroyed()) {
                        Glide.with(AllSchemeActivity.this).load(GlideUtils.checkUrl(bg)).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                view.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // On failure only a log line is written, and the grid stays empty.
                Log.e(AllSchemeActivity.this.TAG, "onError " + e.getMessage());
            }
        });
    }

    /**
     * Loads into mIvBg's background rather than its image source; does nothing when the argument
     * is empty or the activity is destroyed.
     */
    private void setBg(String bg) {
        if (!TextUtils.isEmpty(bg) && !isDestroyed()) {
            Glide.with(this).load(GlideUtils.checkUrl(bgUrl)).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    mIvBg.setBackground(resource);
                }

                // The empty onLoadCleared leaves the last drawable on the view when Glide clears
                // the target.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

}
