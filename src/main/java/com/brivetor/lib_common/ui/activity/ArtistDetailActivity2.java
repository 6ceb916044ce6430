/*
 * Shows one artist's detail page: header info (portrait, name, intro, region, representative
 * works) plus a horizontally scrolling, paged list of the artist's albums. onCreate reads the
 * artist code from the intent, binds views, then asks ArtistDetailPresenter for the info and the
 * first album page; results come back through onGetInfoSuccess, onGetDataSuccess and
 * onAddDataSuccess. Later pages are pulled by a LoadMoreScrollListener that calls hasMore and
 * loadMore. A static list shared by every instance caps how many of these pages stay open and,
 * with the "albumArtist" preference, tracks whether any is still alive. onPause cancels pending
 * requests and onResume re-issues whichever of the two had not yet succeeded.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.res.res.ArtistInfoResponse;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.ArtistAlbumListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.ArtistInfoListRequest;
import com.brivetor.lib_common.bean.req.ArtistInfoRequestWithDisplayType;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.ArtistDetailDataSource;
import com.brivetor.lib_common.iview.ArtistInfoView;
import com.brivetor.lib_common.presenter.ArtistDetailPresenter;
import com.brivetor.lib_common.record.ArtistDetailOnclickRecord;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.adapter.AlbumVoAdapter;
import com.brivetor.lib_common.ui.adapter.OnItemChangeListener;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.HorizontalTitleListView;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantValue;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

/**
 * 名家详情页面
 */

public class ArtistDetailActivity2 extends BaseActivity implements ArtistInfoView, OnLoadMoreListener, OnItemChangeListener {
    /**
     * With the >= check in addAlbumDetailActivity, adding a third page finishes the oldest, so at
     * most two stay tracked.
     */
    private static final int MAX_ACTIVITY_COUNT = 3;
    /**
     * Static, so it is shared by every instance and keeps each page referenced until its onDestroy
     * removes it.
     */
    private static final List<ArtistDetailActivity2> mArtistDetailActivity2List = new ArrayList<>();
    private static final String KEY_ARTIST_DETAIL_INFO = "KEY_ARTIST_DETAIL_INFO";
    /**
     * The adapter is built once per page and bound to the title list in initView; every album page
     * is appended to it.
     */
    private final AlbumVoAdapter mAdapter = new AlbumVoAdapter(this);
    private final ArtistDetailPresenter mPresenter = new ArtistDetailPresenter(new ArtistDetailDataSource());
    private TextView regionTv, genderTv;
    private TextView mNameTv;
    private TextView mIntroTv;
    private HorizontalTitleListView mTitleListView;
    private ImageView mHeadPortrait;
    private String mArtistCode;
    private String mArtistName;
    private TextView presenterTv;
    private LinearLayout personalLl;
    private ImageView artistInfoIv, iv_go2play;
    /**
     * mPaused marks that onPause cancelled requests; mInfoLoaded and mDataLoaded record which
     * first responses arrived, so onResume only re-requests what is still missing.
     */
    private boolean mPaused, mInfoLoaded, mDataLoaded;

    /**
     * The artist code is the only extra; onCreate reads it back under the same key.
     */
    public static void start(Context context, String artistCode) {
        Intent intent = new Intent(context, ArtistDetailActivity2.class);
        intent.putExtra(KEY_ARTIST_DETAIL_INFO, artistCode);
        context.startActivity(intent);
    }

    /**
     * Example: with pages A and B tracked, opening C makes the size 3, so A is removed from index
     * 0 and finished, leaving B and C.
     */
    private void addAlbumDetailActivity(ArtistDetailActivity2 artistDetailActivity2) {
        mArtistDetailActivity2List.add(artistDetailActivity2);
        if (mArtistDetailActivity2List.size() >= MAX_ACTIVITY_COUNT) {
            // 超出上限时关闭最早打开的页面
            mArtistDetailActivity2List.remove(0).finish();
        }
    }

    /**
     * Called from onDestroy, including for pages finished by the cap above, so an entry is never
     * left pointing at a destroyed page.
     */
    private void delAlbumDetailActivity(ArtistDetailActivity2 artistDetailActivity2) {
        mArtistDetailActivity2List.remove(artistDetailActivity2);
    }

    @Override
    public void onFailed(String errorMsg) {
        Log.d(TAG, "onFailed: " + errorMsg);
    }

    /**
     * Queried by the LoadMoreScrollListener and by the two data callbacks to decide whether paging
     * goes on.
     */
    @Override
    public boolean hasMore() {
        return mPresenter.hasMore();
    }

    @Override
    public void loadMore() {
        // Each load-more asks the presenter for the next page; the result arrives in
        // onAddDataSuccess.
        mPresenter.getData();
    }

