/*
 * Builds an album detail screen for focus-driven navigation: a header with cover, name,
 * description, free tag and action buttons, a horizontal episode list, a tag grid, a "guess you
 * like" grid with related artists, and a recommendation strip. `onCreateView` binds views and
 * configures adapters and layout managers; `lazyFetchData` then starts independent network
 * requests whose callbacks fill those adapters in whatever order they arrive. The resource-list
 * callback is the hub: it stores the album and its first resource, triggers the artist fetch and
 * the favourite check, and fills the header. Clicks and adapter item clicks are logged through
 * `BaseRecorder` and then routed to playback, purchase, login, search or other detail screens.
 * Favourite state is kept as a list of album codes that is rebuilt from the server and patched
 * after each add or delete.
 */
package com.brivetor.lib_common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common._base.universal.BaseRecorder;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.AlbumListResponse;
import com.brivetor.lib_common.bean.AlbumPageInfo;
import com.brivetor.lib_common.bean.AlbumResListResponse;
import com.brivetor.lib_common.bean.CopyWritingResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.RecommendAlbumListResponse;
import com.brivetor.lib_common.bean.ResLastPlayProcessResponse;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.req.AlbumResListRequest;
import com.brivetor.lib_common.bean.req.CopyWritingRequest;
import com.brivetor.lib_common.bean.req.LastPlayResRequest;
import com.brivetor.lib_common.bean.req.LocalHotAlbumRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.SplendidAlbumRequest;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.SectConstant;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.IROPDataSource;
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
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.OperaListActivity;
import com.brivetor.lib_common.ui.adapter.AlbumRecomArtistAdapter;
import com.brivetor.lib_common.ui.adapter.AlbumRecommendAdapter;
import com.brivetor.lib_common.ui.adapter.AlbumTagTitleAdapter;
import com.brivetor.lib_common.ui.adapter.CollectionAdapter;
import com.brivetor.lib_common.ui.adapter.LocalRedAdapter;
import com.brivetor.lib_common.ui.adapter.NewOperaTypeAdapter;
import com.brivetor.lib_common.ui.adapter.OperaTypeAdapter;
import com.brivetor.lib_common.ui.adapter.SchemeAdapter;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.ui.epg.EPGWebviewActivity;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.ui.home.ViewPagerCurrent;
import com.brivetor.lib_common.utils.CenterLinearLayoutManager;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.SpaceItemDecoration;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.libsearch.act.SearchActivity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import tv.prisazo.cn.libfocuslayout.leanback.flexbox.FlexboxLayoutManager;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.libfocuslayout.mvp.DataView;

import target.ResourceTarget;

import type.SectType;

/**
 * Implements several adapter listener interfaces that share the `onItemClick(Object, int, String)`
 * shape, so every adapter reports clicks into one method and the `type` string chooses the branch.
 */
public class AlbumDetailsFragment_NoUse_Two extends BaseAppFragment implements View.OnFocusChangeListener, CollectionAdapter.OnItemListenerAdapter, View.OnClickListener, AlbumRecomArtistAdapter.OnItemListenerAdapter, LocalRedAdapter.OnItemListenerAdapter, OperaTypeAdapter.OnItemListenerAdapter, AlbumTagTitleAdapter.OnItemListenerAdapter, NewOperaTypeAdapter.OnItemListenerAdapter, AlbumRecommendAdapter.OnItemListenerAdapter {
    /**
     * Argument key for the album code; `initData` copies it into `mAlbumCode`, which every
     * album-specific request and the playback calls use.
     */
    public static final String KEY_ALBUM_CODE = "key_album_code";
    /**
     * Type tag handed to `CollectionAdapter` at construction; the adapter passes it back as the
     * click type, which is matched by the `COLLECTION` case in `onItemClick`.
     */
    private final String COLLECTION = "Collection";
    private RecyclerView rvScheme;
    private SchemeAdapter mSchemeAdapter;
    private RecyclerView mAllCollectionGridView;
    private RecyclerView mLocalRedGridview;
    private RelativeLayout rlRecommend;//精彩推荐
    private TextView tv_other_album;//其他剧集
    private LinearLayout llOtherAlbum;//其他剧集
    private TextView tvPlay, tvOpenvip, tvCollection, tvMore;
    private CollectionAdapter mCollAAdapter;
    private LocalRedAdapter mLocalRedAdapter;
    private RecyclerView dvGridViewRecommend;
    private AlbumRecommendAdapter mRecommendAdapter;
    /**
     * Merged "guess you like" list: local hot albums are appended first, then backend
     * recommendations, and the whole list is passed to `mLocalRedAdapter`.
     */
    List<AlbumVo> albumList = new ArrayList<>();
    private FamousListPresenter mArtistPresenter;
    /**
     * Created with the fragment; `getNetData` attaches four request/view pairs to it
     * (recommendations, resource list, last-play info), and `onDestroy` calls its `onDestroy`.
     */
    private AlbumDetailPresenter mPresenter = new AlbumDetailPresenter();

