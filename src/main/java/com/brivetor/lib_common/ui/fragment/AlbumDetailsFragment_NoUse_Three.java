/*
 * Shows one album's detail page on a focus-driven TV layout: a header with cover, name,
 * description and sect/artist/episode line, play, VIP and collect buttons, and several
 * recommendation grids. lazyFetchData calls getNetData, which starts several independent requests
 * whose answers can arrive in any order. The album resource-list answer feeds the header, the
 * collect state, the artist grid and the chain getRecommendSys then getAuthorProduct. albumVoList
 * holds the collected album codes; getCollectData rebuilds it and addCollect or delCollect update
 * it. The firstIn flag, a window-focus listener and a delayed runnable together make the page fade
 * out and start playback when the play button keeps focus.
 */
package com.brivetor.lib_common.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.req.user.store.StoreResListRequest;
import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ArtistVo;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common._base.universal.BaseRecorder;
import com.brivetor.lib_common.bean.AlbumListResponse;
import com.brivetor.lib_common.bean.AlbumPageInfo;
import com.brivetor.lib_common.bean.AlbumResListResponse;
import com.brivetor.lib_common.bean.CopyWritingResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.ResLastPlayProcessResponse;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.req.AlbumResListRequest;
import com.brivetor.lib_common.bean.req.ArtAboutProductRequest;
import com.brivetor.lib_common.bean.req.CopyWritingRequest;
import com.brivetor.lib_common.bean.req.LastPlayResRequest;
import com.brivetor.lib_common.bean.req.LocalHotAlbumRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.RecommendSystemRequest;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.response.ArtAboutProductResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.RecommendSystemResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.SectConstant;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.remote.OperaListDataSource;
import com.brivetor.lib_common.datasource.remote.ROPDataSource;
import com.brivetor.lib_common.iview.AlbumDetailView;
import com.brivetor.lib_common.iview.IFamousView;
import com.brivetor.lib_common.presenter.AlbumDetailPresenter;
import com.brivetor.lib_common.presenter.FamousListPresenter;
import com.brivetor.lib_common.presenter.OperaListPresenter;
import com.brivetor.lib_common.record.AlbumDetailOnclickRecord;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.AllDescActivity;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.OperaListActivity;
import com.brivetor.lib_common.ui.adapter.AboutAuthorAdapter;
import com.brivetor.lib_common.ui.adapter.AlbumRecomArtistAdapter;
import com.brivetor.lib_common.ui.adapter.AlbumRecommendAdapter;
import com.brivetor.lib_common.ui.adapter.AlbumTagTitleAdapter;
import com.brivetor.lib_common.ui.adapter.LocalRedAdapter;
import com.brivetor.lib_common.ui.adapter.NewOperaTypeAdapter;
import com.brivetor.lib_common.ui.adapter.OperaTypeAdapter;
import com.brivetor.lib_common.ui.adapter.SchemeAdapter;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import tv.prisazo.cn.libfocuslayout.leanback.flexbox.FlexboxLayoutManager;
import tv.prisazo.cn.libfocuslayout.mvp.ResInfoView;

import target.ResourceTarget;

/**
 * Acts as the focus and click listener for its own buttons and as the item listener for every
 * adapter it creates, so all grid clicks arrive in onItemClick and are told apart by the adapterId
 * string.
 */
public class AlbumDetailsFragment_NoUse_Three extends BaseAppFragment implements View.OnFocusChangeListener, AboutAuthorAdapter.OnItemListenerAdapter, View.OnClickListener, AlbumRecomArtistAdapter.OnItemListenerAdapter, LocalRedAdapter.OnItemListenerAdapter, OperaTypeAdapter.OnItemListenerAdapter, AlbumTagTitleAdapter.OnItemListenerAdapter, NewOperaTypeAdapter.OnItemListenerAdapter, AlbumRecommendAdapter.OnItemListenerAdapter, SchemeAdapter.OnItemListenerAdapter {
    /**
     * These strings are matched exactly, by the switch in onItemClick, against the adapterId an
     * adapter reports, so each value must equal what the adapter passes; OPERA_TYPE includes its
     * leading space.
     */
    public static final String FOOTVIEW_TO_TOP = "foot_to_top";
    public static final String COMMEND = "Commend";
    public static final String ARTISTCAFE = "ArtistCafe";
    public static final String OPERA_TYPE = " opera_type";
    public static final String TAG_TITLE = "tag_title";
    public static final String LOCALRED_LINE_1 = "LocalRed_Line_1";
    public static final String LOCALRED_LINE_2 = "LocalRed_Line_2";
    public static final String GUESS_YOU_LIKE_LINE_1 = "guess_you_like_line_1";
    public static final String GUESS_YOU_LIKE_LINE_2 = "guess_you_like_line_2";
    public static final String LOCALRED_FOOTVIEW = "Localred_Footview";
    public static final String ABOUT_DUCT = "about_duct";
    /**
     * Bundle key written by newInstance and read back in initData to get the album whose details
     * are loaded.
     */
    public static final String KEY_ALBUM_CODE = "key_album_code";

    private NestedScrollView mScrollview;
    private LinearLayout llLocalRed;
    private RelativeLayout rlTag;
    private RelativeLayout rlRecommend;
    private RecyclerView mLocalRedGridview;
    private RecyclerView rvScheme;
    private RecyclerView mAboutAuthorDuct;
    private TextView tvAlbumName;
    private TextView tvAlbumInfo;
    private TextView tv_artist_info;
    private ImageView albumImageUrl;
    private TextView tvPlay;
    private TextView tvOpenvip;
    private TextView tvCollection;
    private TextView tvMore;

    private TextView tvNewSelections;
    private RecyclerView dvGridViewRecommend;