    @Override
    public void onChildFocusChange(View view, int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail2);
        // Views must be bound before initView attaches listeners and the adapter to them.
        findViews();
        // The page itself is the global focus listener; onDestroy removes the same registration.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        if (getIntent() != null) {
            mArtistCode = getIntent().getStringExtra(KEY_ARTIST_DETAIL_INFO);
            initView();
            initData();
        } else {
            Toast.makeText(this, "名家详细数据为空!", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Registration and the "albumArtist" flag happen on both branches, so onDestroy's cleanup
        // applies even when the page finishes at once.
        addAlbumDetailActivity(this);
        SPHelper.save("albumArtist", Boolean.TRUE);
    }

    private void initData() {
        // The view is attached before any request so that the presenter's callbacks reach this
        // page.
        mPresenter.setView(this);
        // Header info and the first album page are requested independently; either may return
        // first.
        requestInfo();
        mPresenter.setRequest(getArtistResListRequest());
        mPresenter.getData();
    }

    private void requestInfo() {
        ArtistInfoRequestWithDisplayType request = new ArtistInfoRequestWithDisplayType();
        request.setArtistCode(mArtistCode);
        // The display type value is passed through as is.
        request.displayType = 5;
        mPresenter.getInfo(request);
    }

    private void findViews() {
        mHeadPortrait = findView(R.id.artist_head_iv);
        mNameTv = findViewById(R.id.artist_name_tv);
        mIntroTv = findViewById(R.id.artist_intro_tv);
        mTitleListView = findViewById(R.id.title_list_view);
        genderTv = (TextView) findViewById(R.id.artist_gender);
        regionTv = (TextView) findViewById(R.id.artist_region);
        presenterTv = (TextView) findViewById(R.id.artist_presenter);
        personalLl = (LinearLayout) findViewById(R.id.artist_info_personal);
        artistInfoIv = (ImageView) findViewById(R.id.artist_detail_info);
        iv_go2play = (ImageView) findViewById(R.id.iv_go2play);
    }

    private void initView() {
        artistInfoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click, opens the intro page, then reports the click; mArtistName is
                // null until onGetInfoSuccess has set it.
                PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                ArtistDetailOnclickRecord value = ArtistDetailOnclickRecord.buttonSmsbtnArtistDetail;
                pageOnclickRecordBean.setButtonByName(value.byName);
                pageOnclickRecordBean.setButtonName(value.name);
                baseRecorder.clickLog(pageOnclickRecordBean);
                ArtistIntroActivity.start(ArtistDetailActivity2.this, mArtistCode);

                // 上报点击名家详情
                CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                        .setContentType("戏曲")
                        .setContentId("")
                        .setContentTitle("")
                        .setAlbumId("")
                        .setAlbumName("")
                        .setCategoryName("")
                        .setAuthorId(mArtistCode)
                        .setAuthorName(mArtistName)
                        .setAuthorType("")
                        .build();
                ReportManager.getInstance().reportClick(
                        ReportConstant.ArtistList_Detail.getKey(),
                        "",
                        ReportConstant.ArtistList_Detail.getPositionName(),
                        mArtistName,
                        customBusinessInfo);
            }
        });
        iv_go2play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code;
                String itemType;
                // Plays the first loaded album with its sect when the list has items, otherwise
                // falls back to the artist code with an empty sect; the log records which branch
                // ran as "album" or "art".
                if (mAdapter.getItemCount() > 0) {
                    code = mAdapter.getData().get(0).getCode();
                    String sect = mAdapter.getData().get(0).getSect();
                    baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, code, 0, 0, 0, sect);
                    itemType = "album";
                } else {
                    code = mArtistCode;
                    baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, mArtistCode, 0, 0, 0, "");
                    itemType = "art";
                }
                PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
                ArtistDetailOnclickRecord value = ArtistDetailOnclickRecord.buttonSmsbtnPlay;
                pageOnclickRecordBean.setButtonByName(value.byName);
                pageOnclickRecordBean.setButtonName(value.name);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType(itemType);
                baseRecorder.clickLog(pageOnclickRecordBean);
            }
        });
        // The spacing comes from a dimension resource, converted to pixels and truncated to int.
        mTitleListView.setHorizontalSpace((int) getResources().getDimension(R.dimen.width_24));
        mTitleListView.setAdapter(mAdapter);
        mAdapter.setOnItemChangeListener(this);
    }

    /**
     * Always builds the request for page 1 with 16 items; onResume uses it again to restart the
     * list from the first page.
     */
    private ArtistInfoListRequest getArtistResListRequest() {
        ArtistInfoListRequest request = new ArtistInfoListRequest();
        request.setArtistCode(mArtistCode);
        request.setCur(1);
        request.setPageSize(16);
        request.setProject(ConstantValue.project);
        request.setResType(1);
        request.setUserId(UserIdUtil.getUserId());
        request.setNodeCode(ConstantValue.nodeCode);
        request.setItem(ConstantCommon.projectItem);
        return request;
    }

    @Override
    public void onGetInfoSuccess(ArtistInfoResponse result) {
        // Set first, so the page is treated as loaded even if a later line in this method throws.
        mInfoLoaded = true;
        // The default head image is used both while loading and when the image fails.
        RequestOptions options = ((RequestOptions) GlideUtils.getRequestOptions(true)
                .placeholder(R.drawable.head_default))
                .error(R.drawable.head_default);
        Glide.with(this).asBitmap()
                .apply(options)
                .load(GlideUtils.checkUrl(result.getArtist().getImage()))
                .into(mHeadPortrait);
        if (!TextUtils.isEmpty(result.getArtist().getName())) {
            mNameTv.setText(result.getArtist().getName());
        }
        if (!TextUtils.isEmpty(result.getArtist().getDes())) {
            // Only non-empty descriptions reach wordlimits, so it never sees null.
            mIntroTv.setText("简介：" + wordlimits(result.getArtist().getDes()));
        }
        // With no area, both the region text and the whole personal info block are hidden.
        if (!TextUtils.isEmpty(result.getArtist().getArea())) {
            regionTv.setText("地区：" + result.getArtist().getArea());
        } else {
            regionTv.setVisibility(View.GONE);
            personalLl.setVisibility(View.GONE);
        }
        // Gender is always hidden; it is never filled in.
        genderTv.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(result.getArtist().getRepresent())) {
            presenterTv.setText("代表作：" + result.getArtist().getRepresent());
            // With representative works shown, the intro is limited to three lines to leave room.
            mIntroTv.setMaxLines(3);
        } else {
            presenterTv.setVisibility(View.GONE);
        }

        // Kept for the detail button's click report.
        mArtistName = result.getArtist().getName();
        // 上报页面浏览
        CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId("")
                .setContentTitle("")
                .setAlbumId("")
                .setAlbumName("")
                .setCategoryName("")
                .setAuthorId(result.getArtist().getCode())
                .setAuthorName(result.getArtist().getName())
                .setAuthorType("")
                .build();
        ReportManager.getInstance().reportPv(
                ReportConstant.ArtistList_Detail.getKey(),
                "",
                ReportConstant.ArtistList_Detail.getPositionName(),
                result.getArtist().getName(),
                customBusinessInfo);
    }

    /**
     * Example: a 150-character description becomes its first 110 characters plus "...", 113 in
     * all; at 110 or fewer it is returned unchanged.
     */
    private String wordlimits(String sName) {
        if (sName.length() <= 110) {
            return sName;
        } else {
            return sName.substring(0, 110) + "...";
        }
    }

    /**
     * 获取当前屏幕的信息 [0: 宽, 1: 高]
     */
    public int[] getScreenSize(Context ctx) {
        // Reads the default display's metrics into a fresh DisplayMetrics and returns width then
        // height in pixels.
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return new int[]{mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels};
    }

    @Override
    public void onItemClick(Object item, int position) {
        PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
        // The button name comes from the item position; the item is assumed to be an AlbumVo, as
        // the adapter only holds those.
        pageOnclickRecordBean.setButtonName(ArtistDetailOnclickRecord.zoneDBZPList(position));
        pageOnclickRecordBean.setButtonByName("代表作品");

        AlbumVo albumVo = (AlbumVo) item;
        pageOnclickRecordBean.setValue(albumVo.getCode());
        pageOnclickRecordBean.setPosition(position);
        pageOnclickRecordBean.setType("art");
        baseRecorder.clickLog(pageOnclickRecordBean);
        // VIP users go straight to a tag playlist keyed by artist code and position, e.g. code
        // "A1" at position 2 gives "famous,A1_2"; others open the album detail page.
        if (UserConfig.getUserInfo().isVIP()) {
            baseCommon.openTagListPlayActivity("famous," + mArtistCode + "_" + position, mNameTv.getText().toString());
        } else {
            AlbumDetailsActivity.start(this, albumVo.getCode());
        }
        // 上报点击代表作品
        CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(albumVo.getCode())
                .setContentTitle(albumVo.getName())
                .setAlbumId(albumVo.getCode())
                .setAlbumName(albumVo.getName())
                .setCategoryName("")
                .setAuthorId(albumVo.getArtistCode())
                .setAuthorName(albumVo.artistName)
                .setAuthorType("")
                .build();
        ReportManager.getInstance().reportClick(
                ReportConstant.ArtistList_Related.getKey(),
                "",
                ReportConstant.ArtistList_Related.getPositionName(),
                albumVo.getName(),
                customBusinessInfo);
    }

    @Override
    protected void onPause() {
        // super runs first, then the flag is set before the cancel so onResume knows requests were
        // dropped.
        super.onPause();
        // Every pending info and album request is dropped when the page leaves the foreground.
        // onResume requests again whatever had not loaded yet.
        mPaused = true;
        mPresenter.cancelAllRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume records the focused view, into both focus fields from
        // BaseActivity; later resumes keep it.
        if (focusView == null) {
            focusView = focusView0 = getCurrentFocus();
        }
        // Nothing is re-requested on the first resume after onCreate, because mPaused is still
        // false then.
        if (mPaused) {
            mPaused = false;
            if (!mInfoLoaded) {
                requestInfo();
            }
            if (!mDataLoaded) {
                // The adapter is not cleared here; this path runs only when no first page has
                // arrived, so it should still be empty.
                mPresenter.setRequest(getArtistResListRequest());
                mPresenter.getData();
            }
        }
    }

    @Override
    public void onAddDataSuccess(Object object) {
        // Handles pages after the first; mDataLoaded is left as the first-page callback set it.
        ArtistAlbumListResponse data = (ArtistAlbumListResponse) object;
        if (data.getPb() == null || data.getPb().getDataList() == null) {
            onFailed("代表做pb或者dataList为空");
            return;
        }
        mAdapter.addData(data.getPb().getDataList());
        // Once the last page arrives the scroll listener is removed, so scrolling no longer
        // triggers loadMore.
        if (!hasMore()) {
            mTitleListView.setScrollListener(null);
        }

        // On the Tmall channel the page posts an event whose callback returns the adapter's live
        // list, read when the receiver invokes it rather than copied now.
        if (ChannelDetector.getInstance().isTmallcc() && mAdapter.getData() != null){
            EventBus.getDefault().post(new AopMethodEvent<>("SYN_USER_GET_DATA", new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
                @Override
                public List<AlbumVo> callback(String methodName) {
                    Loger.e("kai----artist_detail--"+mAdapter.getData().size());
                    return mAdapter.getData();
                }
            }) );
        }

    }

    @Override
    public void onGetDataSuccess(Object object) {
        ArtistAlbumListResponse data = (ArtistAlbumListResponse) object;
        // Set before the null check, so an empty response also counts as loaded and onResume will
        // not re-request it.
        mDataLoaded = true;
        // Both page callbacks guard against a missing pb or list.
        if (data.getPb() == null || data.getPb().getDataList() == null) {
            onFailed("代表做pb或者dataList为空");
            return;
        }
        mAdapter.addData(data.getPb().getDataList());
        // The load-more listener is attached only after the first page and only if the presenter
        // reports more pages.
        if (hasMore()) {
            mTitleListView.setScrollListener(new LoadMoreScrollListener(mTitleListView.getLayoutManager(), this));
        }

        // Same Tmall-channel event as in onAddDataSuccess, posted after the first page.
        if (ChannelDetector.getInstance().isTmallcc() && mAdapter.getData() != null){
            EventBus.getDefault().post(new AopMethodEvent<>("SYN_USER_GET_DATA", new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
                @Override
                public List<AlbumVo> callback(String methodName) {
                    Loger.e("kai----artist_detail--"+mAdapter.getData().size());
                    return mAdapter.getData();
                }
            }) );
        }

    }

    @Override
    public void onBackPressed() {
        // Only when this is the last tracked page does backing out clear the flag and possibly
        // open home.
        if (mArtistDetailActivity2List.size() == 1) {
            SPHelper.save("albumArtist", Boolean.FALSE);
            // 需要时返回首页
            if (SPHelper.getBoolean("backmain", false) && !SPHelper.getBoolean("epgRun", false)) {
                if (baseCommon != null) {
                    SPHelper.save("backmain", Boolean.FALSE);
                    baseCommon.openHomeActivity();
                }
            }
        }
        // super always runs, so this page finishes whether or not home was opened.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The page is removed before the size check, so the flag is cleared only when no other
        // detail page remains.
        delAlbumDetailActivity(this);
        if (mArtistDetailActivity2List.size() == 0) {
            SPHelper.save("albumArtist", Boolean.FALSE);
        }
        super.onDestroy();
        // Pending requests are cancelled so no callback reaches this destroyed page.
        mPresenter.cancelAllRequest();
        // Removes the focus listener added in onCreate, dropping the view tree's reference to this
        // page.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }
}
