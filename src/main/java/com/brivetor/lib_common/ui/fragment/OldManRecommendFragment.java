/*
 * Builds the elderly-mode home screen: a small video player, a row of top entry tiles, a row of
 * opera categories, a grid of albums from the first two categories, and a row of artists and
 * layout elements. onCreateView wires the views and adapters, then starts independent network
 * requests whose callbacks fill each adapter. Visibility drives playback: setUserVisibleHint and
 * onResume create the child player fragment and then pick an album from play history, falling back
 * to a recommendation, while onPause and a hidden hint remove it. The chosen album's sect seeds
 * the artist request, and mAlbumList, mSectList and requestCount are shared across the chained
 * category callbacks. Visible-item trackers and click listeners send exposure and click reports
 * through ReportManager.
 */
package com.brivetor.lib_common.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.BackToTopEvent;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.SearchAlbumPageResponse;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.SearchAlbumRequest;
import com.brivetor.lib_common.bean.req.SimilarRequest;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.record.MemberRecord;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.activity.ArtistDetailActivity2;
import com.brivetor.lib_common.ui.activity.FamousActivity;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.OldManArtistAdapter;
import com.brivetor.lib_common.ui.adapter.OldManLocalAdapter;
import com.brivetor.lib_common.ui.adapter.OldManSchemeAdapter;
import com.brivetor.lib_common.ui.adapter.OldManTopAdapter;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.RecyclerviewAdapterHelper;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.ScrollTipsTextView;
import com.brivetor.lib_common.view.SmoothVerticalScrollView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * 描述:    老年人模式首页
 */
public class OldManRecommendFragment extends BaseFragment implements View.OnClickListener, IFragmentKeyEventHandler {
    /**
     * Child player hosted in fl_video; initPlayer builds a new one each time and releasePlayer
     * removes it, so it stays null until the first visible initPlayer.
     */
    private NewWatchingVideoFragment mWatchingVideoFragment;
    private SmoothVerticalScrollView mNsvHome;
    private RoundedFrameLayout mRflVideo;
    private FrameLayout mFlVideo;
    private RecyclerView mRvTop;
    private RecyclerView mRvScheme;
    private RecyclerView mRvLocal;
    private RecyclerView mRvArtist;
    private OldManTopAdapter mOldManTopAdapter;
    private OldManSchemeAdapter mOldManSchemeAdapter;
    private OldManLocalAdapter mOldManLocalAdapter;
    private OldManArtistAdapter mOldManArtistAdapter;
    private TextView mTvBackTop;
    private TextView mTvOpenVip;
    private ScrollTipsTextView mTvName;
    private ImageView mIvAd;
    private RoundedFrameLayout mRflAd;
    /**
     * Id of the tab view for this fragment's navigation position; used as the up-focus target of
     * the video frame and the top row so D-pad up returns to the tab bar.
     */
    private int focusUpId;
    /**
     * Last vertical offset reported by the scroll view listener; onResume scrolls back to it.
     */
    private int mScrollY;
    /**
     * Latest value passed to setUserVisibleHint; onResume starts the player only when it is true.
     */
    private boolean mVisibleToUser;
    /**
     * Exposure tracker for the local album grid; replaced on each successful getSectOpera response
     * after the previous one is detached.
     */
    private VisibleItemTracker mVisibleItemTracker;
    /**
     * Album shown in the small player, taken from history or recommendation; the video click opens
     * it and getRecommendArtist reads its sect.
     */
    private AlbumVo mAlbumVo;//视频链接
    /**
     * Set by getAdData from the seventh extrecs entry; the ad click does nothing while it is null.
     */
    private ElementVo mAdelementVo;//广告
    /**
     * Categories from getSect, flagged entries first; indexes 0 and 1 feed the album grid.
     */
    private List<SectVo> mSectList;
    /**
     * Albums for the local grid, collected from up to two category requests and padded with empty
     * entries at positions 0 and 11.
     */
    private List<AlbumVo> mAlbumList = new ArrayList<>();
    /**
     * Counts successful getSectOpera responses in the current round; the second one triggers the
     * grid decision and resets it to 0.
     */
    private int requestCount = 0;
    private boolean isHide = true;
    /**
     * Copy of the padded album list handed to voice recognition on the Tmall channel; stays empty
     * until both category requests have produced 20 albums.
     */
    private List<AlbumVo> mVoiceRecognizeList = new ArrayList<>();
    /**
     * Exposure tracker for the category row; recreated on each getSect success after the old one
     * is detached.
     */
    private VisibleItemTracker albumVisibleItemTracker;