    private View mRootView;
    private String mAlbumCode;
    private ImageView albumImageUrl, vipImageUrl;
    private View rfImageUrl, rfVipImage;
    private TextView tvAlbumName, tvAlbumInfo, tv_artist_info;
    private AlbumVo album;
    /**
     * Last playback position for this album; stays null until `getResInfo` answers, and `onClick`
     * then falls back to sort 0 and progress 0.
     */
    private ResLastPlayProcessResponse resLastPlayProcessResponse;
    /**
     * First resource of the album, or null when the list is empty; a non-null value is the
     * precondition for `getCollectData` and for the favourite toggle.
     */
    private AlbumResVo mAlbumResVo;
    private RequestOptions options;
    private View ll_main_head;
    private View icon_2play;
    private BaseRecorder baseRecorder;
    private NestedScrollView mScrollview;
    private LinearLayout llLocalRed;
    private RelativeLayout rlTag;
    private int scrollHeight;
    /**
     * Ad element taken from the ad page; while null, a click on the ad view does nothing.
     */
    private ElementVo mADElement;
    private View tv_search, tv_history, tv_favourite;
    private TextView tv_login, tv_vip;
    /**
     * Type string of the last clicked adapter item; saved with `COUNT` in `onSavedInstance`. An
     * empty string means no item has been clicked yet.
     */
    private String ADAPTERID = "";
    /**
     * Position of the last clicked adapter item; -1 means no item has been clicked yet.
     */
    private int COUNT = -1;
    public static final String TAG_TITLE = "tag_title";
    /**
     * Tag elements looked up by clicked position in the `TAG_TITLE` branch of `onItemClick`.
     */
    private List<ElementVo> elementVoList = new ArrayList<>();
    public static final String GUESS_YOU_LIKE_LINE_1 = "guess_you_like_line_1";
    public static final String GUESS_YOU_LIKE_LINE_2 = "guess_you_like_line_2";
    public static final String LOCALRED_LINE_1 = "LocalRed_Line_1";
    public static final String LOCALRED_LINE_2 = "LocalRed_Line_2";
    public static final String LOCALRED_FOOTVIEW = "Localred_Footview";
    public static final String COMMEND = "Commend";
    public static final String ARTISTCAFE = "ArtistCafe";
    /**
     * The value starts with a space, and `onItemClick` matches the same literal `" opera_type"`,
     * so an adapter must send the string exactly, space included.
     */
    public static final String OPERA_TYPE = " opera_type";
    /**
     * Sect code of the album; empty until the resource list arrives, and passed to every
     * `openVideoActivity` call.
     */
    private String mSect = "";

    private NewOperaTypeAdapter mOperaAdapter;
    private OperaListPresenter operaListPresenter;
    private ImageView ivFreeTag;

    /**
     * All three tips start as the same string resource in `getNetData` and are replaced per
     * display location when the copywriting response holds exactly three entries.
     */
    private String mTopVipTip;//充值人提示语
    private String mUserVipTip;//用户提示语
    private String mUserNonVipTip;//非用户提示语