    private RequestOptions options;
    private AlbumRecommendAdapter mRecommendAdapter;
    private AboutAuthorAdapter mAboutAuthorAdapter;
    private LocalRedAdapter mLocalRedAdapter;
    private NewOperaTypeAdapter mOperaAdapter;
    private SchemeAdapter mSchemeAdapter;
    private String mTopVipTip;
    private String mUserVipTip;
    private String mUserNonVipTip;
    private FamousListPresenter mArtistPresenter;
    private OperaListPresenter operaListPresenter;
    /**
     * A final field set from a literal is a compile-time constant, which is what lets it be used
     * as a case label in onItemClick's switch.
     */
    private final String COLLECTION = "Collection";
    /**
     * Receives up to 10 local recommendations, then up to 10 system recommendations, then padding
     * from the system answer's album list until it holds 20, and is handed to mLocalRedAdapter
     * only after the second request succeeds.
     */
    List<AlbumVo> albumList = new ArrayList<>();
    /**
     * Created with the field, so it exists before getNetData configures it; onDestroy calls its
     * onDestroy.
     */
    private AlbumDetailPresenter mPresenter = new AlbumDetailPresenter();
    /**
     * Null until the last-play request answers; tvPlayAction then starts from sort 0 and position
     * 0.
     */
    private ResLastPlayProcessResponse resLastPlayProcessResponse;
    private String mAlbumCode;
    private AlbumVo album;
    /**
     * First resource of the album list; once set it enables the collect refresh in onResume and
     * the collect toggle in addOrDelCollect, both of which read its album code.
     */
    private AlbumResVo mAlbumResVo;
    /**
     * Recommendation-system albums; getAuthorProduct takes items from its front to pad the author
     * grid and gives whatever remains to the recommend grid.
     */
    private List<AlbumVo> albumSysData;
    /**
     * Adapter id and position of the last item click, written by onItemClick and saved by
     * onSavedInstance; COUNT stays -1 until an item is clicked.
     */
    private String ADAPTERID = "";
    private int COUNT = -1;
    private BaseRecorder baseRecorder;
    private int scrollHeight; // 滚动高度
    /**
     * Despite the name, holds the last view passed to onClick; its id is saved only when it is
     * non-null.
     */
    private View onFocusedView;
    private View mRootView; //缓存起来的View
    private ElementVo mADElement;
    private List<ElementVo> elementVoList = new ArrayList<>();
    /**
     * Codes of the albums the user has collected, as last loaded or changed here; membership of
     * the current album code decides between adding and deleting.
     */
    private List<String> albumVoList = new ArrayList<>();
    /**
     * Created lazily by DownFivePlay and set to null in onDestroy after its callbacks are removed.
     */
    private Handler mHandler;
    /**
     * Kept in a field so the same instance can be removed again, both before initView registers a
     * new one and in onDestroy.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener mWindowFocusListener;

    /**
     * Sect of the loaded album, passed to every openVideoActivity call; empty until the album list
     * answers.
     */
    private String mSect = "";