    /**
     * Inflates the layout, then initView creates the adapters before getData starts requests,
     * because every request callback calls refresh or set methods on those adapters.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager adds the returned view to the container
        // itself.
        this.rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_old_man_recommend, container, false);
        initView();
        getData();
        return this.rootView;
    }


    /**
     * Finds views, sets focus rules and listeners, and builds the adapters through
     * initRecyclerView; it needs the "navigation_postion" argument and a MainActivity parent for
     * the focus id.
     */
    private void initView() {
        mNsvHome = rootView.findViewById(R.id.sv_home);
        mRflVideo = rootView.findViewById(R.id.rfl_video);
        mFlVideo = rootView.findViewById(R.id.fl_video);
        mRvTop = rootView.findViewById(R.id.rv_top);
        mRvScheme = rootView.findViewById(R.id.rv_scheme);
        mRvLocal = rootView.findViewById(R.id.rv_local);
        mRvArtist = rootView.findViewById(R.id.rv_artist);
        mTvBackTop = rootView.findViewById(R.id.tv_back_top);
        mTvOpenVip = rootView.findViewById(R.id.tv_open_vip);
        mTvName = rootView.findViewById(R.id.tv_name);
        mIvAd = rootView.findViewById(R.id.iv_ad);
        mRflAd = rootView.findViewById(R.id.rfl_ad);

        // Pointing left and right focus back at the ad frame keeps D-pad left and right from
        // moving focus away from it.
        mRflAd.setNextFocusLeftId(mRflAd.getId());
        mRflAd.setNextFocusRightId(mRflAd.getId());

        mTvBackTop.setOnClickListener(this);
        mRflAd.setOnClickListener(this);
        mRflVideo.setOnClickListener(this);

        // The ad frame starts hidden; getAdData only loads its image or hides it again.
        mRflAd.setVisibility(View.GONE);

        // Reads the position stored by newInstance, so the fragment expects to be created through
        // newInstance and hosted by MainActivity, whose tab view supplies the id.
        int navigationPosition = getArguments().getInt("navigation_postion");
        focusUpId = ((MainActivity) parentActivity).mTabView.getChildId(navigationPosition);
        mRflVideo.setNextFocusUpId(focusUpId);

        // Stores the offset on each scroll so onResume can restore the same position.
        mNsvHome.setScrollViewListener((view, i, scrollY, i2, i3) -> {
            mScrollY = scrollY;
        });

        // The title label is visible only while the video frame has focus, and is raised above the
        // player so it is drawn on top.
        ViewHelper.setOnFocusChangeListener(mRflVideo, (view, hasFocus) -> {
            mTvName.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            mTvName.bringToFront();
            mTvName.setTextColor(hasFocus);
            mTvName.setMyFocus(hasFocus);
        });
        //初始化rv
        initRecyclerView();
    }