    /**
     * Packs the album code and the tab position into arguments. Passing pos -1 marks the fragment
     * as standalone; `initData` then focuses the cover and shows the top header instead of linking
     * focus to a main tab.
     */
    public static AlbumDetailsFragment_NoUse_Two newInstance(String albumCode, int pos) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ALBUM_CODE, albumCode);
        bundle.putInt("pos", pos);
        AlbumDetailsFragment_NoUse_Two fragment = new AlbumDetailsFragment_NoUse_Two();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_album_details2, container, false);
        parentActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(parentActivity);
        initView(mRootView);
        initData();
        return mRootView;
    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        getNetData();
    }

    /**
     * Starts every remote request for the page. Each one has its own callback and the callbacks
     * may complete in any order, so each writes only to its own adapter or views. The exception is
     * the resource-list callback, which also starts the artist request and the favourite check.
     */
    private void getNetData() {
        //顶部导航栏
        mTopVipTip = parentActivity.getString(R.string.hint_vip_sales);
        mUserVipTip = mTopVipTip;
        mUserNonVipTip = mTopVipTip;
        CopyWritingRequest request = new CopyWritingRequest();
        request.setProject(ConstantValue.project);

        NetEntity.sendPostJson(parentActivity, RequestUrl.GET_COPY_WRITING, "",
                request, new BeanResponseCallback<CopyWritingResponse>(CopyWritingResponse.class) {
                    @Override
                    public void onSuccess(CopyWritingResponse bean) {
                        if (null != bean) {
                            List<CopyWritingResponse.ListBean> list = bean.getList();
                            // Applied only when the list has exactly three entries. Location 1
                            // sets the top tip and shows the VIP button (except on one channel),
                            // location 2 sets the non-VIP tip, and any other location sets the VIP
                            // tip.
                            if (null != list && list.size() == 3) {
                                for (CopyWritingResponse.ListBean l : list) {
                                    if (l.getDisplayLocation() == 1) {
                                        if (!ConstantCommon.channel.equalsIgnoreCase("kukai")) {
                                            tv_vip.setVisibility(View.VISIBLE);
                                        }
                                        mTopVipTip = l.getTipSlogans();
                                    } else if (l.getDisplayLocation() == 2) {
                                        mUserNonVipTip = l.getTipSlogans();
                                    } else {
                                        mUserVipTip = l.getTipSlogans();
                                    }
                                }
                            }
                            // Runs for any non-null response, even when the list was skipped, so
                            // the button then shows the default tip from the string resource.
                            tv_vip.setText(mTopVipTip);
                            tv_vip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            tv_vip.setMarqueeRepeatLimit(-1);
                            // Limit-free users never see the VIP button; the check below repeats
                            // this for a null response.
                            tv_vip.setVisibility(UserConfig.getUserInfo().isChannelLimitFree() ? View.GONE : View.VISIBLE);
                        }
                        if (UserConfig.getUserInfo().isChannelLimitFree()) {
                            tv_vip.setVisibility(View.GONE);
                        }
                    }


                }, false);

        // Fills the login and VIP buttons right away from locally stored user data, without
        // waiting for the copywriting response.
        setUserUI(tv_login, tv_vip);

        // The artist callback ignores responses with fewer than 6 artists and keeps at most the
        // first 6. For example, 8 artists give the adapter 6, 6 give all 6, and 5 add nothing.
        mArtistPresenter = new FamousListPresenter(new OperaListDataSource(), new IFamousView() {
            @Override
            public void onArtistListResponse(ArtistListResponse artistListResponse) {
                if (artistListResponse == null || artistListResponse.getPb() == null || artistListResponse.getPb().getDataList().size() < 6) {
                    return;
                }
                List<ArtistVo> mAddArtist = new ArrayList<>();
                if (artistListResponse.getPb().getDataList().size() > 6) {
                    mAddArtist.addAll(artistListResponse.getPb().getDataList().subList(0, 6));
                } else {
                    mAddArtist.addAll(artistListResponse.getPb().getDataList());
                }
                mLocalRedAdapter.setAddArtist(mAddArtist);
            }

            @Override
            public void onOperaCategoryResponse(OperaCategoryResponse operaCategoryResponse) {

            }

            @Override
            public void onFail(String msg) {
                Log.e(TAG, " getArtistList msg" + msg);
            }
        });

        // Page data source used further down to load the big-member ad page.
        IROPDataSource reqPageDataSource = new ROPDataSource();
        UserInfo userInfo = UserConfig.getUserInfo();
        LocalHotAlbumRequest request2 = new LocalHotAlbumRequest();
        request2.setProject(ConstantValue.project);
        request2.setUserId(UserIdUtil.getCurrentId());
        request2.setCount(10);//当地红剧固定获取10条数据
        request2.setItem(ConstantCommon.projectItem);
        // Province fallback: the global province id first, then the user's province, and otherwise
        // the literal "100".
        if (!TextUtils.isEmpty(ConstantValue.provinceId)) {
            request2.setProvince(ConstantValue.provinceId);
        } else if (!TextUtils.isEmpty(userInfo.userProvinceId)) {
            request2.setProvince(userInfo.userProvinceId);
        } else {
            request2.setProvince("100");
        }
        // The area and client IP are added only when known; otherwise the request omits them.
        if (!TextUtils.isEmpty(userInfo.userCityId)) {
            request2.setArea(userInfo.userCityId);
        }
        if (!TextUtils.isEmpty(ConstantValue.cip)) {
            request2.setIp(ConstantValue.cip);
        }
        //猜你喜欢（包括当地热剧和系统推荐）
        NetEntity.sendPostJson(getActivity(), ConstantArg.getInstant().recommand_local_album(""),
                "", request2, new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
                    @Override
                    public void onSuccess(AlbumListResponse artistListResponse) {
                        if (artistListResponse == null) {
                            return;
                        }
                        // Takes at most 10 local albums, for example 14 returned gives 10 added.
                        if (artistListResponse.getData().size() > 10) {
                            albumList.addAll(artistListResponse.getData().subList(0, 10));
                        } else
                            albumList.addAll(artistListResponse.getData());

                        //后线推荐
                        RecommendProcess recommendProcess = new RecommendProcess();
                        String defaultProject = ConstantValue.project;
                        String userId = UserIdUtil.getCurrentId();
                        recommendProcess.recommendAlbum(defaultProject, userId, new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
                            @Override
                            public void onSuccess(AlbumListResponse response) {
                                if (response == null) {
                                    return;
                                }
                                // Adds at most 10 items from `getData()`, then tops the list up
                                // from `getAlbums()` until it holds 20. For example, 10 local plus
                                // 6 here gives 16, so the first 4 of `getAlbums()` are appended.
                                if (response.getData().size() > 10) {
                                    albumList.addAll(response.getData().subList(0, 10));
                                } else {
                                    albumList.addAll(response.getData());
                                }
                                if (albumList.size() < 20) {
                                    for (int i = 0; i < response.getAlbums().size(); i++) {
                                        if (albumList.size() >= 20) {
                                            break;
                                        }
                                        albumList.add(response.getAlbums().get(i));
                                    }
                                }
                                // The adapter receives the complete merged list once both requests
                                // have succeeded; if the second request fails, nothing from the
                                // first is shown.
                                mLocalRedAdapter.setAddLocalRed(albumList);
                            }
                        });
                    }
                }, false);

        //热剧推荐
        mPresenter.setRecommendRequest(new SplendidAlbumRequest(ConstantValue.cip, mAlbumCode,
                ConstantValue.project, 10, ConstantCommon.projectItem));
        mPresenter.setRecommendView(new DataView<RecommendAlbumListResponse>() {
            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "onFailed: " + msg);
            }

            @Override
            public void onGetDataSuccess(RecommendAlbumListResponse data) {
                // A null data list leaves the strip empty, and adapter exceptions are caught and
                // printed so a bad item cannot crash the callback.
                if (data.getData() != null) {
                    try {
                        mRecommendAdapter.setAddRecommend(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAddDataSuccess(RecommendAlbumListResponse data) {

            }
        });
        mPresenter.getRecommendAlbumList();

        // 获取合集下的剧集列表
        AlbumResListRequest request = new AlbumResListRequest(mAlbumCode);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        mPresenter.setResListRequest(request);
        mPresenter.setResListView(new AlbumDetailView() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onGetDataSuccess(AlbumResListResponse data) {
                if (data == null || data.getPb() == null) {
                    return;
                }
                // Keeps the first resource, or null when there is none; later favourite calls use
                // its album code.
                mAlbumResVo = (data.getPb().getDataList() == null || data.getPb().getDataList().isEmpty()) ? null : data.getPb().getDataList().get(0);
                if (null != data.getAlbum()) {
                    mSect = data.getAlbum().getSect();
                }
                // The favourite check needs `mAlbumResVo` because `getCollectData` compares its
                // album code; `onResume` repeats the same guard.
                if (mAlbumResVo != null) {
                    getCollectData();
                }
                album = data.getAlbum();
                if (album != null) {
                    if (!TextUtils.isEmpty(album.getName())) {
                        tvAlbumName.setText(album.getName());
                    }
                    if (!TextUtils.isEmpty(album.getDes())) {
                        tvAlbumInfo.setText(album.getDes());
                    }
                    // Artist info is shown only when both the sect and the first resource's artist
                    // name exist, formatted as readable sect name, a slash, then the artist name.
                    if (mAlbumResVo != null && !TextUtils.isEmpty(album.getSect()) && !TextUtils.isEmpty(mAlbumResVo.getArtistName())) {
                        tv_artist_info.setText(SectConstant.getSect(album.getSect()) + "/" + mAlbumResVo.getArtistName());
                    }
                }
                if (album != null && !TextUtils.isEmpty(album.getImg())) {
                    GlideUtils.loadPicture(album.getImg(), albumImageUrl, false);

                }
                //集数
                if (null != data.getPb() && null != data.getPb().getDataList() && data.getPb().getDataList().size() > 1) {
                    mAllCollectionGridView.setVisibility(View.VISIBLE);
                    llOtherAlbum.setVisibility(View.VISIBLE);
                    mCollAAdapter.addAll(data.getPb().getDataList());//设置合集
                    if (album != null) {
                        // Title text reads "episode list (N episodes in total)", with N taken from
                        // the album's total count, not from the size of the returned list.
                        tv_other_album.setText("剧集列表 (共" + data.getAlbum().getTotalNum() + "集)");
                    }
                } else {
                    mAllCollectionGridView.setVisibility(View.GONE);
                    llOtherAlbum.setVisibility(View.GONE);
                }
                // Without an album, the free tag and the artist request are skipped; the header
                // text and cover stay at their layout defaults.
                if (album == null) {
                    return;
                }
                //限免标签
                ivFreeTag.setImageResource(data.getAlbum().getFreeLimit() == 1 ? R.drawable.img_mf_xm : data.getAlbum().getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new);
                ivFreeTag.setVisibility((data.getAlbum().getFreeLimit() == 1 || data.getAlbum().getFreeFlag() != 0) ? View.VISIBLE : View.GONE);
                // Raises the tag above its siblings so it draws over the cover image.
                ivFreeTag.bringToFront();
                //演员
                mArtistPresenter.getArtistList(parentActivity, new String[]{data.getAlbum().sect}, 1);
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onAddDataSuccess(AlbumResListResponse data) {

            }

            @Override
            public void onGetAlbumPageInfoSuccess(List<AlbumPageInfo> data) {

            }
        });
        mPresenter.getAlbumResList();

        //标签
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, new PageRequest(ConstantCommon.SCHEME_CODE, ConstantValue.provinceId), new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse pageResponse) {
                mSchemeAdapter.setData(pageResponse.getPage());
            }
        });

        //大会员广告
        reqPageDataSource.reqPageData("lyh_hdgg_2.0_ad", new DataCallback<PageResponse>() {
            @Override
            public void onGetDataSuccess(PageResponse data) {
                if (data.getPage() != null) {
                    if (data.getPage().getLayrecs() != null) {
                        mADElement = data.getPage().getLayrecs().get(3);
                    }
                    Log.e(TAG, "PageResponse lyh_hdgg_2.0_ad" + new Gson().toJson(data));

                    int vip_width = (int) parentActivity.getResources().getDimension(R.dimen.width_5);
                    if (mADElement != null) {
                        GlideUtils.loadPicture(mADElement.getImageVA(), vipImageUrl);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });

        // Last-play lookup for this user and album; both callbacks store the response that
        // `onClick` later uses to resume playback.
        mPresenter.setResInfoRequest(new LastPlayResRequest(UserIdUtil.getCurrentId(), mAlbumCode));
        mPresenter.setResInfoView(new DataView<ResLastPlayProcessResponse>() {
            @Override
            public void onGetDataSuccess(ResLastPlayProcessResponse data) {
                resLastPlayProcessResponse = data;
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.w("==>", "ResLastPlayProcessResponse:" + msg);
            }

            @Override
            public void onAddDataSuccess(ResLastPlayProcessResponse data) {
                resLastPlayProcessResponse = data;
            }
        });
        mPresenter.getResInfo();
    }

    /**
     * Reads the arguments and wires focus navigation, then builds the adapters and layout
     * managers. It must run after `initView`, because it calls `requestFocus` and sets focus ids
     * on bound views.
     */
    private void initData() {
        Bundle arguments = getArguments();
        int pos;
        if (null != arguments) {
            mAlbumCode = arguments.getString(KEY_ALBUM_CODE);
            pos = arguments.getInt("pos", -1);
            // With pos -1 the fragment stands alone: focus starts on the cover and the top header
            // becomes visible.
            if (pos == -1) {
                rfImageUrl.requestFocus();
                ll_main_head.setVisibility(View.VISIBLE);
            }
            // Inside the main activity with a valid tab position, pressing down on that tab leads
            // to the cover, and pressing up on any header button returns to the same tab.
            if (parentActivity instanceof MainActivity) {
                if (pos == -1) {
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) ((MainActivity) parentActivity).mTabView.getChildAt(0);
                View childAt = viewGroup.getChildAt(pos);
                childAt.setNextFocusDownId(R.id.rf_image_Url);
                // 顶部按钮向上回到当前 tab
                int childId = ((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("pos"));
                rfImageUrl.setNextFocusUpId(childId);
                tvPlay.setNextFocusUpId(childId);
                tvOpenvip.setNextFocusUpId(childId);
                tvCollection.setNextFocusUpId(childId);
                rfVipImage.setNextFocusUpId(childId);
            }
        }
        // For user type 2 the open-VIP button is hidden, so the favourite button's left neighbour
        // is redirected to the `rf_play` view to keep left navigation working.
        if (UserConfig.getUserType() == 2) {
            tvOpenvip.setVisibility(View.GONE);
            tvCollection.setNextFocusLeftId(R.id.rf_play);
        }
        baseRecorder = new BaseRecorder(parentActivity);
        scrollHeight = (int) parentActivity.getResources().getDimension(R.dimen.height_720);
        // Corner radius for the rounded Glide transform used in `options`, read from the `width_5`
        // dimension.
        float fr = (int) parentActivity.getResources().getDimension(R.dimen.width_5);
        options = ((RequestOptions) GlideUtils.getRequestOptions(true).placeholder(R.drawable.head_default)).transform(new GlideRoundTransform(fr));

        mCollAAdapter = new CollectionAdapter(parentActivity, 0, COLLECTION);
        mCollAAdapter.setOnItemListener(this);
        mLocalRedAdapter = new LocalRedAdapter(parentActivity);
        mLocalRedAdapter.setOnItemListener(this);
        mAllCollectionGridView.setAdapter(mCollAAdapter);
        mAllCollectionGridView.setNestedScrollingEnabled(false);
        mLocalRedGridview.setNestedScrollingEnabled(false);
        mLocalRedGridview.setAdapter(mLocalRedAdapter);

        // Scheme grid with 12 spans. Positions 0 and 7 span a full row, positions 1–6 take 4 spans
        // (three per row), positions 8–15 take 3 spans (four per row), and anything later spans a
        // full row again.
        GridLayoutManager r = new GridLayoutManager(getActivity(), 12);
        r.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == 7) {
                    return 12;
                }
                if (position > 0 && position <= 6) {
                    return 4;
                }
                if (position > 7 && position <= 15) {
                    return 3;
                }
                return 12;
            }
        });

        mSchemeAdapter = new SchemeAdapter(parentActivity);

        rvScheme.setLayoutManager(r);
        rvScheme.setAdapter(mSchemeAdapter);

        // "Guess you like" grid with 30 spans. Positions 0 and 11 span a full row, positions 12–17
        // take 5 spans (six per row), and every other position takes 6 spans (five per row), so
        // positions 1–10 form two rows of five.
        GridLayoutManager grid1 = new GridLayoutManager(getActivity(), 30);
        grid1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == 11) {
                    return 30;
                }
                if (position > 11 && position <= 17) {
                    return 5;
                }
                return 6;
            }
        });
        mLocalRedGridview.setLayoutManager(grid1);

        // The recommendation strip uses a flexbox manager configured through its `k0`, `l0`, `i0`,
        // `h0` and `g0` calls before it is attached; nested scrolling is off so the outer scroll
        // view handles scrolling.
        final FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.k0(dvGridViewRecommend);
        flexboxLayoutManager.l0(true);
        flexboxLayoutManager.i0(1);
        flexboxLayoutManager.h0(0);
        flexboxLayoutManager.g0(4);

        dvGridViewRecommend.setLayoutManager(flexboxLayoutManager);
        dvGridViewRecommend.setNestedScrollingEnabled(false);
        mRecommendAdapter = new AlbumRecommendAdapter(parentActivity);
        mRecommendAdapter.setOnItemListener(this);
        dvGridViewRecommend.setAdapter(mRecommendAdapter);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // Binds every view used elsewhere and attaches this fragment as the click listener. The
        // header buttons and the cover also get this fragment as their focus listener.
        mScrollview = view.findViewById(R.id.scrollview);
        ll_main_head = view.findViewById(R.id.ll_main_head);
        mAllCollectionGridView = view.findViewById(R.id.dhg_all_collection);
        mLocalRedGridview = view.findViewById(R.id.dvGridView_local_red);
        rvScheme = view.findViewById(R.id.rv_tag);
        tvAlbumName = view.findViewById(R.id.tv_album_name);
        tvAlbumInfo = view.findViewById(R.id.tv_album_info);
        tv_artist_info = view.findViewById(R.id.tv_artist_info);
        albumImageUrl = view.findViewById(R.id.album_image_Url);
        rfVipImage = view.findViewById(R.id.rf_vip_image);//大会员
        vipImageUrl = view.findViewById(R.id.vip_image_Url);//大会员
        tvPlay = view.findViewById(R.id.tv_play);//播放
        tvOpenvip = view.findViewById(R.id.tv_open_vip);//开通vip
        tvCollection = view.findViewById(R.id.tv_collection);//收藏or取消收藏
        tvMore = view.findViewById(R.id.tv_more);//更多
        rfImageUrl = view.findViewById(R.id.rf_image_Url);
        dvGridViewRecommend = view.findViewById(R.id.dvGridView_recommend);
        tv_other_album = view.findViewById(R.id.tv_other_album);//剧集列表
        llOtherAlbum = view.findViewById(R.id.ll_other_album);
        icon_2play = view.findViewById(R.id.icon_2play);
        llLocalRed = view.findViewById(R.id.ll_local_red);//当地红剧
        rlTag = view.findViewById(R.id.rl_tag);//标签
        rlRecommend = view.findViewById(R.id.cl_recommend);//精彩推荐
        tv_search = view.findViewById(R.id.tv_search);
        tv_history = view.findViewById(R.id.tv_history);
        tv_favourite = view.findViewById(R.id.tv_favourite);
        tv_login = view.findViewById(R.id.tv_login);
        tv_vip = view.findViewById(R.id.tv_vip);
        ivFreeTag = view.findViewById(R.id.iv_tag);//限免

        tv_search.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_favourite.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_vip.setOnClickListener(this);

        rfImageUrl.setOnClickListener(this);
        rfVipImage.setOnClickListener(this);
        ViewHelper.setOnFocusChangeListener(AlbumDetailsFragment_NoUse_Two.this.tvPlay, this);
        ViewHelper.setOnFocusChangeListener(AlbumDetailsFragment_NoUse_Two.this.tvOpenvip, this);
        ViewHelper.setOnFocusChangeListener(AlbumDetailsFragment_NoUse_Two.this.tvCollection, this);
        ViewHelper.setOnFocusChangeListener(AlbumDetailsFragment_NoUse_Two.this.rfVipImage, this);
        ViewHelper.setOnFocusChangeListener(AlbumDetailsFragment_NoUse_Two.this.rfImageUrl, this);
        tvCollection.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvOpenvip.setOnClickListener(this);
        tvPlay.setOnClickListener(this);

        // Episode list: horizontal, with `width_15` spacing between items, using a centering
        // layout manager configured by `setCenter(true, 2)`.
        mAllCollectionGridView.addItemDecoration(new SpaceItemDecoration((int) parentActivity.getResources().getDimension(R.dimen.width_15)));
        CenterLinearLayoutManager linearLayoutManagerCollection = new CenterLinearLayoutManager(context);
        linearLayoutManagerCollection.setCenter(true, 2);
        linearLayoutManagerCollection.setOrientation(RecyclerView.HORIZONTAL);
        mAllCollectionGridView.setLayoutManager(linearLayoutManagerCollection);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mScrollview.smoothScrollTo(0, (int) parentActivity.getResources().getDimension(R.dimen.height_0));
        }
        if (v == AlbumDetailsFragment_NoUse_Two.this.tvPlay) {
            AlbumDetailsFragment_NoUse_Two.this.tvPlay.setSelected(hasFocus);
        } else if (AlbumDetailsFragment_NoUse_Two.this.tvOpenvip == v) {
            AlbumDetailsFragment_NoUse_Two.this.tvOpenvip.setSelected(hasFocus);
        } else if (AlbumDetailsFragment_NoUse_Two.this.tvCollection == v) {
            AlbumDetailsFragment_NoUse_Two.this.tvCollection.setSelected(hasFocus);
        } else if (rfImageUrl == v) {
            icon_2play.setVisibility(hasFocus ? (View.VISIBLE) : View.GONE);
        }
    }

    @Override
    public void onChildFocusChange(View parent, boolean hasFocus, int index, String type) {

    }

    /**
     * Last clicked view; its id is saved in `onSavedInstance` when it is not null.
     */
    private View onFocusedView;

    @Override
    public void onClick(View v) {
        onFocusedView = v;
        if (v == tvCollection) {//收藏或取消收藏
            baseRecorder.clickLog(AlbumDetailOnclickRecord.buttonSmsbtnShouCangBtn.byName, AlbumDetailOnclickRecord.buttonSmsbtnShouCangBtn.name, "", "");
            addOrDelCollect();
        } else if (v == tvOpenvip) {//开通会员
            baseRecorder.clickLog(AlbumDetailOnclickRecord.buttonSmsbtnVIPBuyBtn.byName, AlbumDetailOnclickRecord.buttonSmsbtnVIPBuyBtn.name, "", "");
            parentActivity.baseCommon.openBuy(4, mAlbumCode, false);//vip购买
        } else if (v == tvPlay || v == rfImageUrl) {//全屏播放 || 小窗
            if (v == rfImageUrl) {
                baseRecorder.clickLog(AlbumDetailOnclickRecord.buttonSmallVedio.byName, AlbumDetailOnclickRecord.buttonSmallVedio.name, mAlbumCode, "album");
            } else {
                baseRecorder.clickLog(AlbumDetailOnclickRecord.buttonSmsbtnQuanPingBtn.byName, AlbumDetailOnclickRecord.buttonSmsbtnQuanPingBtn.name, mAlbumCode, "album");
            }
            // Playback resumes at the stored sort and at the stored progress multiplied by 1000;
            // if the last-play request has not answered, both are 0. The album's sect goes along
            // as the last argument.
            parentActivity.baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, mAlbumCode, resLastPlayProcessResponse == null ? 0 : resLastPlayProcessResponse.getSort(), resLastPlayProcessResponse == null ? 0 : resLastPlayProcessResponse.getProcess() * 1000, 0, mSect);
        } else if (v == rfVipImage) {//大会员广告
            //记录点击
            if (mADElement == null) {//没拉到广告
                return;
            }
            baseRecorder.clickLog(AlbumDetailOnclickRecord.btnAd.byName, AlbumDetailOnclickRecord.btnAd.name, mADElement.getEleValue(), mADElement.getEleType());
            parentActivity.baseCommon.setSkip(mADElement.getEleType(), mADElement.getEleValue(), 1);
        } else if (v == tv_search) {//搜索
            parentActivity.baseCommon.openActivity(SearchActivity.class);
            baseRecorder.clickLog(AlbumDetailOnclickRecord.btnDetailTopSearch.byName, AlbumDetailOnclickRecord.btnDetailTopSearch.name, "", "");
        } else if (v == tv_vip) {//开通vip
            parentActivity.baseCommon.openBuy(2, null, false);//vip购买
            baseRecorder.clickLog(AlbumDetailOnclickRecord.btnDetailTopOpenVip.byName, AlbumDetailOnclickRecord.btnDetailTopOpenVip.name, "", "");
        } else if (v == tv_history) {//历史
            parentActivity.baseCommon.openActivity(HistoryActivity2.class);
            baseRecorder.clickLog(AlbumDetailOnclickRecord.btnDetailTopHis.byName, AlbumDetailOnclickRecord.btnDetailTopHis.name, "", "");
        } else if (v == tv_favourite) {//收藏
            // Opening favourites requires a member. Non-members are sent to the login web page,
            // and the click is logged either way.
            if (!UserConfig.isMember()) {
                MemberDelegate.open2LoginWeb(context, false);
            } else {
                startActivity(new Intent(parentActivity, CollectActivity.class));
            }
            baseRecorder.clickLog(AlbumDetailOnclickRecord.btnDetailTopCollect.byName, AlbumDetailOnclickRecord.btnDetailTopCollect.name, "", "");
        } else if (v == tv_login) {//登录
            // A logged-in member leaves through this button: the current activity and the
            // album-detail and web/opera screens are finished. If the main activity is alive, a
            // `ViewPagerCurrent` event for the "my" tab is posted through EventBus's `k`;
            // otherwise the home activity is opened.
            if (!TextUtils.isEmpty(UserConfig.getMemberId())) {//判断当前是否进行登录
                getActivity().finish();
                ActivityListManager.getInstance().finishActivity(AlbumDetailsActivity.class);
                if (ActivityListManager.getInstance().getActivity(MainActivity.class) != null) {
                    EventBus.getDefault().k(new ViewPagerCurrent(getString(com.brivetor.lib_common.R.string.my)));
                } else {
                    parentActivity.baseCommon.openHomeActivity();
                }
                ActivityListManager.getInstance().finishActivity(EPGWebviewActivity.class.getSimpleName());
                ActivityListManager.getInstance().finishActivity(OperaListActivity.class);
            } else {
                MemberDelegate.open2LoginWeb(parentActivity, false);
            }
            baseRecorder.clickLog(AlbumDetailOnclickRecord.btnDetailTopLogin.byName, AlbumDetailOnclickRecord.btnDetailTopLogin.name, "", "");
        } else if (v == tvMore) {
            // "More" opens the full description screen only when the album has loaded and has a
            // non-empty description, passing the album as a parcelable.
            if (album != null && !TextUtils.isEmpty(album.getDes())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("album_detail", album);
                parentActivity.baseCommon.openActivity(AllDescActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemClick(Object item, final int position, String type) {
        ADAPTERID = type;
        COUNT = position;
        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean();
        String code;
        ArtistVo artistVo;
        AlbumVo albumVo;
        switch (type) {
            case GUESS_YOU_LIKE_LINE_1:
            case GUESS_YOU_LIKE_LINE_2:
                albumVo = (AlbumVo) item;
                code = albumVo.getCode();
                // Guess-you-like positions are shifted by 10 before logging, for example position
                // 12 is recorded as 2; navigation opens a new album detail screen.
                pageOnclickRecordBean.setButtonName(AlbumDetailOnclickRecord.getYouLike(position - 10));
                pageOnclickRecordBean.setButtonByName("专辑详情页_猜你喜欢");
                pageOnclickRecordBean.setPosition(position - 10);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("album");
                baseRecorder.clickLog(pageOnclickRecordBean);
                AlbumDetailsActivity.start(parentActivity, albumVo.getCode());
                break;
            case LOCALRED_LINE_1:
            case LOCALRED_LINE_2://本地暖心热剧
                albumVo = (AlbumVo) item;
                code = albumVo.getCode();
                pageOnclickRecordBean.setButtonName(AlbumDetailOnclickRecord.zoneLocalRedList(position));
                pageOnclickRecordBean.setButtonByName("专辑详情页_当地红剧");
                pageOnclickRecordBean.setPosition(position);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("album");
                baseRecorder.clickLog(pageOnclickRecordBean);
                AlbumDetailsActivity.start(parentActivity, albumVo.getCode());
                break;
            // A null item means the "all categories" entry, which opens the full opera list;
            // otherwise the list opens filtered to the sect code.
            case " opera_type"://type
                if (item == null) {
                    parentActivity.baseCommon.openActivity(OperaListActivity.class);
                    return;
                }
                SectVo sectVo = (SectVo) item;
                parentActivity.baseCommon.openOperaListActivity(sectVo.getCode());
                break;
            case TAG_TITLE: //标签
                // The position indexes `elementVoList`; an empty element value skips both logging
                // and navigation.
                String eleValue = elementVoList.get(position).getEleValue();
                if (!TextUtils.isEmpty(eleValue)) {
                    pageOnclickRecordBean.setButtonByName(AlbumDetailOnclickRecord.btnTagTitle.byName);
                    pageOnclickRecordBean.setButtonName(AlbumDetailOnclickRecord.btnTagTitle.name);
                    pageOnclickRecordBean.setValue(eleValue);
                    baseRecorder.clickLog(pageOnclickRecordBean);
                    ((BaseActivity) getActivity()).baseCommon.openTagListActivity(eleValue);
                }
                break;
            case COMMEND:
                albumVo = (AlbumVo) item;
                code = albumVo.getCode();
                pageOnclickRecordBean.setButtonName(AlbumDetailOnclickRecord.zoneJctjlist(position));
                pageOnclickRecordBean.setButtonByName("专辑详情页_精彩推荐");
                pageOnclickRecordBean.setPosition(position);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("album");
                baseRecorder.clickLog(pageOnclickRecordBean);
                AlbumDetailsActivity.start(parentActivity, albumVo.getCode());
                break;
            case COLLECTION://其他剧集
                AlbumResVo albumResVo = (AlbumResVo) item;
                code = albumResVo.getCode();
                pageOnclickRecordBean.setButtonName(AlbumDetailOnclickRecord.zoneOther(position));
                pageOnclickRecordBean.setButtonByName("专辑详情页_其他剧集");
                pageOnclickRecordBean.setPosition(position);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("res");
                baseRecorder.clickLog(pageOnclickRecordBean);
                // An episode click plays this album starting at that resource's sort with progress
                // 0, ignoring the last-play data.
                parentActivity.baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, mAlbumCode, albumResVo.getSort(), 0, 0, mSect);
                break;
            case ARTISTCAFE://相关大咖
                artistVo = (ArtistVo) item;
                code = artistVo.getCode();
                // Artist positions are shifted by 2 before logging, for example position 3 is
                // recorded as 1.
                int pos = position - 2;
                pageOnclickRecordBean.setButtonName(AlbumDetailOnclickRecord.zoneArtistCafe(pos));
                pageOnclickRecordBean.setButtonByName("专辑详情页_相关大咖区");
                pageOnclickRecordBean.setPosition(pos);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("art");
                baseRecorder.clickLog(pageOnclickRecordBean);
                ArtistDetailActivity2.start(context, artistVo.getCode());
                break;
        }
        if (item instanceof View) {
            TextView textView = (TextView) item;
            // Footer views are distinguished by id: `tv_big` opens the full opera list, and
            // `tv_back_to_home` finishes the current activity and opens home.
            if (textView.getId() == R.id.tv_big) {
                AlbumDetailOnclickRecord btnQuanBuJinCai = AlbumDetailOnclickRecord.buttonQuanBuJinCai;
                pageOnclickRecordBean.setButtonByName(btnQuanBuJinCai.byName);
                pageOnclickRecordBean.setButtonName(btnQuanBuJinCai.name);
                baseRecorder.clickLog(pageOnclickRecordBean);
                parentActivity.baseCommon.openActivity(OperaListActivity.class);
            } else if (textView.getId() == R.id.tv_back_to_home) {
                AlbumDetailOnclickRecord btnBackToMain = AlbumDetailOnclickRecord.btnBackToMain;
                pageOnclickRecordBean.setButtonByName(btnBackToMain.byName);
                pageOnclickRecordBean.setButtonName(btnBackToMain.name);
                baseRecorder.clickLog(pageOnclickRecordBean);
                getActivity().finish();
                ((BaseActivity) getActivity()).baseCommon.openHomeActivity();
            }
        }
    }

    /**
     * Toggles the favourite using the cached code list. Removing needs no login check, but adding
     * sends non-members to login first; nothing happens before the resource list has loaded.
     */
    private void addOrDelCollect() {
        if (mAlbumResVo != null) {
            if (albumVoList.contains(mAlbumResVo.getAlbumCode())) {
                delCollect(new String[]{mAlbumResVo.getAlbumCode()});
            } else {
                if (!UserConfig.isMember()) {
                    MemberDelegate.open2LoginWeb(context, false);
                    return;
                }
                addCollect(mAlbumResVo.getAlbumCode());
            }
        }
    }

    /**
     * Album codes in the user's favourites, rebuilt by `getCollectData` and patched after each
     * successful add or delete. `addOrDelCollect` uses membership in this list to decide between
     * delete and add.
     */
    private List<String> albumVoList = new ArrayList<>();

    //收藏
    private void addCollect(String code) {
        StoreAddRequest request = new StoreAddRequest();
        request.setResCode(code);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        request.setItem(ConstantCommon.projectItem);
        request.setLimitNum(100);
        NetEntity.sendPostJson(ConstantArg.getInstant().store_add_res(""), request, new BeanResponseCallback<StoreAddResponse>(StoreAddResponse.class) {
            @Override
            public void onError(Exception error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(StoreAddResponse bean) {

                if (bean.getCode() == ConstantCode.code_success) {
                    albumVoList.add(code);
                    mAlbumResVo.setFlag(1);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_collect3_xz);
                    tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    ToastUtils.showToastShort(getContext(), "收藏成功");
                } else if (bean.getCode() == 20000006) {
                    ToastUtils.showToastCenter(context, "最多可收藏100戏曲，\n请整理收藏夹后再来", Toast.LENGTH_LONG);
                } else {
                    Toast.makeText(context, "收藏失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Deletes by code list, but only `codes[0]` is removed from the local list, matching the
     * single-code call in `addOrDelCollect`. Only success is handled; other codes change nothing.
     */
    private void delCollect(String[] codes) {
        StoreDelRequest request = new StoreDelRequest();
        request.setUserId(UserIdUtil.getCurrentId());
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setCodes(codes);
        NetEntity.sendPostJson(ConstantArg.getInstant().store_del_res(""), request, new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onError(Exception error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(StoreDelResponse bean) {
                if (bean.getCode() == ConstantCode.code_success) {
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
     * Fills the login and VIP buttons from the stored user info and does nothing when the fragment
     * is detached or a view is missing. Setting the VIP button's right neighbour to itself keeps
     * right navigation on it.
     */
    private void setUserUI(TextView mLoginTv, TextView vipTv) {
        if (mLoginTv == null || vipTv == null || !isAdded()) {
            return;
        }

        vipTv.setNextFocusRightId(vipTv.getId());

        mLoginTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mLoginTv.setMarqueeRepeatLimit(-1);


        UserInfo userInfo = UserConfig.getUserInfo();
        // For a logged-in member the avatar is loaded as a circular drawable 48 dimension units
        // square, with `icon_head` as the error image. It is applied to the login button 200 ms
        // after Glide delivers it.
        if (!TextUtils.isEmpty(userInfo.memberId)) {
            if (!TextUtils.isEmpty(userInfo.userImage)) {
                RequestOptions requestOptions = ((RequestOptions) GlideUtils.getRequestOptions(true)
                        .override(getResources().getDimensionPixelSize(R.dimen.width_48),
                                getResources().getDimensionPixelSize(R.dimen.width_48)))
                        .error(R.drawable.icon_head)
                        .transform(new GlideCircleTransform());
                Glide.with(this)
                        .asDrawable()
                        .load(GlideUtils.checkUrl(userInfo.userImage))
                        .apply(requestOptions)
                        .into(new ResourceTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoginTv.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                                    }
                                }, 200);
                            }
                        });
                // Left padding is cleared while an avatar is shown; the logged-out branch restores
                // a `width_18` left padding next to the default user icon.
                mLoginTv.setPadding(0, mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom());

            }
            if (!TextUtils.isEmpty(userInfo.userName)) {
                mLoginTv.setText(userInfo.userName);
            }

            // Tips come from shared preferences under "vip_tip" and "no_vip_tip", chosen by
            // VIP-member status. The copywriting callback also sets this button's text, so
            // whichever runs last decides what is shown.
            String vipTip = SPHelper.getString("vip_tip", "");
            String noVipTip = SPHelper.getString("no_vip_tip", "");
            if (UserConfig.isVipAndMember()) {
                vipTv.setText(vipTip);
            } else {
                vipTv.setText(noVipTip);
            }
        } else {
            mLoginTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_home_user), null, null, null);
            mLoginTv.setText(R.string.login_hint);
            mLoginTv.setPadding(getResources().getDimensionPixelOffset(R.dimen.width_18), mLoginTv.getPaddingTop(), mLoginTv.getPaddingRight(), mLoginTv.getPaddingBottom());
        }

        //限免
        if (UserConfig.getUserInfo().isChannelLimitFree()) {
            vipTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && null != tv_login && null != tv_vip) {
            tv_vip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        setUserUI(tv_login, tv_vip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public Bundle onSavedInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", mScrollview.getScrollY());
        if (null != onFocusedView)
            bundle.putInt("id", onFocusedView.getId());
        bundle.putString("ADAPTERID", ADAPTERID);
        bundle.putInt("COUNT", COUNT);
        return bundle;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mRecommendAdapter != null) {
                mRecommendAdapter.clean();
            }
            if (null != mCollAAdapter) {
                mCollAAdapter.clear();
                mCollAAdapter.setOnItemListener(null);
            }
            //数据销毁
            if (mLocalRedAdapter != null) {
                mLocalRedAdapter.clean();
            }

            mPresenter.onDestroy();
            if (null != parentActivity) {
                parentActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(parentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //用于判断是否收藏
        if (mAlbumResVo != null) {
            getCollectData();
        }
    }

    /**
     * Fetches page 1 of up to 1000 type-5 favourites, rebuilds `albumVoList` from their codes, and
     * sets the favourite icon to filled or empty depending on whether this album's code is
     * present. The result is ignored when the fragment is no longer attached.
     */
    private void getCollectData() {
        StoreResListRequest requests = new StoreResListRequest();
        requests.setCur(1);
        requests.setUserId(UserIdUtil.getCurrentId());
        requests.setPageSize(1000);
        requests.setResType(5);
        requests.setProject(ConstantValue.project);
        Log.i(TAG, "requestCollectData: request = " + new Gson().toJson(requests));
        NetEntity.sendPostJson(ConstantArg.getInstant().store_get_reslist(""), requests, new BeanResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onError(Exception error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(ResListResponse bean) {
                if (!isAdded()) {
                    return;
                }
                // The list is cleared before it is rebuilt so removed favourites disappear. A null
                // response leaves the list empty, which shows the empty icon.
                albumVoList.clear();
                if (bean != null) {
                    if (bean.getAlbpb() != null && bean.getAlbpb().getDataList() != null) {
                        int size = bean.getAlbpb().getDataList().size();
                        for (int i = 0; i < size; i++) {
                            albumVoList.add(bean.getAlbpb().getDataList().get(i).getCode());
                        }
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
}