    /**
     * pos is the index of this page's tab in MainActivity's tab strip; initData uses it to link
     * D-pad focus between the tabs and this page's buttons.
     */
    public static AlbumDetailsFragment_NoUse_Three newInstance(String albumCode, int pos) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ALBUM_CODE, albumCode);
        bundle.putInt("pos", pos);
        AlbumDetailsFragment_NoUse_Three fragment = new AlbumDetailsFragment_NoUse_Three();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Network loading waits for the base class's lazy trigger instead of happening in
     * onCreateView; the views already exist by then.
     */
    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        getNetData();
    }
    /**
     * True only while tvPlay holds focus: onFocusChange and onChildFocusChange clear it on every
     * other focus move, and the runnable and onDestroy clear it as well, so auto-play can only
     * fire from the play button.
     */
    private boolean firstIn;
    private WeakReference<Activity> activityRef;

    private ObjectAnimator animator;
    /**
     * 延迟5秒
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!firstIn) return;
            Activity mActivity = activityRef.get();
            if (mActivity != null) {
                View decorView = parentActivity.getWindow().getDecorView();
                animator = ObjectAnimator.ofFloat(decorView, "alpha", 1.0f, 0.0f);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(2000L);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // firstIn can drop to false during the two-second fade, or because
                        // onDestroy cleared it before cancelling, since cancel on an Android
                        // animator also calls onAnimationEnd; the page is then made fully visible
                        // again instead of starting playback.
                        if (!firstIn) {
                            //没有聚焦在按钮上就不播放
                            parentActivity.getWindow().getDecorView().setAlpha(1.0f);
                        } else {
                            // Playback starts only when the fade finishes with focus still on
                            // play; firstIn is cleared so the sequence cannot fire twice, and
                            // pending handler work is dropped.
                            tvPlayAction();
                            firstIn = false;
                            animator.cancel();
                            mHandler.removeCallbacks(mRunnable);
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        }
    };


    /**
     * Refreshes the collect icon when the user comes back to this page, for example after changing
     * collections elsewhere; the null check is needed because getCollectData's answer reads
     * mAlbumResVo's album code.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAlbumResVo != null)
            getCollectData();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_album_details3, container, false);
        parentActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(parentActivity);
        initView(mRootView);
        initData();
        return mRootView;
    }

    /**
     * Fills a login text view and a tip view from the stored user. With a member id it loads a
     * circular avatar of width_48 square into the text's left drawable, shows the user name, and
     * picks the tip from shared preferences by VIP status; without one it shows the default icon
     * and login hint. Returns early when either view is null or the fragment is not added, because
     * getResources needs an attached fragment.
     */
    private void setUserUI(TextView mLoginTv, TextView tipTv) {
        if (mLoginTv == null || tipTv == null)
            return;
        if (!isAdded()) return;
        // Pointing right-focus at itself keeps D-pad right presses on the tip view.
        tipTv.setNextFocusRightId(tipTv.getId());
        mLoginTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        mLoginTv.setMarqueeRepeatLimit(-1);
        UserInfo userInfo = UserConfig.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.memberId)) {
            if (!TextUtils.isEmpty(userInfo.userImage)) {
                RequestOptions requestOptions = (RequestOptions) GlideUtils.getRequestOptions(true).override(
                        getResources().getDimensionPixelSize(R.dimen.width_48),
                        getResources().getDimensionPixelSize(R.dimen.width_48)).error(R.drawable.icon_head).transform(new GlideCircleTransform());
                Glide.with(this)
                        .asDrawable()
                        .load(GlideUtils.checkUrl(userInfo.userImage))
                        .apply(requestOptions)
                        .into(new ResourceTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The loaded avatar is applied 200 ms later through a new Handler
                                // on the calling thread's looper, not at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoginTv.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                                    }
                                }, 200);
                            }


                        });
                // With an avatar the left padding is zero; the logged-out branch instead sets a
                // left padding of width_18.
                mLoginTv.setPadding(0, mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom());
            }
            if (!TextUtils.isEmpty(userInfo.userName)) {
                mLoginTv.setText(userInfo.userName);
            }
            String vipTip = SPHelper.getString("vip_tip", "");
            String noVipTip = SPHelper.getString("no_vip_tip", "");
            // The tip uses the vip_tip preference for VIP members and no_vip_tip otherwise,
            // defaulting to an empty string when a key is missing.
            if (UserConfig.isVipAndMember()) {
                tipTv.setText(vipTip);
            } else {
                tipTv.setText(noVipTip);
            }

            // Channel-limit-free users get no tip at all, whatever text was set above.
            if (UserConfig.getUserInfo().isChannelLimitFree()) {
                tipTv.setVisibility(View.GONE);
            }
        } else {
            mLoginTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_home_user), null, null, null);
            mLoginTv.setText(R.string.login_hint);
            mLoginTv.setPadding(getResources().getDimensionPixelOffset(R.dimen.width_18), mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom());
        }
    }

    /**
     * Tears down the animator, handler, adapters, presenter and the listeners added on the decor
     * view. It is wrapped in one try block, so an exception logs a stack trace and skips the steps
     * after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (animator != null) {
                // firstIn is cleared before cancel because cancel triggers onAnimationEnd, which
                // would otherwise start playback while the fragment is being destroyed.
                firstIn = false;
                animator.cancel();
                animator = null;
            }
            if (mHandler != null) {
                // removeCallbacksAndMessages with null removes every pending callback and message,
                // including any not matched by the mRunnable removal before it.
                mHandler.removeCallbacks(mRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if (mRecommendAdapter != null) {
                mRecommendAdapter.clean();
            }
            if (mAboutAuthorAdapter != null) {
                mAboutAuthorAdapter.clean();
                mAboutAuthorAdapter.setOnItemListener(null);
            }
            if (mLocalRedAdapter != null) {
                mLocalRedAdapter.clean();
            }
            mPresenter.onDestroy();

            // Removes the listeners added in onCreateView and initView, so the decor view's
            // observer no longer calls into the activity or this fragment.
            if (parentActivity != null)
                parentActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(parentActivity);
            if (parentActivity != null && mWindowFocusListener != null)
                parentActivity.getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(mWindowFocusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 从上次播放的位置开始播放当前专辑
    private void tvPlayAction() {
        baseRecorder.clickLog(AlbumDetailOnclickRecord.buttonSmsbtnQuanPingBtn.byName,
                AlbumDetailOnclickRecord.buttonSmsbtnQuanPingBtn.name, mAlbumCode, "album");
        parentActivity.baseCommon.openVideoActivity(type.SectType.TYPE_OLD_SECT, mAlbumCode,
                null == resLastPlayProcessResponse ? 0 : resLastPlayProcessResponse.getSort(),
                null == resLastPlayProcessResponse ? 0 : resLastPlayProcessResponse.getProcess() * 1000,
                0, mSect);
    }

    /**
     * Reads the arguments, wires D-pad focus to MainActivity's tabs, then builds the Glide options
     * and the four grids with their layout managers. When hosted by MainActivity with no pos
     * argument it returns before any adapter or recorder is created.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mAlbumCode = args.getString(KEY_ALBUM_CODE);
            int arg = args.getInt("pos", -1);
            if (parentActivity instanceof MainActivity) {
                if (arg == -1) return;
                ((ViewGroup) ((MainActivity) parentActivity).mTabView.getChildAt(0)).getChildAt(arg).
                        setNextFocusDownId(R.id.rf_image_Url);
                int parentId = ((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("pos"));
                tvPlay.setNextFocusUpId(parentId);
                tvOpenvip.setNextFocusUpId(parentId);
                tvCollection.setNextFocusUpId(parentId);

            }
        }
        // For user type 2 the VIP button is hidden, so the collect button's left focus is sent to
        // R.id.rf_play instead of the now-gone view.
        if (UserConfig.getUserType() == 2) {
            tvOpenvip.setVisibility(View.GONE);
            tvCollection.setNextFocusLeftId(R.id.rf_play);
        }
        baseRecorder = new BaseRecorder(parentActivity);
        scrollHeight = (int) parentActivity.getResources().getDimension(R.dimen.height_720);

        // The corner radius is cut to whole pixels by the int cast before being stored as a float,
        // so 5.5 px becomes 5.0.
        float dimension = (int) parentActivity.getResources().getDimension(R.dimen.width_5);

        options = (RequestOptions) GlideUtils.getRequestOptions(true).placeholder(R.drawable.head_default).
                transform(new GlideRoundTransform(dimension));

        mLocalRedAdapter = new LocalRedAdapter(parentActivity);
        mLocalRedAdapter.setOnItemListener(this);

        mLocalRedGridview.setNestedScrollingEnabled(false);
        mLocalRedGridview.setAdapter(mLocalRedAdapter);

        // Twelve spans: position 0 spans the full row, positions 1 through 8 take 3 spans each,
        // which gives two rows of four, and every later position spans the full row again.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 12);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0)
                    return 12;
                else if (position > 0 && position <= 8)
                    return 3;
                else return 12;
            }
        });

        mSchemeAdapter = new SchemeAdapter(parentActivity);
        mSchemeAdapter.setOnItemListener(this);

        rvScheme.setLayoutManager(manager);
        rvScheme.setAdapter(mSchemeAdapter);

        // Thirty spans: position 0 is a full-width row and every other item takes 5 spans, so six
        // items fit in each row below it.
        GridLayoutManager manager1 = new GridLayoutManager(getActivity(), 30);

        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 30;
                } else {
                    return 5;
                }
            }
        });
        // Applied after the adapter was set above; the grid lays out with this manager once it is
        // attached.
        mLocalRedGridview.setLayoutManager(manager1);

        // Configured with the same calls as manager3 below, so the recommend grid and the author
        // grid are laid out alike.
        FlexboxLayoutManager manager2 = new FlexboxLayoutManager(context);
        manager2.k0(dvGridViewRecommend);
        manager2.l0(true);
        manager2.i0(1);
        manager2.h0(0);
        manager2.g0(4);
        dvGridViewRecommend.setLayoutManager(manager2);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the whole page
        // instead of the grid scrolling on its own.
        dvGridViewRecommend.setNestedScrollingEnabled(false);
        mRecommendAdapter = new AlbumRecommendAdapter(parentActivity);
        mRecommendAdapter.setOnItemListener(this);
        dvGridViewRecommend.setAdapter(mRecommendAdapter);

        //演员相关作品
        FlexboxLayoutManager manager3 = new FlexboxLayoutManager(context);
        manager3.k0(mAboutAuthorDuct);
        manager3.l0(true);
        manager3.i0(1);
        manager3.h0(0);
        manager3.g0(4);
        mAboutAuthorDuct.setLayoutManager(manager3);
        mAboutAuthorDuct.setNestedScrollingEnabled(false);
        mAboutAuthorAdapter = new AboutAuthorAdapter(parentActivity);
        mAboutAuthorAdapter.setOnItemListener(this);
        mAboutAuthorDuct.setAdapter(mAboutAuthorAdapter);

    }

    /**
     * Starts every request for the page: VIP tip texts, local and system recommendations, the
     * album resource list, the scheme page and the last play position. Each answer updates only
     * its own part of the page, so none depends on arrival order except the chains set up inside
     * callbacks.
     */
    private void getNetData() {

        // All three tips default to the same string and are overwritten only when the server
        // answers with exactly three entries.
        mTopVipTip = mUserVipTip = mUserNonVipTip = parentActivity.getString(R.string.hint_vip_sales);
        CopyWritingRequest baseRequest = new CopyWritingRequest();
        baseRequest.setProject(ConstantValue.project);
        NetEntity.sendPostJson(parentActivity, RequestUrl.GET_COPY_WRITING, "", baseRequest, new BeanResponseCallback<CopyWritingResponse>(CopyWritingResponse.class) {
            @Override
            public void onSuccess(CopyWritingResponse result) {
                if (result == null || result.getList() == null) return;
                List<CopyWritingResponse.ListBean> list = result.getList();
                if (list == null || list.size() != 3) return;
                // Display location 1 sets the top tip, 2 the non-VIP tip, and any other location
                // the VIP tip.
                for (CopyWritingResponse.ListBean bean : list) {
                    if (bean.getDisplayLocation() == 1) {
                        ConstantCommon.channel.equalsIgnoreCase("kukai");
                        mTopVipTip = bean.getTipSlogans();
                    } else if (bean.getDisplayLocation() == 2) {
                        mUserNonVipTip = bean.getTipSlogans();
                    } else {
                        mUserVipTip = bean.getTipSlogans();
                    }
                }
            }
        },false);
        // The artist grid is filled only when at least six artists come back, and with at most
        // six: eight artists show the first six, five artists show none.
        mArtistPresenter = new FamousListPresenter(new OperaListDataSource(), new IFamousView() {

            @Override
            public void onArtistListResponse(ArtistListResponse result) {
                if (null == result || null == result.getPb() || result.getPb().getDataList().size() < 6)
                    return;
                List<ArtistVo> artistVos = new ArrayList<>();
                if (result.getPb().getDataList().size() > 6)
                    artistVos.addAll(result.getPb().getDataList().subList(0, 6));
                else
                    artistVos.addAll(result.getPb().getDataList());
                mLocalRedAdapter.setAddArtist(artistVos);
            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, " getArtistList msg" + msg);
            }
            @Override
            public void onOperaCategoryResponse(OperaCategoryResponse result) {
            }
        });
        //专辑详情 -- 相关推荐 -- 获得本地推荐的值
        ROPDataSource ropDataSource = new ROPDataSource();
        UserInfo userInfo = UserConfig.getUserInfo();
        LocalHotAlbumRequest request = new LocalHotAlbumRequest();
        request.setProject(ConstantValue.project);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setCount(10);
        request.setItem(ConstantCommon.projectItem);
        if (!TextUtils.isEmpty(ConstantValue.provinceId))
            request.setProvince(ConstantValue.provinceId);
        else if (!TextUtils.isEmpty(userInfo.userProvinceId))
            request.setProvince(userInfo.userProvinceId);
        else
            request.setProvince("100");
        if (!TextUtils.isEmpty(userInfo.userCityId))
            request.setArea(userInfo.userCityId);
        if (!TextUtils.isEmpty(ConstantValue.cip))
            request.setIp(ConstantValue.cip);

        // The system recommendation request is made only after the local one succeeds, and the
        // grid is updated only after both succeed. For example, 7 local albums plus 12 system data
        // albums gives 7 + 10 = 17, and 3 more are taken from getAlbums to reach 20.
        NetEntity.sendPostJson(getActivity(), ConstantArg.getInstant().recommand_local_album(""), "", request, new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse result) {
                if (null == result)
                    return;
                if (result.getData().size() > 10)
                    albumList.addAll(result.getData().subList(0, 10));
                else
                    albumList.addAll(result.getData());

                RecommendProcess process = new RecommendProcess();
                process.recommendAlbum(ConstantValue.project, UserIdUtil.getCurrentId(), new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
                    @Override
                    public void onSuccess(AlbumListResponse result) {
                        if (result == null)
                            return;
                        if (result.getData().size() > 10)
                            albumList.addAll(result.getData().subList(0, 10));
                        else
                            albumList.addAll(result.getData());
                        // Padding stops as soon as the list reaches 20, or when getAlbums runs out
                        // of items.
                        if (albumList.size() < 20) {
                            for (int i = 0; i < result.getAlbums().size(); i++) {
                                if (albumList.size() < 20)
                                    albumList.add(result.getAlbums().get(i));
                                else
                                    break;
                            }
                        }
                        mLocalRedAdapter.setAddLocalRed(albumList);
                    }
                });
            }
        },false);

        // The resource list of the current album drives the header; the presenter must get its
        // request and view before getAlbumResList is called below.
        AlbumResListRequest resListRequest = new AlbumResListRequest(mAlbumCode);
        resListRequest.setUserId(UserIdUtil.getCurrentId());
        resListRequest.setProject(ConstantValue.project);

        mPresenter.setResListRequest(resListRequest);
        mPresenter.setResListView(new AlbumDetailView() {
            @Override
            public void onAddDataSuccess(AlbumResListResponse result) {

            }
            @Override
            public void onGetAlbumPageInfoSuccess(List<AlbumPageInfo> pageInfos) {

            }
            @Override
            @SuppressLint("SetTextI18n")
            public void onGetDataSuccess(AlbumResListResponse result) {
                if (null == result || null == result.getPb())  return;

                // The first resource stands for the album in collect calls, which all use its
                // album code.
                mAlbumResVo = result.getPb().getDataList().get(0);
                if (result.getAlbum() != null)
                    mSect = result.getAlbum().getSect();

                // Called before the album null check because it needs only mAlbumResVo, so the
                // collect icon is set even when the album object is absent.
                getCollectData();

                album = result.getAlbum();
                if (album == null) return;
                if (!TextUtils.isEmpty(album.getImg()))
                    GlideUtils.loadPicture(album.getImg(), albumImageUrl, false);
                if (null != album) {
                    if (!TextUtils.isEmpty(album.getName())) tvAlbumName.setText(album.getName());
                    if (!TextUtils.isEmpty(album.getDes())) tvAlbumInfo.setText(album.getDes());

                    if (mAlbumResVo != null) {
                        if (!TextUtils.isEmpty(album.getSect()) && !TextUtils.isEmpty(mAlbumResVo.getArtistName())) {
                            // Shown only when both sect and artist name exist: the sect label from
                            // SectConstant, a slash, the artist name, then the total episode
                            // count, for example for a 30-episode album.
                            tv_artist_info.setText(SectConstant.getSect(album.getSect()) + "/" + mAlbumResVo.getArtistName() + "  全" + album.getTotalNum() + "集");
                        }
                    }
                }
                getRecommendSys(result);
                // Asks for page 1 of artists in the same sect as this album; the answer reaches
                // onArtistListResponse above.
                mArtistPresenter.getArtistList(parentActivity, new String[]{result.getAlbum().getSect()}, 1);
            }

            @Override
            public void onFailed(String msg) {
            }
        });

        //网络请求
        mPresenter.getAlbumResList();

        // The scheme grid shows the page returned for the scheme code and province; the 12-span
        // layout in initData decides its row shape.
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, new PageRequest(ConstantCommon.SCHEME_CODE, ConstantValue.provinceId), new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse result) {
                mSchemeAdapter.setData(result.getPage());
            }
        });

        //专辑详情 继续播放位置
        mPresenter.setResInfoRequest(new LastPlayResRequest(UserIdUtil.getCurrentId(), mAlbumCode));
        // Both callbacks store the answer so tvPlayAction can resume from it; a failure only logs,
        // and playback then starts from the beginning.
        mPresenter.setResInfoView(new ResInfoView<ResLastPlayProcessResponse>(){
            @Override
            public void onFailed(String msg) {
                LogUtils.w("==>", "ResLastPlayProcessResponse:" + msg);
            }
            @Override
            public void onAddDataSuccess(ResLastPlayProcessResponse result) {
                resLastPlayProcessResponse = result;
            }

            @Override
            public void onGetDataSuccess(ResLastPlayProcessResponse result) {
                resLastPlayProcessResponse = result;
            }
        });
        mPresenter.getResInfo();
    }

    /**
     * Looks up the views, registers this fragment for focus and click on the buttons, and installs
     * a window-focus listener that starts the auto-play countdown each time the window regains
     * focus.
     */
    private void initView(View mRoot) {
        mScrollview = (NestedScrollView) mRoot.findViewById(R.id.scrollview);
        mAboutAuthorDuct = mRoot.findViewById(R.id.about_author_duct);
        mLocalRedGridview = mRoot.findViewById(R.id.dvGridView_local_red);

        rvScheme = mRoot.findViewById(R.id.rv_tag);

        tvAlbumName = mRoot.findViewById(R.id.tv_album_name);
        tvAlbumInfo = mRoot.findViewById(R.id.tv_album_info);
        tv_artist_info = mRoot.findViewById(R.id.tv_artist_info);
        albumImageUrl = mRoot.findViewById(R.id.album_image_Url);
        tvPlay = mRoot.findViewById(R.id.tv_play);
        tvNewSelections = mRoot.findViewById(R.id.tv_new_selections);
        tvOpenvip = mRoot.findViewById(R.id.tv_open_vip);
        tvCollection = mRoot.findViewById(R.id.tv_collection);
        tvMore = mRoot.findViewById(R.id.tv_more);
        dvGridViewRecommend = mRoot.findViewById(R.id.dvGridView_recommend);
        llLocalRed = mRoot.findViewById(R.id.ll_local_red);
        rlTag = mRoot.findViewById(R.id.rl_tag);
        rlRecommend = mRoot.findViewById(R.id.cl_recommend);
        ViewHelper.setOnFocusChangeListener(tvPlay, this);
        ViewHelper.setOnFocusChangeListener(tvOpenvip, this);
        ViewHelper.setOnFocusChangeListener(tvCollection, this);
        tvCollection.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvOpenvip.setOnClickListener(this);
        tvPlay.setOnClickListener(this);
        tvNewSelections.setOnClickListener(this);

        if (parentActivity != null) {
            // An earlier listener is removed first, so calling initView again does not leave two
            // listeners that each post the auto-play runnable.
            if (mWindowFocusListener != null)
                parentActivity.getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(mWindowFocusListener);
            mWindowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (hasFocus) {
                        DownFivePlay();
                    }
                }
            };
            parentActivity.getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(mWindowFocusListener);
        }
    }

    /**
     * When the play button does not hold focus, the window is made fully visible and nothing is
     * scheduled; otherwise the activity reference is refreshed and the runnable is posted 5000 ms
     * later.
     */
    private void DownFivePlay() {
        if (!firstIn) {
            //没有聚焦在按钮上就不播放
            parentActivity.getWindow().getDecorView().setAlpha(1.0f);
            return;
        }
        activityRef = new WeakReference<Activity>(parentActivity);
        if (null == mHandler) {
            mHandler = new Handler();
        }
        // Each call posts another copy, so two window-focus gains within five seconds queue two
        // runs; the runnable's firstIn check and onAnimationEnd clearing firstIn stop playback
        // from starting twice.
        mHandler.postDelayed(mRunnable, 5000L);
    }

    /**
     * Any focus gain scrolls the page back to the height_0 offset. firstIn is cleared on every
     * change and then set only for tvPlay, so moving focus to another button or losing it disarms
     * auto-play.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mScrollview.smoothScrollTo(0, (int) parentActivity.getResources().getDimension(R.dimen.height_0));
        }
        firstIn = false;
        if (v == tvPlay) {
            firstIn = hasFocus;
            tvPlay.setSelected(hasFocus);
        } else if (tvOpenvip == v) {
            tvOpenvip.setSelected(hasFocus);
        } else if (tvCollection == v) {
            tvCollection.setSelected(hasFocus);
        } else if (tvNewSelections == v) {
            tvNewSelections.setSelected(hasFocus);
        }
    }

    /**
     * The saved bundle is not read here; onSavedInstance below is what writes the state.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * Saves scroll offset under position, the last clicked view's id under id (only when one
     * exists), and the last adapter click under ADAPTERID and COUNT.
     */
    @Override
    public Bundle onSavedInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", mScrollview.getScrollY());
        if (onFocusedView != null)
            bundle.putInt("id", onFocusedView.getId());
        bundle.putString("ADAPTERID", ADAPTERID);
        bundle.putInt("COUNT", COUNT);
        return bundle;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Focus inside any adapter item disarms auto-play, just as focus moving off the play button
     * does.
     */
    @Override
    public void onChildFocusChange(View child, boolean hasFocus, int position, String adapterId) {
        firstIn = false;
    }

    /**
     * Keeps the clicked view for onSavedInstance, logs the click, then collects or uncollects,
     * opens the purchase page, starts playback, or opens the full description.
     */
    @Override
    public void onClick(View view) {
        onFocusedView = view;
        if (view == tvCollection) {
            baseRecorder.clickLog(AlbumDetailOnclickRecord.buttonSmsbtnShouCangBtn.byName,
                    AlbumDetailOnclickRecord.buttonSmsbtnShouCangBtn.name, "", "");
            addOrDelCollect();
        } else if (view == tvOpenvip) {
            baseRecorder.clickLog(AlbumDetailOnclickRecord.buttonSmsbtnVIPBuyBtn.byName,
                    AlbumDetailOnclickRecord.buttonSmsbtnVIPBuyBtn.name, "", "");
            parentActivity.baseCommon.openBuy(4, mAlbumCode, false);
        } else if (view == tvPlay || view == tvNewSelections) {
            tvPlayAction();
        } else if (view == tvMore) { // 更多描述
            // The full description opens only after the album has loaded with a non-empty
            // description; the album goes in as a parcelable under album_detail.
            if (album != null && !TextUtils.isEmpty(album.getDes())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("album_detail", album);
                parentActivity.baseCommon.openActivity(AllDescActivity.class, bundle);
            }
        }

    }

    /**
     * Does nothing until the album list has answered. A collected album is deleted; an uncollected
     * one is added for members, while non-members are sent to the login web page.
     */
    private void addOrDelCollect() {
        if (mAlbumResVo == null) return;
        if (albumVoList.contains(mAlbumResVo.getAlbumCode()))
            delCollect(new String[]{mAlbumResVo.getAlbumCode()});
        else {//未收藏
            if (!UserConfig.isMember()) {
                MemberDelegate.open2LoginWeb(context, false);
            } else
                addCollect(mAlbumResVo.getAlbumCode());
        }
    }

    /** @noinspection AlibabaMethodTooLong*/
    private void addCollect(String code) {
        StoreAddRequest addRequest = new StoreAddRequest();
        addRequest.setResCode(code);
        addRequest.setResType(5);
        addRequest.setUserId(UserIdUtil.getCurrentId());
        addRequest.setProject(ConstantValue.project);
        addRequest.setItem(ConstantCommon.projectItem);
        addRequest.setLimitNum(100);
        NetEntity.sendPostJson(ConstantArg.getInstant().store_add_res(""), addRequest, new BeanResponseCallback<StoreAddResponse>(StoreAddResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(StoreAddResponse result) {
                if (!isAdded()) return;
                if (result.getCode() == ConstantCode.code_success) {
                    albumVoList.add(code);
                    mAlbumResVo.setFlag(1);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3_xz);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    ToastUtils.showToastShort(getContext(), "收藏成功");
                } else if (result.getCode() == 20000006) {
                    ToastUtils.showToastCenter(context,"最多可收藏100戏曲，\n请整理收藏夹后再来", Toast.LENGTH_LONG);
                } else {
                    Toast.makeText(context, "收藏失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * @noinspection AlibabaMethodTooLong
     */
    private void delCollect(String[] codes) {
        StoreDelRequest delRequest = new StoreDelRequest();
        delRequest.setUserId(UserIdUtil.getCurrentId());
        delRequest.setResType(5);
        delRequest.setProject(ConstantValue.project);
        delRequest.setCodes(codes);
        NetEntity.sendPostJson(ConstantArg.getInstant().store_del_res(""), delRequest, new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(com.dr.iptv.msg.res.user.store.StoreDelResponse result) {
                if (result.getCode() == ConstantCode.code_success) {
                    mAlbumResVo.setFlag(0);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    albumVoList.remove(codes[0]);
                    ToastUtils.showToastShort(getContext(), "删除收藏成功");
                }
            }
        });
    }

    /**
     * 获取收藏列表
     */
    private void getCollectData() {
        StoreResListRequest request = new StoreResListRequest();
        request.setCur(1);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setPageSize(1000);
        request.setResType(5);
        request.setProject(ConstantValue.project);
        Log.i(TAG, "requestCollectData: request = " + new Gson().toJson(request));
        NetEntity.sendPostJson(ConstantArg.getInstant().store_get_reslist(""), request, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(ResListResponse result) {
                if (!isAdded()) return;
                // The list is cleared before refilling so albums uncollected elsewhere do not
                // linger; a null or empty answer leaves it empty, and the icon then shows not
                // collected.
                albumVoList.clear();
                if (result != null && result.getAlbpb() != null && result.getAlbpb().getDataList() != null) {
                    for (int i = 0, size = result.getAlbpb().getDataList().size(); i < size; i++) {
                        albumVoList.add(result.getAlbpb().getDataList().get(i).getCode());
                    }
                }
                if (albumVoList.contains(mAlbumResVo.getAlbumCode())) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3_xz);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
        });
    }

    // Adapter适配器里面的onItemListener点击事件
    @Override
    public void onItemClick(Object object, int position, String adapterId) {
        ADAPTERID = adapterId;
        COUNT = position;
        PageOnclickRecordBean recBean = parentActivity.getPageOnclickRecordBean();
        switch (adapterId) {
            case FOOTVIEW_TO_TOP: // 回到顶部，让 tvPlay 获得焦点
                mScrollview.smoothScrollTo(0, 0);
                // One-shot listener: once the smooth scroll reaches the top, where
                // canScrollVertically(-1) is false, play gets focus and the selected look, and the
                // listener removes itself.
                mScrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (!mScrollview.canScrollVertically(-1)) {
                            tvPlay.requestFocus();
                            tvPlay.setSelected(true);
                            mScrollview.getViewTreeObserver().removeOnScrollChangedListener(this);
                        }
                    }
                });
                break;
            case COMMEND: // 精彩推荐
                AlbumVo commendAlbumVo = (AlbumVo) object;
                recBean.setButtonName(AlbumDetailOnclickRecord.zoneJctjlist(position));
                recBean.setButtonByName("专辑详情页_精彩推荐");
                recBean.setPosition(position);
                recBean.setValue(commendAlbumVo.getCode());
                recBean.setType("album");
                baseRecorder.clickLog(recBean);
                AlbumDetailsActivity.start(parentActivity, commendAlbumVo.getCode());
                break;
            case ABOUT_DUCT: // 与演员有关的作品
                AlbumVo mAlbumVo = (AlbumVo) object;
                recBean.setButtonName(AlbumDetailOnclickRecord.zoneJctjlist(position));
                recBean.setButtonByName("专辑详情页_演员相关作品");
                recBean.setPosition(position);
                recBean.setValue(mAlbumVo.getCode());
                recBean.setType("album");
                baseRecorder.clickLog(recBean);
                AlbumDetailsActivity.start(parentActivity, mAlbumVo.getCode());
                break;
            case ARTISTCAFE:
                ArtistVo artistVo = (ArtistVo) object;
                String artCode = artistVo.getCode();
                // Artist positions are logged two lower than reported, so adapter position 2 is
                // recorded as 0.
                recBean.setButtonName(AlbumDetailOnclickRecord.zoneArtistCafe((position - 2)));
                recBean.setButtonByName("专辑详情页_相关大咖区");
                recBean.setPosition(position - 2);
                recBean.setValue(artCode);
                recBean.setType("art");
                baseRecorder.clickLog(recBean);
                ArtistDetailActivity2.start(context, artistVo.getCode());
                break;
            case LOCALRED_LINE_1: // LocalRedAdapter 的item点击事件
            case LOCALRED_LINE_2:
                AlbumVo albumVo = (AlbumVo) object;
                String albumCodeCom = albumVo.getCode();
                recBean.setButtonName(AlbumDetailOnclickRecord.zoneLocalRedList(position));
                recBean.setButtonByName("专辑详情页_当地红剧");
                recBean.setPosition(position);
                recBean.setValue(albumCodeCom);
                recBean.setType("album");
                baseRecorder.clickLog(recBean);
                AlbumDetailsActivity.start(parentActivity, albumVo.getCode());
                break;
            case GUESS_YOU_LIKE_LINE_1: // 猜你喜欢
            case GUESS_YOU_LIKE_LINE_2:
                AlbumVo mAlbumVo2 = (AlbumVo) object;
                String albumCode2 = mAlbumVo2.getCode();
                // Guess-you-like positions are logged ten lower, so adapter position 12 is
                // recorded as 2.
                recBean.setButtonName(AlbumDetailOnclickRecord.getYouLike(position - 10));
                recBean.setButtonByName("专辑详情页_猜你喜欢");
                recBean.setPosition(position - 10);
                recBean.setValue(albumCode2);
                recBean.setType("album");
                baseRecorder.clickLog(recBean);
                AlbumDetailsActivity.start(parentActivity, mAlbumVo2.getCode());
                break;
            case COLLECTION:
                AlbumResVo mAlbumVo3 = (AlbumResVo) object;
                String albumCode3 = mAlbumVo3.getCode();
                recBean.setButtonName(AlbumDetailOnclickRecord.zoneOther(position));
                recBean.setButtonByName("专辑详情页_其他剧集");
                recBean.setPosition(position);
                recBean.setValue(albumCode3);
                recBean.setType("res");
                baseRecorder.clickLog(recBean);
                // Opens the player at the clicked resource's sort from position 0, unlike
                // tvPlayAction, which resumes the last played point.
                parentActivity.baseCommon.openVideoActivity(type.SectType.TYPE_OLD_SECT,
                        mAlbumCode,
                        mAlbumVo3.getSort(),
                        0,
                        0, mSect);
                break;
            case OPERA_TYPE: // 跳转到戏曲 分类筛选页
                // A null object opens the unfiltered list; otherwise the list is opened filtered
                // by the clicked sect's code.
                if (object == null)
                    parentActivity.baseCommon.openActivity(OperaListActivity.class);
                else {
                    SectVo mSectVo = (SectVo) object;
                    String costomSectCode = mSectVo.getCode();
                    parentActivity.baseCommon.openOperaListActivity(costomSectCode);
                }
                break;
            case TAG_TITLE:
                // The click position indexes elementVoList directly, so it must be a valid index
                // there.
                String tagName = elementVoList.get(position).getEleValue();
                if (!TextUtils.isEmpty(tagName)) {
                    recBean.setButtonByName(AlbumDetailOnclickRecord.btnTagTitle.byName);
                    recBean.setButtonName(AlbumDetailOnclickRecord.btnTagTitle.name);
                    recBean.setValue(tagName);
                    baseRecorder.clickLog(recBean);
                    ((BaseActivity) getActivity()).baseCommon.openTagListActivity(tagName);
                }
                break;
            default:
                break;
        }

        // Runs after the switch for any adapter id. A View object is cast to TextView, so it must
        // be one, and only the tv_big and tv_back_to_home ids trigger an action.
        if (object instanceof View) {
            TextView tv = (TextView) object;
            if (tv.getId() == R.id.tv_big) {
                recBean.setButtonByName(AlbumDetailOnclickRecord.buttonQuanBuJinCai.byName);
                recBean.setButtonName(AlbumDetailOnclickRecord.buttonQuanBuJinCai.name);
                baseRecorder.clickLog(recBean);
                parentActivity.baseCommon.openActivity(OperaListActivity.class);
            } else if (tv.getId() == R.id.tv_back_to_home) {
                recBean.setButtonByName(AlbumDetailOnclickRecord.btnBackToMain.byName);
                recBean.setButtonName(AlbumDetailOnclickRecord.btnBackToMain.name);
                baseRecorder.clickLog(recBean);
                // The current activity is finished before home is opened; getActivity still
                // returns it because finish does not detach the fragment at once.
                getActivity().finish();
                ((BaseActivity) getActivity()).baseCommon.openHomeActivity();
            }
        }

    }

    /**
     * Fills the author grid with up to six albums for the given artist and album code. With five
     * or fewer it pads from the front of albumSysData until six, and whatever remains of
     * albumSysData goes to the recommend grid. For example, 3 artist albums and 10 system albums
     * give 3 + 3 in the author grid and 7 in the recommend grid.
     */
    public void getAuthorProduct(String mAlbumCodeCom, String artist) {
        ArtAboutProductRequest artAboutRequest = new ArtAboutProductRequest();
        artAboutRequest.setArtistCode(artist);
        artAboutRequest.setCurCode(mAlbumCodeCom);
        NetEntity.sendPostJson(Okhttps_host.Host_rop + "res/artist/albumlist", artAboutRequest, new BeanResponseCallback<ArtAboutProductResponse>(ArtAboutProductResponse.class) {
            @Override
            public void onSuccess(ArtAboutProductResponse result) {
                if (null == result || null == result.getPb() || null == result.getPb().getDataList())
                    return;
                if (result.getPb() == null || result.getPb().getDataList().size() <= 0) return;
                try {
                    List<AlbumVo> aboutArtistProduct = new ArrayList<>();
                    int size = result.getPb().getDataList().size();
                    if (size > 5) {
                        // Reached only with six or more albums, so subList(0, 6) always has six
                        // elements to take.
                        aboutArtistProduct.addAll(result.getPb().getDataList().subList(0, 6));
                    } else {
                        aboutArtistProduct.addAll(result.getPb().getDataList());
                        // 不足6个时用推荐系统的数据补齐
                        if (null != albumSysData && albumSysData.size() > 0) {
                            // Items are removed from albumSysData as they are used, so a padded
                            // album is not also shown in the recommend grid.
                            while (albumSysData.size() > 0 && aboutArtistProduct.size() < 6) {
                                aboutArtistProduct.add(albumSysData.get(0));
                                albumSysData.remove(0);
                            }
                        }
                    }
                    if (null != albumSysData && albumSysData.size() > 0)
                        mRecommendAdapter.setAddRecommend(albumSysData);
                    mAboutAuthorAdapter.setAddRecommend(aboutArtistProduct);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Gets system recommendations for the album and then calls getAuthorProduct. On a network
     * error getAuthorProduct still runs, with whatever albumSysData already holds. A successful
     * answer with no data does not call getAuthorProduct, so the author and recommend grids stay
     * empty.
     */
    public void getRecommendSys(AlbumResListResponse result) {
        RecommendSystemRequest param = new RecommendSystemRequest();
        param.setAlbumCode(result.getAlbum().getCode());
        NetEntity.sendPostJson("https://recommend.example/API_ROP/rec/album/get", param, new BeanResponseCallback<RecommendSystemResponse>(RecommendSystemResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                getAuthorProduct(result.getAlbum().getCode(),
                        result.getAlbum().getArtistCode());
            }

            @Override
            public void onSuccess(RecommendSystemResponse response) {
                if (response.getData() != null && response.getData().size() > 0) {
                    try {
                        // Must be stored before getAuthorProduct is called, because that method's
                        // answer reads albumSysData to pad the author grid and fill the recommend
                        // grid.
                        albumSysData = response.getData();
                        getAuthorProduct(result.getAlbum().getCode(),
                                result.getAlbum().getArtistCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