    @Keep
    public static OldManRecommendFragment newInstance(int navigationPosition, String name) {
        Bundle args = new Bundle();
        args.putInt("navigation_postion", navigationPosition);
        OldManRecommendFragment fragment = new OldManRecommendFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Starts three independent requests: top entry data, layout elements for the artist row, and
     * categories, which chain into the album grid; their callbacks can finish in any order.
     */
    private void getData() {
        getElementData();
        getScheme();
        getSect();
    }

    /**
     * Requests the home page and uses extrecs index 6 as the ad, preferring imageVA over imageVB;
     * a list of six or fewer entries hides the ad frame. Example: seven extrecs give the seventh
     * as the ad.
     */
    private void getAdData() {
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, new PageRequest(ConstantCommon.pageHome, ConstantValue.provinceId), new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                if (response != null && response.getPage() != null && response.getPage().getExtrecs() != null && response.getPage().getExtrecs().size() > 6) {
                    mAdelementVo = response.getPage().getExtrecs().get(6);
                    if (!TextUtils.isEmpty(mAdelementVo.getImageVA())) {
                        GlideUtils.loadPicture(mAdelementVo.getImageVA(), mIvAd);
                    } else if (!TextUtils.isEmpty(mAdelementVo.getImageVB())) {
                        GlideUtils.loadPicture(mAdelementVo.getImageVB(), mIvAd);
                    }
                } else {
                    mRflAd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the first top tile. When VIP can be received or the page is special, it requests page
     * PAGE_ID and shows its extrecs; an error, a non-success code or empty extrecs falls back to
     * getPosition10, which is also used directly in the other case.
     */
    private void getElementData() {
        if (ConstantCommon.isCanReceiveVIP() || ConstantCommon.isSpecialPage()) {
            PageRequest pageRequest = new PageRequest(ConstantCommon.PAGE_ID, null);
            String url = ConstantArg.getInstant().page_get(null);
            NetEntity.sendPostJson(url, pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    getPosition10();
                }

                @Override
                public void onSuccess(PageResponse response) {
                    if (response != null && response.getCode() == ConstantCode.code_success) {
                        if (response.getPage() == null || response.getPage().getExtrecs() == null || response.getPage().getExtrecs().isEmpty()) {
                            getPosition10();
                        } else {
                            mOldManTopAdapter.refresh(response.getPage().getExtrecs());
                        }
                    } else {
                        getPosition10();
                    }
                }
            });

        } else {
            getPosition10();
        }
    }

    /**
     * Asks the ad engine for ad position 10. On failure a single element with value "order" and
     * type "Android" is shown; on success the first popup is copied into a one-item list, and an
     * empty popup list leaves the adapter unchanged.
     */
    private void getPosition10() {

        CommonADEngine.getInstance().HaveAdPosition(10, new CommonADEngine.IAdResultListener() {

            @Override
            public void onFailed(String message) {
                List<ElementVo> list = new ArrayList<>();
                ElementVo vo = new ElementVo();
                vo.setEleValue("order");
                vo.setEleType("Android");
                list.add(vo);
                mOldManTopAdapter.refresh(list);
            }

            @Override
            public void onSuccess(PopupListResponse response) {
                if (response != null && response.getPopups() != null && !response.getPopups().isEmpty()) {

                    List<ElementVo> list = new ArrayList<>();
                    ElementVo vo = new ElementVo();
                    // Only eleId, eleValue, eleName, imageVA and eleType are copied from the
                    // popup, which is what the tile click passes to setSkip.
                    vo.setEleId(response.getPopups().get(0).getEleId());
                    vo.setEleValue(response.getPopups().get(0).getEleValue());
                    vo.setEleName(response.getPopups().get(0).getEleName());
                    vo.setImageVA(response.getPopups().get(0).getImageVA());
                    vo.setEleType(response.getPopups().get(0).getEleType());
                    list.add(vo);
                    mOldManTopAdapter.refresh(list);
                }
            }
        });
    }

    /**
     * 获取板式数据
     */
    private void getScheme() {
        // Requests the SCHEME_CODE page and passes the whole response to the artist adapter;
        // artist-row clicks at positions 8 to 12 read its scheme elements by index.
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, new PageRequest(ConstantCommon.SCHEME_CODE, ConstantValue.provinceId), new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                if (response != null && response.getPage() != null && response.getPage().getPagerecs() != null) {
                    mOldManArtistAdapter.setSchemeData(response);
                }
            }
        });
    }

    /**
     * Builds the category request: the province is sent unless the app name contains "ott" or the
     * province id is "100", in which case the client IP is sent instead.
     */
    private void getSect() {
        OperaCategoryRequest typeSectRequest = new OperaCategoryRequest();
        if (!ConstantCommon.app.contains("ott") && !"100".equalsIgnoreCase(ConstantValue.provinceId)) {
            typeSectRequest.setProvince(ConstantValue.provinceId);
        } else {
            typeSectRequest.setIp(ConstantValue.cip);
        }
        typeSectRequest.setType("opera");
        typeSectRequest.setProject(ConstantValue.project);
        typeSectRequest.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(RequestUrl.SELECTED_USER, typeSectRequest, new BeanResponseCallback<OperaCategoryResponse>(OperaCategoryResponse.class) {
            @Override
            public void onSuccess(OperaCategoryResponse response) {
                // Two passes order the list: entries with isset 1 first, then isset 0, both
                // skipping empty codes; other isset values are left out. Example: [A(0), B(1),
                // C(1)] becomes [B, C, A].
                if (response != null && response.getData() != null) {
                    mSectList = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (1 == response.getData().get(i).getIsset() && !TextUtils.isEmpty(response.getData().get(i).getCode())) {
                            mSectList.add(response.getData().get(i));
                        }
                    }

                    for (int i = 0; i < response.getData().size(); i++) {
                        if (0 == response.getData().get(i).getIsset() && !TextUtils.isEmpty(response.getData().get(i).getCode())) {
                            mSectList.add(response.getData().get(i));
                        }
                    }
                    // The category row gets at most the first six entries, while the local adapter
                    // receives the full list.
                    if (mSectList.size() > 6) {
                        List subList = mSectList.subList(0, 6);
                        mOldManSchemeAdapter.setSectData(subList);
                    } else {
                        mOldManSchemeAdapter.setSectData(mSectList);
                    }
                    mOldManLocalAdapter.setSectData(mSectList);
                    //获取热门分类戏曲
                    mAlbumList.clear();
                    // Only the first category is requested here; getSectOpera requests the second
                    // after the first succeeds.
                    if (!mSectList.isEmpty()) {
                        getSectOpera(mSectList.get(0));
                    }
                    //监听可见项进行曝光上报
                    if (albumVisibleItemTracker != null) {
                        // The old tracker is detached so repeated successes do not leave two
                        // trackers reporting on mRvScheme.
                        albumVisibleItemTracker.detach();
                    }
                    albumVisibleItemTracker = new VisibleItemTracker();
                    albumVisibleItemTracker.setOnVisibleItemsChangedListener((positions, itemIds) -> {
                        for (int code : positions) {
                            // The list is read from the adapter on each callback, so it follows
                            // later setSectData calls.
                            List<SectVo> mSectData = mOldManSchemeAdapter.getSectData();
                            // Visible position p shows sect p - 1, so position 0 and positions
                            // past the list are skipped.
                            if (mSectData == null || mSectData.isEmpty() || code - 1 < 0 || code - 1 >= mSectData.size())
                                continue;
                            SectVo sectVo = mSectData.get(code - 1);
                            ReportManager.getInstance().reportElementNamePv(ReportConstant.Featured_Opera.getKey(), sectVo.getName());
                        }
                    });
                    albumVisibleItemTracker.attachToRecyclerView(mRvScheme);
                }
            }
        });
    }

    /**
     * Requests the first page of up to 100 play-history entries of resType 5; entry 0 plays in the
     * small player. An empty list or a request error falls back to playRecommend.
     */
    private void getUserPlayHisResList() {
        PlayHisResListRequest request = new PlayHisResListRequest();
        request.setProject(ConstantValue.project);
        request.setNodeCode(ConstantValue.nodeCode);
        request.setPageSize(100);
        request.setCur(1);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());

        String url = ConstantArg.getInstant().reslist("");
        NetEntity.sendPostJson(url, request, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                playRecommend();
            }

            @Override
            public void onSuccess(HistoryListResponse response) {
                if (response != null && response.getAlbumBean() != null && response.getAlbumBean().getDataList() != null && response.getAlbumBean().getDataList().size() > 0) {
                    mAlbumVo = response.getAlbumBean().getDataList().get(0);
                    // Plays the history album from offset 0.
                    mWatchingVideoFragment.playLittleVideo(SectType.type_album, mAlbumVo.getCode(), 0);

                    CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                            .setContentType("戏曲")
                            .setContentId(mAlbumVo.getCode())
                            .setContentTitle(mAlbumVo.getName())
                            .setAlbumId(mAlbumVo.getCode())
                            .setAlbumName(mAlbumVo.getName())
                            .setCategoryName("")
                            .setAuthorId(mAlbumVo.getArtistCode())
                            .setAuthorName(mAlbumVo.artistName)
                            .setAuthorType("")
                            .build();
                    ReportManager.getInstance().reportPv(ReportConstant.Featured_Videos.getKey(), "", ReportConstant.Featured_Videos.getPositionName(), mAlbumVo.getName(), customBusinessInfo);
                    // The reported position is read from the player right after playLittleVideo is
                    // called.
                    ReportManager.getInstance().reportPlay(ReportConstant.Featured_Videos.getKey(), mWatchingVideoFragment.getPlayerManager().getCurrentPosition()
                            + "", ReportConstant.Featured_Videos.getPositionName(), mAlbumVo.getName(), customBusinessInfo);
                    // The artist request needs mAlbumVo.sect, so it starts only after an album is
                    // chosen.
                    getRecommendArtist();

                } else {
                    playRecommend();
                }
            }
        });
    }


    /**
     * Swaps in a fresh child player and then loads history to pick an album; runs on each resume
     * while visible and each time the hint turns true. It returns early when the fragment is not
     * added or fl_video is missing, because child transactions need an attached fragment with its
     * view.
     */
    private void initPlayer() {
        if (!isAdded()) return;
        if (rootView == null || rootView.findViewById(R.id.fl_video) == null) return;
        try {

            // The old instance is removed before a new one is built so only one player fragment
            // holds fl_video.
            if (mWatchingVideoFragment != null) {
                getChildFragmentManager().beginTransaction().remove(mWatchingVideoFragment).commit();
            }

            // The builder receives the VIP-tip and title labels so the child player can update
            // them.
            mWatchingVideoFragment = NewWatchingVideoFragment.Builder.builder()
                    .setMTvOpenVipTips(mTvOpenVip)
                    .setMTvName(mTvName)
                    .build();
            getChildFragmentManager().beginTransaction().replace(R.id.fl_video, mWatchingVideoFragment).commit();
            if (null != mWatchingVideoFragment) {
                mWatchingVideoFragment.setVisibleToUser(true);
            }
        } catch (Exception ex) {
        }
        // Runs even when the transaction block threw, since the catch is empty; the callbacks then
        // use whatever mWatchingVideoFragment holds.
        getUserPlayHisResList();
    }


    /**
     * Creates the four adapters through the helper, each bound to its RecyclerView, and maps click
     * positions to actions.
     */
    private void initRecyclerView() {
        mOldManTopAdapter = RecyclerviewAdapterHelper.getDefault().setOldManTopAdapter(mRvTop);
        // initView sets focusUpId before calling this method, so the top row gets the tab id.
        mOldManTopAdapter.setFocusUpId(focusUpId);
        // Top row: position 0 with a bean skips using its type and value, 1 opens famous artists,
        // 2 opens favorites or the login page for non-members, and any other case, including
        // position 0 with a null bean, opens history. The click record uses position + 2 in group
        // 5.
        mOldManTopAdapter.setOnItemClickListener((view, bean, position) -> {
            if (position == 0 && bean != null) {
                ElementVo vo = (ElementVo) bean;
                ((BaseActivity) getActivity()).baseCommon.setSkip(vo.getEleType(), vo.getEleValue(), 1);
                ReportManager.getInstance().reportElementNameClick(ReportConstant.Featured_TOPbanner.getKey(), "开通会员");
            } else if (position == 1) {
                ((BaseActivity) getActivity()).baseCommon.openActivity(FamousActivity.class);
                ReportManager.getInstance().reportElementNameClick(ReportConstant.Featured_TOPbanner.getKey(), "名家大腕");
            } else if (position == 2) {
                if (!UserConfig.isMember()) {
                    MemberDelegate.open2LoginWeb(context, false);
				} else {
                    if (ConstantCommon.isOldMan()) {
                        // Old-man mode logs a different record for the favorites button; page 1
                        // selects the favorites tab, while history uses page 0.
                        toWhere(HistoryAndCollectWithVpActivity.class, MemberRecord.buttonFavoriteBtnOfOldModel, true,1);
                    } else {
                        toWhere(HistoryAndCollectWithVpActivity.class, MemberRecord.buttonFavoriteBtn, true,1);
                    }
                    ReportManager.getInstance().reportElementNameClick(ReportConstant.Featured_TOPbanner.getKey(), "我的收藏");
                }
            } else {
                toWhere(HistoryAndCollectWithVpActivity.class, MemberRecord.buttonHistoryBtn, true,0);
                ReportManager.getInstance().reportElementNameClick(ReportConstant.Featured_TOPbanner.getKey(), "历史播放");
            }
            ((BaseActivity) getActivity()).setPageOnClickRecord(position + 2, 5);
        });
        //上报顶部入口曝光
        ReportManager.getInstance().reportElementNamePv(ReportConstant.Featured_TOPbanner.getKey(), "开通会员");
        // Exposure for the four top entries is reported once when the adapters are created, before
        // any data arrives.
        ReportManager.getInstance().reportElementNamePv(ReportConstant.Featured_TOPbanner.getKey(), "名家大腕");
        ReportManager.getInstance().reportElementNamePv(ReportConstant.Featured_TOPbanner.getKey(), "我的收藏");
        ReportManager.getInstance().reportElementNamePv(ReportConstant.Featured_TOPbanner.getKey(), "历史播放");


        // Category row: position 0 holds no category, positions 1 to 6 map to sect position − 1,
        // and 7 or more are ignored. Example: position 3 opens sect index 2 and records click
        // index 8 in group 11.
        mOldManSchemeAdapter = RecyclerviewAdapterHelper.getDefault().setOldManSchemeAdapter(mRvScheme);
        mOldManSchemeAdapter.setOnItemClickListener((view, bean, position) -> {
            if (position < 7) {
                List<SectVo> mSectData = mOldManSchemeAdapter.getSectData();
                if (mSectData == null || mSectData.isEmpty() || position - 1 < 0 || mSectData.size() <= position - 1)
                    return;
                ((BaseActivity) getActivity()).setPageOnClickRecord(position + 5, 11);
                ReportManager.getInstance().reportElementNameClick(ReportConstant.Featured_Opera.getKey(), mSectData.get(position - 1).getName());
                ((MainActivity) getActivity()).baseCommon.openOperaListActivity(mSectData.get(position - 1).getCode());
            }
        });

        mOldManLocalAdapter = RecyclerviewAdapterHelper.getDefault().setOldManLocalAdapter(mRvLocal);
        // Local grid: positions 10 and 21 open the category list for sects 0 and 1; other
        // positions open the album. Positions below 10 record position + 12 in group 21, higher
        // ones position + 11 in group 31. Example: position 5 records 17, position 15 records 26.
        mOldManLocalAdapter.setOnItemClickListener((view, bean, position) -> {

            if (position != 10 && position != 21) {
                if (bean != null) {
                    AlbumVo vo = (AlbumVo) bean;
                    ((BaseActivity) getActivity()).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, vo.getCode(), 0, 0, 0, vo.getSect());
                    //第二位
                    if (position < 10) {
                        ((BaseActivity) getActivity()).setPageOnClickRecord(position + 12, 21);
                    } else {
                        //第三位
                        ((BaseActivity) getActivity()).setPageOnClickRecord(position + 11, 31);
                    }

                    CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                            .setContentType("戏曲")
                            .setContentId(vo.getCode())
                            .setContentTitle(vo.getName())
                            .setAlbumId(vo.getCode())
                            .setAlbumName(vo.getName())
                            .setCategoryName("")
                            .setAuthorId(vo.getArtistCode())
                            .setAuthorName(vo.artistName)
                            .setAuthorType("")
                            .build();
                    ReportManager.getInstance().reportClick(ReportConstant.Featured_Local.getKey(), "", String.format("%s_%s", ReportConstant.Featured_Local.getPositionName(), vo.getSect()), vo.getName(), customBusinessInfo);
                }
            } else {
                // Uses the category row's list, whose first two entries are the categories that
                // filled the grid's two halves.
                List<SectVo> mSectData = mOldManSchemeAdapter.getSectData();
                if (mSectData == null || mSectData.isEmpty()) return;
                ((MainActivity) getActivity()).baseCommon.openOperaListActivity(mSectData.get(position == 10 ? 0 : 1).getCode());
                SectVo sectVo = mSectData.get(position == 10 ? 0 : 1);
                CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                        .setContentType("戏曲")
                        .setContentId(sectVo.getCode())
                        .setContentTitle(sectVo.getName())
                        .setAlbumId(sectVo.getCode())
                        .setAlbumName(sectVo.getName())
                        .setCategoryName("")
                        .setAuthorId("")
                        .setAuthorName("")
                        .setAuthorType("")
                        .build();
                ReportManager.getInstance().reportPv(ReportConstant.Featured_Local.getKey(), "", ReportConstant.Featured_Local.getPositionName(), sectVo.getName(), customBusinessInfo);
            }
        });

        // Artist row: position 13 opens all schemes, positions below 7 open artist detail with
        // click index position + 32, and positions 8 to 12 map to scheme elements 0 to 4 through
        // position − 8. Example: position 10 gives element 2; position 7 gives −1 and is skipped.
        mOldManArtistAdapter = RecyclerviewAdapterHelper.getDefault().setOldManArtistAdapter(mRvArtist);
        mOldManArtistAdapter.setOnItemClickListener((view, bean, position) -> {
            if (position == 13) {
                ((BaseActivity) getActivity()).baseCommon.openAllSchemeActivity("");
            } else if (position < 7) {
                ArtistVo data = (ArtistVo) bean;
                if (data != null) {
                    ArtistDetailActivity2.start(context, data.getCode());
                    ((BaseActivity) getActivity()).setPageOnClickRecord(position + 32, 38);
                }
            } else {
                // Positions above 12 and an empty artist list end the click here.
                if (position > 12 || mOldManArtistAdapter.getDatas() == null || mOldManArtistAdapter.getDatas().isEmpty())
                    return;
                int index = position - 4 - 4;
                if (index >= 0 && mOldManArtistAdapter.getSchemeData().size() > index) {
                    ElementVo vo = mOldManArtistAdapter.getSchemeData().get(index);
                    if (vo != null) {
                        ((BaseActivity) getActivity()).baseCommon.setSkip(vo.getEleType(), vo.getEleValue(), 1);
                        if (ConstantCommon.isOldMan()) {
                            ((BaseActivity) getActivity()).setPageOnClickRecord(position + 32, 44);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fallback when history is empty or fails: plays the first recommended album and then loads
     * artists; a response whose data is null or empty does nothing.
     */
    private void playRecommend() {
        RecommendProcess recommendProcess = new RecommendProcess();
        recommendProcess.recommendAlbum(ConstantValue.project, UserIdUtil.getCurrentId(), new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse response) {
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    mAlbumVo = response.getAlbums().get(0);
                    mWatchingVideoFragment.playLittleVideo(SectType.type_album, mAlbumVo.getCode(), 0);
                    getRecommendArtist();
                }
            }
        });
    }


    /**
     * commitAllowingStateLoss is used because this runs from onPause and hint changes, which can
     * come after state is saved. The field keeps the removed instance, and initPlayer removes it
     * again before replacing.
     */
    private void releasePlayer() {
        if (mWatchingVideoFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mWatchingVideoFragment).commitAllowingStateLoss();
        }
    }


    /**
     * Fallback used when two category pages did not give exactly 20 albums: tops mAlbumList up to
     * 20 with recommended albums, then inserts empty entries at 0 and 11. Example: 14 category
     * albums plus 10 recommendations stop at 20 and become 22.
     */
    private void requestRecommendAlbum() {
        RecommendProcess recommendProcess = new RecommendProcess();
        recommendProcess.recommendAlbum(ConstantValue.project, UserIdUtil.getCurrentId(), new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse albumListResponse) {
                if (albumListResponse != null && albumListResponse.getData() != null && albumListResponse.getData().size() > 0) {
                    for (int i = 0; i < albumListResponse.getData().size(); i++) {
                        if (mAlbumList.size() == 20) break;
                        mAlbumList.add(albumListResponse.getData().get(i));
                    }
                    mAlbumList.add(0, new AlbumVo());
                    mAlbumList.add(11, new AlbumVo());
                    mOldManLocalAdapter.refresh(mAlbumList);
                }
            }
        });
    }


    /**
     * Key events are not consumed here, so the activity handles them.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * On BACK release the scroll view jumps to the top; returning false lets back handling
     * continue.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent dispatchKeyEvent) {
        if (dispatchKeyEvent.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == dispatchKeyEvent.getKeyCode()) {
            if (mNsvHome != null) {
                mNsvHome.scrollTo(0, 0);
            }
        }
        return false;
    }

    /**
     * Restores the saved scroll offset, hides the VIP tip, and rebuilds the player only while the
     * fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        mNsvHome.smoothScrollTo(0, mScrollY);
        mTvOpenVip.setVisibility(View.GONE);
        if (mVisibleToUser) {
            initPlayer();
        }

    }


    /**
     * Resumes a paused player when any part of the video frame is visible inside the scroll view,
     * and pauses a started one when the frame is scrolled fully out of view.
     */
    private void playOrPauseVideo() {
        if (mNsvHome == null) return;
        if (mWatchingVideoFragment == null || mWatchingVideoFragment.playerService == null)
            return;
        Rect rect = new Rect();
        // getLocalVisibleRect overwrites the rect with the visible part of the frame; only its
        // boolean result is used.
        mNsvHome.getHitRect(rect);
        // rect位于可见范围内
        if (mRflVideo.getLocalVisibleRect(rect)) {
            if (PlayerManager.player_state_paused == mWatchingVideoFragment.playerService.getPlayerState()) {
                mWatchingVideoFragment.startMedia();
            }
        } else {
            if (PlayerManager.player_state_started == mWatchingVideoFragment.playerService.getPlayerState()) {
                mWatchingVideoFragment.pauseMedia();
            }
        }
    }

    /**
     * Becoming visible builds a fresh player and hidden removes it. On the Tmall channel it also
     * posts an event whose callback returns the live voice list, so albums added after posting are
     * seen by later callbacks.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Loger.e("setUserVisibleHint" + isVisibleToUser);
        this.mVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            initPlayer();
        } else {
            releasePlayer();
        }
        if (ChannelDetector.getInstance().isTmallcc() && mVoiceRecognizeList != null) {
            //向语音识别提供当前可见的数据
            EventBus.getDefault().post(new AopMethodEvent<>("LYH_WHAT_YOU_SEE_YOU", new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
                @Override
                public List<AlbumVo> callback(String key) {
                    Loger.e("xiao---hint-old--" + mVoiceRecognizeList.size());
                    return mVoiceRecognizeList;
                }
            }));
        }

    }


    /**
     * The player is removed on each pause; onResume rebuilds it when the fragment is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        //release
        releasePlayer();
    }

    /**
     * Back-to-top posts an event; the ad frame skips using the ad element's type, value and
     * resType; the video frame opens the full player for mAlbumVo and reports the click, doing
     * nothing before an album is chosen.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_back_top == v.getId()) {
            EventBus.getDefault().post(new BackToTopEvent());
        } else if (R.id.rfl_ad == v.getId()) {
            if (mAdelementVo != null) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.baseCommon.setSkip(mAdelementVo.getEleType(), mAdelementVo.getEleValue(), mAdelementVo.getResType());
                ((BaseActivity) getActivity()).setPageOnClickRecord(39, 39);
            }
        } else if (R.id.rfl_video == v.getId()) {
            if (mAlbumVo == null) return;
            ((BaseActivity) getActivity()).setPageOnClickRecord(1, 1);
            ((BaseActivity) getActivity()).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, mAlbumVo.getCode(), 0, 0, 0, mAlbumVo.getSect());

            CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                    .setContentType("戏曲")
                    .setContentId(mAlbumVo.getCode())
                    .setContentTitle(mAlbumVo.getName())
                    .setAlbumId(mAlbumVo.getCode())
                    .setAlbumName(mAlbumVo.getName())
                    .setCategoryName("")
                    .setAuthorId(mAlbumVo.getArtistCode())
                    .setAuthorName(mAlbumVo.artistName)
                    .setAuthorType("")
                    .build();
            ReportManager.getInstance().reportClick(ReportConstant.Featured_Videos.getKey(), "", ReportConstant.Featured_Videos.getPositionName(), mAlbumVo.getName(), customBusinessInfo);

        }
    }

    /**
     * Requests up to 50 artists of the album's sect with displayType 5; at least six are needed,
     * the first six are kept and empty entries are added at 0 and 7 to make eight. Fewer than six,
     * or no album yet, hides the row.
     */
    public void getRecommendArtist() {
        if (mAlbumVo == null) {
            mRvArtist.setVisibility(View.GONE);
            return;
        }
        SimilarRequest request = new SimilarRequest();
        request.cur = 1;
        request.pageSize = 50;
        request.sect = mAlbumVo.sect;
        request.displayType = 5;
        request.project = ConstantValue.project;

        NetEntity.sendPostJson(RequestUrl.GET_ARTILS, request, new BeanResponseCallback<ArtistListResponse>(ArtistListResponse.class) {
            @Override
            public void onSuccess(ArtistListResponse response) {
                if (response != null && response.getPb() != null && response.getPb().getDataList() != null && response.getPb().getDataList().size() >= 6) {

                    List<ArtistVo> mRightList = new ArrayList<>();
                    if (response.getPb().getDataList().size() > 6) {
                        mRightList.addAll(response.getPb().getDataList().subList(0, 6));
                    } else {
                        mRightList.addAll(response.getPb().getDataList());
                    }
                    // The empty entries at 0 and 7 match the click mapping, where 1 to 6 are
                    // artists.
                    mRightList.add(0, new ArtistVo());
                    mRightList.add(7, new ArtistVo());
                    //已有数据时，仅在新数据不含当前首位名家时刷新
                    if (mOldManArtistAdapter.getDatas() != null && mOldManArtistAdapter.getDatas().size() > 0) {
                        // Index 1 is the first real artist after the placeholder. If its code is
                        // in the new list the current list is kept. Example: current first artist
                        // X, new codes contain X, so no refresh happens.
                        String staicCode = mOldManArtistAdapter.getDatas().get(1).getCode();
                        List<String> dymicCodes = new ArrayList<>();
                        for (ArtistVo vo : mRightList) {
                            dymicCodes.add(vo.getCode());
                        }
                        if (dymicCodes.contains(staicCode) == false) {
                            mOldManArtistAdapter.refresh(mRightList);
                        }
                    } else {
                        mOldManArtistAdapter.refresh(mRightList);
                    }
                    // The row is shown whether or not the list was refreshed.
                    mRvArtist.setVisibility(View.VISIBLE);
                } else {
                    mRvArtist.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 根据分类code获取分类戏曲
     *
     * @param sect
     */
    public void getSectOpera(SectVo sect) {
        // Requests the first page of 10 albums for one category. Each success increments
        // requestCount; the first starts the second category when one exists, and the second
        // decides how the grid is filled. A response with no albums does not count.
        SearchAlbumRequest searchAlbumRequest = new SearchAlbumRequest();
        searchAlbumRequest.cur = 1;
        searchAlbumRequest.pageSize = 10;
        searchAlbumRequest.sect = new String[]{sect.getCode()};
        searchAlbumRequest.setItem(ConstantCommon.projectItem);
        NetEntity.sendPostJson(RequestUrl.GET_OPERA_ALBUM, searchAlbumRequest, new BeanResponseCallback<SearchAlbumPageResponse>(SearchAlbumPageResponse.class) {
            @Override
            public void onSuccess(SearchAlbumPageResponse response) {
                if (response != null && response.getPb() != null && response.getPb().getDataList() != null && response.getPb().getDataList().size() > 0) {
                    mAlbumList.addAll(response.getPb().getDataList());
                    requestCount++;
                    if (requestCount == 1 && mSectList.size() > 1) {
                        getSectOpera(mSectList.get(1));
                    }
                    if (requestCount == 2) {
                        // Two full pages give 20 albums; empty entries at 0 and 11 then place the
                        // first category's albums at 1 to 10 and the second's at 12 to 21. Any
                        // other count goes to requestRecommendAlbum.
                        if (mAlbumList.size() == 20) {
                            mAlbumList.add(0, new AlbumVo());
                            mAlbumList.add(11, new AlbumVo());
                            mOldManLocalAdapter.refresh(mAlbumList);
                            //天猫语音获取数据
                            if (ChannelDetector.getInstance().isTmallcc() && mVoiceRecognizeList != null) {
                                // The voice list receives the padded grid list, placeholders
                                // included.
                                mVoiceRecognizeList.clear();
                                mVoiceRecognizeList.addAll(mAlbumList);
                            }
                        } else {
                            requestRecommendAlbum();
                        }
                        // Resetting lets the next getSect round count from zero.
                        requestCount = 0;
                    }

                    //监听可见项进行曝光上报
                    if (mVisibleItemTracker != null) {
                        mVisibleItemTracker.detach();
                    }
                    // The tracker is rebuilt on each success, so one already exists after the
                    // first category even before the grid is refreshed.
                    mVisibleItemTracker = new VisibleItemTracker();
                    mVisibleItemTracker.setOnVisibleItemsChangedListener((positions, itemIds) -> {
                        for (int code : positions) {
                            // Positions 0 and 11 are the empty entries; 10 and 21 report category
                            // exposure using the same index choice as the click listener.
                            if (code == 0 || code == 11) continue;
                            if (code == 10 || code == 21) {
                                List<SectVo> mSectData = mOldManSchemeAdapter.getSectData();
                                if (mSectData == null || mSectData.isEmpty()) continue;
                                SectVo sectVo = mSectData.get(code == 10 ? 0 : 1);
                                CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                                        .setContentType("戏曲")
                                        .setContentId(sectVo.getCode())
                                        .setContentTitle(sectVo.getName())
                                        .setAlbumId(sectVo.getCode())
                                        .setAlbumName(sectVo.getName())
                                        .setCategoryName("")
                                        .setAuthorId("")
                                        .setAuthorName("")
                                        .setAuthorType("")
                                        .build();
                                ReportManager.getInstance().reportPv(ReportConstant.Featured_Local.getKey(), "", ReportConstant.Featured_Local.getPositionName(), sectVo.getName(), customBusinessInfo);

                            } else {
                                // Other positions report the album the local adapter holds at that
                                // position, tagged with its sect in the position name.
                                AlbumVo item = mOldManLocalAdapter.getItem(code);

                                CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo.Builder()
                                        .setContentType("戏曲")
                                        .setContentId(item.getCode())
                                        .setContentTitle(item.getName())
                                        .setAlbumId(item.getCode())
                                        .setAlbumName(item.getName())
                                        .setCategoryName("")
                                        .setAuthorId(item.getArtistCode())
                                        .setAuthorName(item.artistName)
                                        .setAuthorType("")
                                        .build();
                                ReportManager.getInstance().reportPv(ReportConstant.Featured_Local.getKey(), "", String.format("%s_%s", ReportConstant.Featured_Local.getPositionName(), item.getSect()), item.getName(), customBusinessInfo);

                            }
                        }
                    });
                    mVisibleItemTracker.attachToRecyclerView(mRvLocal);
                }
            }
        });
    }

    /**
     * Logs the click first: the five listed record names use the one-argument clickRecord, others
     * are tagged "MemberPage". Without the member check it opens c directly; with it, non-members
     * get the login page, members with page not −1 open HistoryAndCollectWithVpActivity on that
     * tab, and page −1 opens c.
     */
    private void toWhere(Class c, MemberRecord record, boolean isCheckMember, int page) {
        if (TextUtils.equals(record.name, "lyh08004")
                || TextUtils.equals(record.name, "lyh08005")
                || TextUtils.equals(record.name, "lyh08006")
                || TextUtils.equals(record.name, "lyh08009")
                || TextUtils.equals(record.name, "lyh08012")) {
            ((MainActivity) getActivity()).clickRecord(record);
        } else {
            ((MainActivity) getActivity()).clickRecord(record, "MemberPage");
        }
        if (!isCheckMember) {
            ((MainActivity) getActivity()).baseCommon.openActivity(c);
        } else {
            if (!UserConfig.isMember()) {
                MemberDelegate.open2LoginWeb(getActivity(), false);
            } else {
                if (page != -1) {
                    // The intent targets HistoryAndCollectWithVpActivity whatever c is; CLEAR_TOP
                    // reuses an existing instance in the task, and "page_id" selects its tab.
                    Intent intent = new Intent(context, HistoryAndCollectWithVpActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("page_id", page);
                    ((MainActivity) getActivity()).baseCommon.openActivity(intent);
                } else {
                    ((MainActivity) getActivity()).baseCommon.openActivity(c);
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Both trackers are detached before the view is destroyed so they stop listening to
        // RecyclerViews that are going away.
        if (mVisibleItemTracker != null) {
            mVisibleItemTracker.detach();
        }
        if (albumVisibleItemTracker != null) {
            albumVisibleItemTracker.detach();
        }
        super.onDestroyView();
    }


}
