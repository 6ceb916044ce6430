/*
 * Drives a TV screen with a horizontal row of categories, a vertical list of albums for the
 * focused category, and an embedded WatchingVideoFragment that plays a small preview. On creation
 * the category list is requested. setSortData fills the top row, optionally putting an ad category
 * first, and loads albums for the first entry through either getAdData or getSectAlbumList. Both
 * of those paths end in setClassifyData, which replaces the album rows, may start preview playback
 * and refreshes the adapter. mCurSectVo and mCurResVo are shared selection indexes that the
 * adapters, focus interceptors, key listeners, click handlers and saved state all read and write,
 * while D-pad focus between the rows, the video view and the collect button is routed by hand.
 * Clicking the video opens full-screen playback, and the collect button adds the current album to,
 * or removes it from, the user's store.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.OnFocusClickListener;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.event.ActivityLifeEvent;
import com.dr.iptv.msg.req.user.store.StoreDelRequest;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.OnClickRecordBean;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.SearchAlbumPageResponse;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.SearchAlbumRequest;
import com.brivetor.lib_common.bean.req.StoreAddRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerSave;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.lib_common.view.RoundImageView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.NetworkUtil;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class WatchingFragment extends BaseAppFragment implements View.OnClickListener {

    private final String pageUUID = UUID.randomUUID().toString();
    private CustomTVPadRecyclerView mSectVoRv;
    private CustomTVPadRecyclerView mResVoRv;
    /**
     * Albums used by the collect button, showCurrentPlayInfo and the full-screen player list.
     * getSectAlbumList refills it from search results, while getAdData only clears it, so after an
     * ad load it stays empty.
     */
    public ArrayList<AlbumVo> mAlbumList = new ArrayList<>();
    private View mVideoView;
    private TextView mTvNoData;
    private RelativeLayout rlCollect;
    private TextView tvCurrentPlayTitle;
    private TextView tvCurrentPlayDes;
    private ImageView ivCollect;
    private WatchingVideoFragment mWatchingVideoFragment;
    private List<SectVo> mSectVoList = new ArrayList<>();
    /**
     * Album rows used for index lookups on click and playback. setClassifyData swaps in a fresh
     * copy here and fills the adapter's getDatas() list separately, so the two are kept in step by
     * hand.
     */
    private List<AlbumVo> mResVoList = new ArrayList<>();
    private BaseNormalAdapter<AlbumVo> mResVoAdapter;
    private BaseNormalAdapter<SectVo> mSectVoAdapter;
    /**
     * Set true when focus leaves the category row to the right, and reset at the start of every
     * focus search in that row.
     */
    private boolean isOutsideSectVoRv = false;
    /**
     * Index of the selected category, or -1 before any. The first bind of row 0 turns -1 into 0.
     * When hasAd is true, index 0 is the ad category (see setSortData), which is why many branches
     * test mCurSectVo <= 0 && hasAd.
     */
    private int mCurSectVo = -1;
    /**
     * Index of the album being played or last clicked, or -1 before any. The album adapter's
     * convert also sets it whenever a row's code matches the player's current value, so it follows
     * the player rather than focus.
     */
    private int mCurResVo = -1;
    /**
     * True after a state restore, so that the next setClassifyData resumes the saved album index
     * instead of row 0. It is cleared once used.
     */
    private boolean isRestart = false;
    /**
     * Mirror of the value last passed to setUserVisibleHint. It gates autoplay in setClassifyData.
     */
    private boolean isVisibleToUser;
    /**
     * Read from SPHelper in onCreateView, defaulting to false. It decides whether an ad category
     * is prepended and whether index 0 plays as a live-streaming ad.
     */
    private boolean hasAd;

    /**
     * The tab index stored here is read back through MainActivity's mTabView to get the view id
     * that focus moves to when going up from the category row.
     */
    public static WatchingFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("navigation_postion", position);
        WatchingFragment fragment = new WatchingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        if (bundle != null) {
            isRestart = true;
            mCurSectVo = bundle.getInt("curSectVo");
            mCurResVo = bundle.getInt("curResVo");
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.requestFocus();
                }
            });
        }
    }

    @Override
    public Bundle onSavedInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt("curSectVo", mCurSectVo);
        bundle.putInt("curResVo", mCurResVo);
        return bundle;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before requestSelectedData because the response callbacks write into
        // adapters that initView creates.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_watching, container, false);
        initView(rootView);
        requestSelectedData();
        // hasAd is set only after the category request has been sent. setSortData reads it when
        // the response arrives, so it must be assigned before that callback runs.
        hasAd = SPHelper.getBoolean("is_has_ad", false);
        // On the channel where ChannelDetector reports isXiaodu, a FRAGMENT_CREATE
        // ActivityLifeEvent is posted on the default EventBus, carrying this fragment as
        // methodCallback.
        if (ChannelDetector.getInstance().isXiaodu()) {
            ActivityLifeEvent activityLifeEvent = new ActivityLifeEvent(ActivityLifeEvent.FRAGMENT_CREATE, NewWatchingVideoFragment.class.getSimpleName());
            activityLifeEvent.methodCallback = this;
            EventBus.getDefault().post(activityLifeEvent);
        }
        return rootView;
    }

    /**
     * Builds the category adapter, whose focus changes load albums, and the album adapter, whose
     * clicks start playback. It must run before initView attaches the adapters to the recycler
     * views.
     */
    private void initAdapter() {
        mSectVoAdapter = new BaseNormalAdapter<SectVo>(getActivity(), mSectVoList, false, false) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_recycler_watching_sect_vo;
            }

            @Override
            protected void convert(ViewHolder holder, SectVo item, int position) {
                Log.e(TAG, "Adapter---item---》" + item + "---position---》" + position);
                TextView itemTv = holder.getView(R.id.item_tv);
                itemTv.setText(item.getName());
                // On the first bind of row 0 while nothing is chosen, index 0 is claimed, so
                // selection starts on the first category without waiting for focus.
                if (position == 0 && mCurSectVo == -1) {
                    mCurSectVo = 0;
                    itemTv.setSelected(true);
                } else {
                    if (position == mCurSectVo) {
                        itemTv.setSelected(true);
                    } else {
                        itemTv.setSelected(false);
                    }
                }

                if (position == 0) {
                    // Row 0 points focus-up at the navigation tab for this fragment's position.
                    // This cast requires the host activity to be a MainActivity.
                    int navigationId = ((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion"));
                    holder.getConvertView().setNextFocusUpId(navigationId);
                } else {
                    holder.getConvertView().setNextFocusUpId(View.NO_ID);
                }

                // Sends the row's focus changes to onItemViewFocusChange below, with this row's
                // item and position.
                ViewHelper.setOnFocusClickListener(holder.getConvertView(), new OnFocusClickListener() {
                    @Override
                    public void OnFocusChangeClick(View v, boolean hasFocus) {
                        onItemViewFocusChange(holder.getConvertView(), item, position, hasFocus);
                    }
                });
            }

            @Override
            protected void onItemViewFocusChange(View view, SectVo item, int position, boolean hasFocus) {
                super.onItemViewFocusChange(view, item, position, hasFocus);
                Log.e(TAG, "onItemViewFocusChange---item---》" + item + "---position---》" + position + "---hasFocus--->" + hasFocus);
                if (hasFocus) {
                    // The lookup happens before mCurSectVo changes, so it finds the previously
                    // selected row. It is null when that row is off screen, and convert then
                    // deselects it on its next bind.
                    RecyclerView.ViewHolder viewHolder = mSectVoRv.getRecyclerView().findViewHolderForAdapterPosition(mCurSectVo);
                    if (viewHolder != null) {
                        viewHolder.itemView.setSelected(false);

                    }
                    // When the network is down, selection still moves but the album list keeps the
                    // previous category's items. An empty code also loads nothing.
                    if (NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
                        if (!TextUtils.isEmpty(item.getCode())) {
                            // The ad category loads from the ad page instead of a sect search, but
                            // only while hasAd is true.
                            if (ConstantCommon.PAGE_AD.equals(item.getCode()) && hasAd) {
                                getAdData();
                            } else {
                                Log.e(TAG, "onItemViewFocusChange---去---getSectAlbumList(item.getCode())");
                                getSectAlbumList(item.getCode());
                            }
                        }
                    }

                    mCurSectVo = position;
                    view.setSelected(true);
                }
            }
        };

        mResVoAdapter = new BaseNormalAdapter<AlbumVo>(getActivity(), mResVoList, false, false) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_recycler_watching_res_vo;
            }

            @Override
            protected void convert(ViewHolder holder, AlbumVo item, int position) {
                TextView itemTv = holder.getView(R.id.item_tv);
                ImageView itemIv = holder.getView(R.id.item_iv);
                RoundImageView ivPlaying = holder.getView(R.id.iv_playing_cover);

                TextView itemTvTime = holder.getView(R.id.item_tv_time);

                itemTv.setText(item.getName());
                // A duration of zero or less shows empty text instead of a formatted time.
                if (item.getAllTime() > 0) {
                    itemTvTime.setText(StaticUtils.getShowTime(item.getAllTime()));
                } else {
                    itemTvTime.setText("");
                }
                if (item.getCode().equals(mWatchingVideoFragment.playListManager.getValue())) {
                    mCurResVo = position;
                    itemIv.setVisibility(View.VISIBLE);
                    GlideUtils.loadGif(itemIv, R.drawable.ic_playing_new, false);
                    itemTv.setTextColor(ContextCompat.getColor(getActivity(), com.brivetor.lib_common.R.color.FF01C8D4));
                    itemTvTime.setTextColor(ContextCompat.getColor(getActivity(), com.brivetor.lib_common.R.color.FF01C8D4));
                } else {
                    itemIv.setVisibility(View.INVISIBLE);
                    itemTv.setTextColor(ContextCompat.getColor(getActivity(), com.brivetor.lib_common.R.color.white));
                    itemTvTime.setTextColor(ContextCompat.getColor(getActivity(), com.brivetor.lib_common.R.color.white));
                }
                // The cover is loaded only when an image URL is present.
                if (!TextUtils.isEmpty(item.getImg())) {
                    GlideUtils.loadPicture(item.getImg(), ivPlaying);
                }
            }

            @Override
            protected void onItemViewFocusChange(View view, AlbumVo item, int position, boolean hasFocus) {
                super.onItemViewFocusChange(view, item, position, hasFocus);

                // On album rows, the selected state simply follows focus.
                view.setSelected(hasFocus);
            }
        };

        mResVoAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int position) {

                // A category index of 0 or -1 together with hasAd means the ad category is
                // showing, so the clicked code is played as a live-streaming ad.
                if (mCurSectVo <= 0 && hasAd) {
                    if (position <= mResVoList.size()) {
                        mWatchingVideoFragment.playLittleVideo(SectType.TYPE_LIVE_STREAGMING_AD, mResVoList.get(position).getCode(), 0);
                    }
                } else {
                    // Before switching albums, the progress of the item currently playing is saved
                    // through mPlayLogManager, when there is one.
                    ResVo resVo = mWatchingVideoFragment.playListManager.getCurrentResVo();
                    String currentCode = "";
                    if (resVo != null) {
                        currentCode = resVo.getCode();
                        mWatchingVideoFragment.mPlayLogManager.updatePlayProgress(currentCode);
                    }
                    mWatchingVideoFragment.playLittleVideo(SectType.type_album, mResVoList.get(position).getCode(), 0);
                }
                // mCurResVo follows the click at once. The list is redrawn one second later, when
                // convert re-reads the player's value to move the playing marker.
                mCurResVo = position;
                mResVoRv.postDelayed(() -> {
                    mResVoAdapter.notifyDataSetChanged();
                }, 1000);
            }
        });
    }

    /**
     * True until the first showCurrentPlayInfo call, which is the only one that moves focus into
     * the album list.
     */
    private boolean isFirstOpen = true;
    /**
     * Finds the views, wires key handling, builds the adapters and the two focus-intercepting
     * layout managers, and puts a fresh WatchingVideoFragment into watching_video_rl.
     */
    private void initView(View view) {
        mSectVoRv = view.findViewById(R.id.watching_sect_vo_rv);
        mResVoRv = view.findViewById(R.id.watching_res_vo_rv);
        mVideoView = view.findViewById(R.id.watching_video_view);
        mTvNoData = view.findViewById(R.id.tv_no_data);
        tvCurrentPlayTitle = view.findViewById(R.id.tv_title);
        tvCurrentPlayDes = view.findViewById(R.id.tv_des);
        ivCollect = view.findViewById(R.id.iv_collection);
        rlCollect = view.findViewById(R.id.rl_collection);

        // Down and right move to the collect button only while it is shown; returning true
        // consumes the key.
        mVideoView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.e(TAG, "KEYCODE_DPAD_DOWN pressed on video view");
                    if (rlCollect != null && rlCollect.isShown()) {
                        boolean result = rlCollect.requestFocus();
                        Log.e(TAG, "requestFocus to rl_collection result: " + result);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Log.e(TAG, "KEYCODE_DPAD_RIGHT pressed on video view");
                    if (rlCollect != null && rlCollect.isShown()) {
                        boolean result = rlCollect.requestFocus();
                        Log.e(TAG, "requestFocus to rl_collection result: " + result);
                        return true;
                    }
                }
            }
            return false;
        });

        rlCollect.setOnClickListener(this);
        // On the collect button, up returns to the video, and left returns to the playing album
        // row, or to row 0 when that row is not bound. Returning true stops the default focus
        // search from also moving focus.
        rlCollect.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    Log.e(TAG, "KEYCODE_DPAD_UP pressed on collection");
                    if (mVideoView != null) {
                        boolean result = mVideoView.requestFocus();
                        Log.e(TAG, "requestFocus to video view result: " + result);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Log.e(TAG, "KEYCODE_DPAD_LEFT pressed on collection");

                    RecyclerView.ViewHolder viewHolder = mResVoRv.getRecyclerView().findViewHolderForAdapterPosition(mCurResVo);
                    if (viewHolder == null) {
                        viewHolder = mResVoRv.getRecyclerView().findViewHolderForAdapterPosition(0);
                    }
                    if (viewHolder != null) {
                        viewHolder.itemView.requestFocus();
                        return true;
                    }
                }
            }
            return false;
        });


        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.watching_video_rl);
        // Posting defers the log until after layout, when the container's width and height have
        // been measured instead of reading 0.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "frameLayout  " + frameLayout.getWidth() + "| " + frameLayout.getHeight());
            }
        });

        // These ids are fallbacks for the default focus search. The key listener installed further
        // down handles left and up itself.
        mVideoView.setNextFocusUpId(R.id.watching_sect_vo_rv);
        mVideoView.setNextFocusRightId(R.id.rl_collection);
        mVideoView.setNextFocusDownId(R.id.rl_collection); // 设置向下焦点到收藏

        initAdapter();

        // Category row focus rules. Left stops at the first visible item. Right from the last
        // visible item jumps to album row 0. Up clears the highlight but keeps the selected index. Down stays on the
        // last item and otherwise scrolls the next one into view.
        LinearLayoutManager layoutManagerSect = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Nullable
            @Override
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {
                Log.e(TAG, "LinearLayoutManager--Sort-onIntercept----focused---》" + focused + "---direction---》" + direction);

                // Reset on every search in this row. Only a move to the right sets it again.
                isOutsideSectVoRv = false;  //切换类型的时候，把父布局的焦点移动标识取消
                if (direction == View.FOCUS_LEFT) {
                    int positionFirst = findFirstVisibleItemPosition();
                    int position = this.getPosition(focused);
                    // Returning the focused view keeps focus in place, so left does not leave the
                    // row at its first visible item.
                    if (position == positionFirst) {
                        return focused;
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    isOutsideSectVoRv = true;
                    int positionLast = findLastVisibleItemPosition();
                    int position = this.getPosition(focused);
                    if (position == positionLast) {
                        // Album row 0 must be bound for the jump. Otherwise the default search
                        // decides where focus goes.
                        RecyclerView.ViewHolder viewHolder = mResVoRv.getRecyclerView().findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            return viewHolder.itemView;
                        }
                    }
                } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
                    int mCurPos = this.getPosition(focused);
                    int itemCount = this.getItemCount();
                    int endPos = this.findLastVisibleItemPosition();
                    int targetPos = mCurPos;

                    if (direction == View.FOCUS_UP) {
                        // Before moving up, the focused item is pointed at the navigation tab and
                        // the category highlight is cleared. mCurSectVo is kept, so the highlight
                        // comes back at the next bind or focus.
                        focused.setNextFocusUpId(((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion")));
                        RecyclerView.ViewHolder viewHolder = mSectVoRv.getRecyclerView().findViewHolderForAdapterPosition(mCurSectVo);
                        if (viewHolder != null) {
                            viewHolder.itemView.setSelected(false);
                        }
                    } else {
                        // Down on the last category returns the same view, so focus does not leave
                        // the row that way.
                        if (mCurPos == itemCount - 1) {
                            return focused;
                        }
                        targetPos = mCurPos + 1;
                    }
                    // Scrolling first makes sure the next item exists as a view when the default
                    // search runs. Because targetPos only changes for down, up never scrolls.
                    if (direction == View.FOCUS_DOWN && targetPos > endPos) {
                        this.scrollToPosition(targetPos);
                    }
                }

                return super.onInterceptFocusSearch(focused, direction);
            }
        };

        mSectVoRv.setBackgroundColor(getResources().getColor(R.color.transparent));
        mSectVoRv.setRecyclerViewBackgroundColor(getResources().getColor(R.color.transparent));
        mSectVoRv.setLayoutManager(layoutManagerSect);
        mSectVoRv.setAdapter(mSectVoAdapter);

        // Vertical by default. Its interceptor links the album list to the category row and stops
        // focus at the list's end.
        LinearLayoutManager layoutManagerRes = new LinearLayoutManager(getActivity()) {
            @Nullable
            @Override
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {
                Log.e(TAG, "onInterceptFocusSearch--Classify---focused---》" + focused + "---direction---》" + direction);
                if (direction == View.FOCUS_LEFT) {
                    // Left goes to the selected category, or to category 0 when that row is not
                    // bound. If neither is bound, the default search runs.
                    RecyclerView.ViewHolder viewHolder = mSectVoRv.getRecyclerView().findViewHolderForAdapterPosition(mCurSectVo);
                    if (viewHolder == null) {
                        viewHolder = mSectVoRv.getRecyclerView().findViewHolderForAdapterPosition(0);
                    }
                    if (viewHolder != null) {
                        return viewHolder.itemView;
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    int mCurPos = this.getPosition(focused);
                    int itemCount = this.getItemCount();
                    int endPos = this.findLastVisibleItemPosition();
                    // Down on the last album keeps focus there.
                    if (mCurPos == itemCount - 1) {
                        return focused;
                    } else {
                        int expectItem = mCurPos + 1;
                        // For example, with rows 0 to 5 visible and row 5 focused, expectItem 6 is
                        // greater than endPos 5, so row 6 is scrolled in before the default search
                        // looks for it.
                        if (expectItem > endPos) {
                            this.scrollToPosition(expectItem);
                        }
                    }
                } else if (direction == View.FOCUS_UP) {
                    int mCurPos = this.getPosition(focused);
                    // Only the top album moves up to the category row. Other rows move up inside
                    // the list by default search.
                    if (mCurPos == 0) {
                        RecyclerView.ViewHolder viewHolder = mSectVoRv.getRecyclerView().findViewHolderForAdapterPosition(mCurSectVo);
                        if (viewHolder == null) {
                            viewHolder = mSectVoRv.getRecyclerView().findViewHolderForAdapterPosition(0);
                        }
                        if (viewHolder != null) {
                            Log.e(TAG, "FOCUS_UP - 第一个item，返回顶部列表位置: " + mCurSectVo);
                            return viewHolder.itemView;
                        }
                    }
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        mResVoRv.setLayoutManager(layoutManagerRes);
        mResVoRv.setAdapter(mResVoAdapter);

        // A commit is asynchronous, so the child's playListManager and playerService may not exist
        // yet when this returns. That is why later code checks them for null.
        mWatchingVideoFragment = new WatchingVideoFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.watching_video_rl, mWatchingVideoFragment).commit();

        mVideoView.setOnClickListener(this);
        // Replaces the key listener set above on the video view
        mVideoView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                Log.e(TAG, "onKey---view---》" + v + "---keyEvent---》" + keyEvent.getKeyCode());
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        RecyclerView.ViewHolder viewHolder = mResVoRv.getRecyclerView().findViewHolderForAdapterPosition(mCurResVo);
                        if (viewHolder == null) {
                            viewHolder = mResVoRv.getRecyclerView().findViewHolderForAdapterPosition(0);
                        }
                        if (viewHolder != null) {
                            viewHolder.itemView.requestFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        RecyclerView.ViewHolder viewHolder = mSectVoRv.getRecyclerView().findViewHolderForAdapterPosition(mCurSectVo);
                        if (viewHolder == null) {
                            viewHolder = mSectVoRv.getRecyclerView().findViewHolderForAdapterPosition(0);
                        }
                        if (viewHolder != null) {
                            Log.e(TAG, "KEYCODE_DPAD_UP - 焦点移动到分类列表位置: " + mCurSectVo);
                            viewHolder.itemView.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }


    /**
     * In the ad category it opens the live-streaming ad screen for the current album and returns.
     * Otherwise it needs the child player's manager and service, works out a seek position, logs
     * the click and opens full-screen playback with the whole album list.
     */
    private void onClickGoVideo() {
        //跳转视频播放界面

        if (mCurSectVo <= 0 && hasAd) {
            parentActivity.baseCommon.openLiveStreamingAdActivity(SectType.TYPE_LIVE_STREAGMING_AD, mResVoList.get(mCurResVo).getCode(), mResVoList.get(mCurResVo).getName());
            return;
        }
        if (mWatchingVideoFragment == null
                || mWatchingVideoFragment.playListManager == null
                || mWatchingVideoFragment.playerService == null) {
            return;
        }
        //在小窗被打开的情况下  计算位置和播放值是否与大屏相同，是否由播放记录
        SmallPlayerSave savePayer = SmallPlayerSave.getInstance(AppCommon.getInstance());
        // Sets the flag on the shared SmallPlayerSave instance before the full-screen screen is
        // opened.
        savePayer.isSmallStart = true;

        String playType = mWatchingVideoFragment.playListManager.getType();
        String playValue = mWatchingVideoFragment.playListManager.getValue();
        int playPosition = mWatchingVideoFragment.playListManager.getPosition();
        // When the live player reports no position, a saved small-player record for the same type,
        // value and position supplies one. For example, if the player reports 0 while the record
        // for the same album and position holds 125000, the full screen seeks to 125000.
        int seekProcess = (int) mWatchingVideoFragment.playerService.getCurrentPosition();
        if (seekProcess <= 0 && savePayer.getPlayType().equals(mWatchingVideoFragment.playListManager.getType())
                && savePayer.getPlayValue().equals(mWatchingVideoFragment.playListManager.getValue())
                && savePayer.getPosition() == mWatchingVideoFragment.playListManager.getPosition()) {
            seekProcess = (int) savePayer.getProcess();
        }
        // The click log records the same type, value and position that are passed to
        // openVideoActivity.
        PageOnclickRecordBean onClickRecordBean = new OnClickRecordBean(parentActivity, "大戏台");
        onClickRecordBean.setButtonByName(HomeRecord.buttonLeftVideoVideo.byName);
        onClickRecordBean.setButtonName(HomeRecord.buttonLeftVideoVideo.name);
        onClickRecordBean.setPosition(playPosition);
        onClickRecordBean.setValue(playValue);
        onClickRecordBean.setType(playType);

        parentActivity.baseRecorder.clickLog(onClickRecordBean);
        // mAlbumList and mCurResVo let the full-screen player show the list and where the current
        // item sits in it.
        parentActivity.baseCommon.openVideoActivity(playType, playValue, playPosition, seekProcess, 0, mAlbumList, mCurResVo);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.watching_video_view) {
            onClickGoVideo();
        } else if (v.getId() == R.id.rl_collection) {
            addOrDelCollect();
        }
    }

    /**
     * Each layout element of the ad page becomes an AlbumVo whose code is eleValue and whose name
     * is imgDesA. An empty page falls back to a sect search for the first category, and a failed
     * or null response shows the no-data text.
     */
    private void getAdData() {
        PageRequest req = new PageRequest(ConstantCommon.PAGE_AD, ConstantValue.provinceId);
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, req, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse pageResponse) {
                if (pageResponse != null && pageResponse.getCode() == ConstantCode.code_success) {
                    if (pageResponse.getPage() != null && pageResponse.getPage().getLayrecs() != null && !pageResponse.getPage().getLayrecs().isEmpty()) {
                        List<AlbumVo> recordRecommends = new ArrayList<>();
                        mAlbumList.clear();
                        for (ElementVo elementVo : pageResponse.getPage().getLayrecs()) {
                            AlbumVo recommend = new AlbumVo();
                            recommend.setCode(elementVo.getEleValue());
                            recommend.setName(elementVo.getImgDesA());
                            recordRecommends.add(recommend);
                        }
                        setClassifyData(recordRecommends);
                        Log.e(TAG, "getTagData" + new Gson().toJson(pageResponse));
                        mTvNoData.setVisibility(View.GONE);
                    } else {
                        getSectAlbumList(mSectVoList.get(0).getCode());
                    }
                } else {
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests one page of up to 100 albums for the single given category code. The free field is
     * 0 for VIP members and 1 otherwise.
     */
    private void getSectAlbumList(String code) {
        SearchAlbumRequest searchAlbumRequest = new SearchAlbumRequest();
        searchAlbumRequest.cur = 1;
        searchAlbumRequest.pageSize = 100;
        searchAlbumRequest.sect = new String[]{code};
        searchAlbumRequest.free = UserConfig.isVipAndMember() ? 0 : 1;
        Log.e("SearchAlbumRequest", new Gson().toJson(searchAlbumRequest));

        BeanResponseCallback<SearchAlbumPageResponse> callback = new BeanResponseCallback<SearchAlbumPageResponse>(SearchAlbumPageResponse.class) {
            @Override
            public void onSuccess(SearchAlbumPageResponse searchAlbumPageResponse) {
                // On a non-success code nothing changes. On an empty result the no-data text is
                // shown and the lists are emptied.
                if (searchAlbumPageResponse != null && searchAlbumPageResponse.getCode() == ConstantCode.code_success) {
                    if (searchAlbumPageResponse.getPb() != null && searchAlbumPageResponse.getPb().getDataList() != null && searchAlbumPageResponse.getPb().getDataList().size() > 0) {
                        mAlbumList.clear();
                        mAlbumList.addAll(searchAlbumPageResponse.getPb().getDataList());
                        setClassifyData(searchAlbumPageResponse.getPb().getDataList());
                        Log.e(TAG, "getSectAlbumList" + new Gson().toJson(searchAlbumPageResponse));
                        mTvNoData.setVisibility(View.GONE);
                    } else {
                        mAlbumList.clear();
                        mResVoList.clear();
                        mResVoAdapter.getDatas().clear();
                        mResVoAdapter.notifyDataSetChanged();
                        mTvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        NetEntity.sendPostJson(getActivity(), RequestUrl.SEARCH_SECT_LIST, "", searchAlbumRequest, callback, false);
    }

    /**
     * Requests the category list for the configured province, client IP and project. A failed or
     * empty response leaves the category row unchanged.
     */
    private void requestSelectedData() {
        OperaCategoryRequest request = new OperaCategoryRequest();
        request.setProvince(ConstantValue.provinceId);
        request.setIp(ConstantValue.cip);
        request.setType("opera");
        request.setFree(UserConfig.isVipAndMember() ? 0 : 1);
        request.setProject(ConstantValue.project);
        NetEntity.sendPostJson(RequestUrl.FREE_ALBUM, request, new BeanResponseCallback<OperaCategoryResponse>(OperaCategoryResponse.class) {
            @Override
            public void onSuccess(OperaCategoryResponse operaCategoryResponse) {
                if (operaCategoryResponse != null && operaCategoryResponse.getCode() == ConstantCode.code_success && operaCategoryResponse.getData() != null) {
                    Log.e(TAG, "onSuccess: " + new Gson().toJson(operaCategoryResponse.getData()));
                    setSortData(operaCategoryResponse.getData());
                }
            }
        });

    }

    /**
     * The ad category goes first when hasAd, which is what the "index 0 means ad" checks rely on.
     * An empty category list loads no albums.
     */
    private void setSortData(List<SectVo> data) {
        // Prepends the ad category on every call, so this relies on the category request being
        // answered once.
        if (hasAd) {
            SectVo sectVo = new SectVo();
            sectVo.setCode(ConstantCommon.PAGE_AD);
            sectVo.setName("梨园生活");
            mSectVoList.add(0, sectVo);
        }
        if (data != null) mSectVoList.addAll(data);
        // The adapter is refreshed before albums are requested, so that row 0 binds and claims
        // mCurSectVo 0.
        mSectVoAdapter.refresh(mSectVoList);
        if (!mSectVoList.isEmpty() && !TextUtils.isEmpty(mSectVoList.get(0).getCode())) {
            if (ConstantCommon.PAGE_AD.equals(mSectVoList.get(0).getCode()) && hasAd) {
                getAdData();
            } else {
                getSectAlbumList(mSectVoList.get(0).getCode());
            }
        }
    }

    /**
     * Replaces the album rows, decides whether to start preview playback, then refreshes the
     * adapter. Null input changes nothing.
     */
    private void setClassifyData(List<AlbumVo> resVoList) {
        Log.e(TAG, "setClassifyData---resVoList---》");
        if (resVoList == null) return;
        if (mResVoList == null) return;
        if (!mResVoList.isEmpty()) {
            mResVoList.clear();
        }
        mResVoList = new ArrayList<>(resVoList);

        // After a restore, the saved album index is resumed when it is in range. For example, with
        // a saved mCurResVo of 3 and 5 albums, 5 > 3 plays album 3, or album 0 in the ad category.
        // With 2 albums, 2 > 3 is false, so the non-restore path runs instead.
        if (isRestart && isVisibleToUser && mResVoList.size() > Math.max(mCurResVo, 0)) {
            Log.e(TAG, "setClassifyData---111");
            if (mCurSectVo <= 0 && hasAd) {
                mWatchingVideoFragment.playLittleVideo(SectType.TYPE_LIVE_STREAGMING_AD, mResVoList.get(0).getCode(), 0);
            } else {
                mWatchingVideoFragment.playLittleVideo(SectType.type_album, mResVoList.get(Math.max(mCurResVo, 0)).getCode(), 0);
            }
            isRestart = false;
        } else {
            if (isVisibleToUser) {
                // Without a restore, the first album autoplays only when the fragment is visible
                // and the player has no manager or no current value, so switching categories does
                // not interrupt something already playing.
                if (mWatchingVideoFragment.playListManager == null || (TextUtils.isEmpty(mWatchingVideoFragment.playListManager.getValue()) && !mResVoList.isEmpty())) {
                    Log.e(TAG, "setClassifyData---222");
                    if (mCurSectVo <= 0 && hasAd) {
                        mWatchingVideoFragment.playLittleVideo(SectType.TYPE_LIVE_STREAGMING_AD, mResVoList.get(0).getCode(), 0);
                    } else {
                        mWatchingVideoFragment.playLittleVideo(SectType.type_album, mResVoList.get(0).getCode(), 0);
                    }
                }
            }
        }

        // The adapter gets its own copy, separate from mResVoList.
        if (mResVoAdapter.getDatas() != null) {
            if (!mResVoAdapter.getDatas().isEmpty()) {
                mResVoAdapter.getDatas().clear();
            }
            mResVoAdapter.getDatas().addAll(new ArrayList<>(resVoList));
        }
        if (mResVoRv != null) {
            // The redraw is delayed by 100 ms, and convert then marks the playing row against the
            // player's value.
            mResVoRv.postDelayed(() -> {
                mResVoAdapter.notifyDataSetChanged();
            }, 100);
        }
    }

    /**
     * The collect button acts on the album at mCurResVo in mAlbumList and does nothing when that
     * index is out of range. A flag of 1 means already collected and is removed. Otherwise non-members are sent to
     * login before anything is added.
     */
    private void addOrDelCollect() {
        // 根据收藏按钮的当前状态进行判断
        if (mCurResVo < 0 || mCurResVo >= mAlbumList.size()) return;
        // The flag read here is kept up to date by setCollectFlag after each successful add or
        // delete.
        AlbumVo currentVo = mAlbumList.get(mCurResVo);
        if (currentVo != null) {
            // 如果当前已收藏，则执行取消收藏
            if (currentVo.getFlag() == 1) {
                String[] codes = new String[]{currentVo.getCode()};
                delCollect(codes);
            } else {
                // 如果未收藏，则执行收藏操作
                if (!UserConfig.isMember()) {
                    MemberDelegate.open2LoginWeb(context, false);
                } else {
                    addCollect(currentVo.getCode());
                }
            }
        }
    }

    /**
     * Removes the given codes from the user's store. On success, each code's flag in mAlbumList is
     * cleared and the icon switches to the uncollected state. Any other result code changes
     * nothing.
     */
    private void delCollect(String[] resCode) {

        StoreDelRequest request = new StoreDelRequest();
        request.setUserId(UserIdUtil.getCurrentId());
        request.setResType(5);
        request.setProject(ConstantValue.project);
        request.setCodes(resCode);

        // onError only delegates to the base callback, so a failure leaves the flag and icon as
        // they were.
        NetEntity.sendPostJson(ConstantArg.getInstant().store_del_res(""), request, new BeanResponseCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(StoreDelResponse result) {
                if (result.getCode() == ConstantCode.code_success) {
                    for (String code : resCode) {
                        setCollectFlag(code, 0);
                    }
                    ivCollect.setImageResource(R.drawable.collection_icon);
                    ToastUtils.showToastShort(getContext(), "删除收藏成功");
                }
            }
        });
    }

    /**
     * Updates only the first album whose code matches, and does nothing if there is no match.
     * TextUtils.equals also treats two nulls as equal.
     */
    private void setCollectFlag(String code, int flag) {
        for (AlbumVo albumVo : mAlbumList) {
            if (TextUtils.equals(albumVo.getCode(), code)) {
                albumVo.setFlag(flag);
                return;
            }
        }
    }

    /**
     * Adds one code to the user's store with a limit of 100. Success sets the flag and the
     * collected icon. The 20000006 result shows the collection-limit toast, and any other result
     * shows a generic failure toast.
     */
    private void addCollect(String resCode) {
        StoreAddRequest request = new StoreAddRequest();
        request.setResCode(resCode);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());
        request.setProject(ConstantValue.project);
        request.setItem(ConstantCommon.projectItem);
        request.setLimitNum(100);
        BeanResponseCallback<StoreAddResponse> callback = new BeanResponseCallback<StoreAddResponse>(StoreAddResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(StoreAddResponse result) {
                if (result.getCode() == ConstantCode.code_success) {
                    setCollectFlag(resCode, 1);
                    ivCollect.setImageResource(R.drawable.collected_icon);
                    ToastUtils.showToastShort(getContext(), "收藏成功");
                } else if (result.getCode() == 20000006) {
                    ToastUtils.showToastCenter(context, "最多可收藏100戏曲，\n请整理收藏夹后再来", Toast.LENGTH_LONG);
                } else {
                    Toast.makeText(context, "收藏失败", Toast.LENGTH_LONG).show();
                }
            }
        };
        NetEntity.sendPostJson(ConstantArg.getInstant().store_add_res(""), request, callback);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored first, so that setClassifyData sees the new visibility even if albums arrive
        // later.
        this.isVisibleToUser = isVisibleToUser;
        // Read before setVisibleToUser builds a new, empty play-list manager.
        String playedValue = mWatchingVideoFragment != null && mWatchingVideoFragment.playListManager != null ? mWatchingVideoFragment.playListManager.getValue() : null;
        if (mWatchingVideoFragment != null) {
            mWatchingVideoFragment.setVisibleToUser(isVisibleToUser);
        }
        if (isVisibleToUser) {
            if (mWatchingVideoFragment != null) {
                // If the player had a value before, or there are no albums, the remembered album
                // is replayed when its index is in range. -1 is read as 0.
                if (mWatchingVideoFragment.playListManager != null && (!TextUtils.isEmpty(playedValue) || mResVoList.isEmpty())) {
                    // Example: mCurResVo of -1 with 4 albums passes 4 > -1 and plays album 0. A
                    // mCurResVo of 6 with 4 albums fails, and nothing is played.
                    if (!mResVoList.isEmpty() && mResVoList.size() > mCurResVo && mWatchingVideoFragment.playListManager != null) {
                        int i = mCurResVo == -1 ? 0 : mCurResVo;
                        if (mCurSectVo <= 0 && hasAd) {
                            mWatchingVideoFragment.playLittleVideo(SectType.TYPE_LIVE_STREAGMING_AD, mResVoList.get(0).getCode(), 0);
                        } else {
                            mWatchingVideoFragment.playLittleVideo(SectType.type_album, mResVoList.get(i).getCode(), 0);
                        }
                    }
                } else {
                    // The player had no value but albums exist, or there is no manager, so
                    // playback starts from the first album.
                    if (mCurSectVo <= 0 && hasAd) {
                        mWatchingVideoFragment.playLittleVideo(SectType.TYPE_LIVE_STREAGMING_AD, mResVoList.get(0).getCode(), 0);
                    } else {
                        mWatchingVideoFragment.playLittleVideo(SectType.type_album, mResVoList.get(0).getCode(), 0);
                    }
                }
            }
        } else {
            if (mWatchingVideoFragment != null) {
                // Hiding releases the player when its service exists, so no preview keeps playing
                // off screen.
                if (mWatchingVideoFragment.playerService != null) {
                    mWatchingVideoFragment.playerService.releasePlayer();
                }
            }
        }
    }

    /**
     * Looks up the album with the given code in mAlbumList and shows its title, description and
     * collect state. If the code is absent, nothing changes. Empty title or description text keeps
     * what is already shown.
     */
    public void showCurrentPlayInfo(String code) {
        AlbumVo play_data = null;
        for (AlbumVo albumVo : mAlbumList) {
            if (albumVo.getCode().equals(code)) {
                play_data = albumVo;
                break;
            }
        }
        if (play_data == null) return;
        String title = play_data.getName();
        String desc = play_data.getDes();
        int collect = play_data.getFlag();
        if (!TextUtils.isEmpty(title)) {
            tvCurrentPlayTitle.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            tvCurrentPlayDes.setText(desc);
        }

        if (collect == 1) {
            ivCollect.setImageResource(R.drawable.collected_icon);
        } else {
            ivCollect.setImageResource(R.drawable.collection_icon);
        }
        if (rlCollect != null) {
            // The collect button is made visible and clickable only here, so it cannot take focus
            // until an album has been shown.
            rlCollect.setVisibility(View.VISIBLE);
            rlCollect.setClickable(true);
            Log.e(TAG, "rl_collection visibility: " + rlCollect.getVisibility() + ", clickable: " + rlCollect.isClickable());
        }
        
        if (isFirstOpen) {
            isFirstOpen = false;
            // On the first call only, focus moves to the playing album row after 100 ms, if that
            // row is bound. Every call redraws the list so that convert moves the playing marker.
            mResVoRv.postDelayed(() -> {
                View focusView;
                RecyclerView.ViewHolder viewHolder = mResVoRv.getRecyclerView().findViewHolderForAdapterPosition(mCurResVo);
                if (viewHolder != null) {
                    focusView = viewHolder.itemView;
                    focusView.requestFocus();
                }
        
                mResVoAdapter.notifyDataSetChanged();
            }, 100);
        } else {
            mResVoRv.postDelayed(() -> {
                mResVoAdapter.notifyDataSetChanged();
            }, 100);
        }
    }
}
