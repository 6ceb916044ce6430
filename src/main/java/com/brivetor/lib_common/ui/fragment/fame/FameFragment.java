/*
 * Artist screen keyed by the "value" argument: it shows the artist's name and description from a
 * network request, plays the artist's media in a small surface, and lists the artist's works in
 * four fixed slots. Pages come from the play list manager made in createPlayList, whose success
 * callback fills the count text and the slots. The next button advances mShowCur, wrapping to 1
 * after the last page, and asks the manager for that page. A slot click logs the click and opens
 * the video screen at the work's index across all pages. Player callbacks show or hide the cover
 * view and the loading indicator.
 */
package com.brivetor.lib_common.ui.fragment.fame;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dr.iptv.msg.res.res.ArtistInfoResponse;
import com.dr.iptv.msg.vo.ArtistVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.utils.ClickLogUtil;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.lib_view.indicators.LoadingView;
import com.brivetor.library_player.BasePlayFragment;
import com.brivetor.library_player.constant.ConstantPlayerValue;
import com.brivetor.library_player.player.AbsPlayListManager;
import com.brivetor.library_player.player.DefaultPlayListManager;
import com.brivetor.library_player.player.DefaultStateListener;
import com.brivetor.library_player.player.PlayerManager;
import com.brivetor.process.ResProcess;
import com.brivetor.process.constant.ConstantCode;

import java.util.ArrayList;
import java.util.List;

public class FameFragment extends BasePlayFragment {
    /**
     * 4个item布局列表
     */
    ArrayList<RelativeLayout> relList = new ArrayList<>();
    /**
     * view_bg_video
     */
    View view_bg_video;
    /**
     * loading_view
     */
    LoadingView loading_view;
    /**
     * 明星名
     */
    private TextView mTextViewName;
    /**
     * 明星描述
     */
    private TextView mTextViewDes;
    /**
     * 制作总数
     */
    private TextView mTextViewCount;
    /**
     * 翻页
     */
    private ImageView mImageViewNext;
    /**
     * 详情集合
     */
    List<ResVo> resVoList = new ArrayList<>();
    //video
    SurfaceView mSurfaceView;
    /**
     * Source of the three click-log values below, which initOnClickLog fills once and both click
     * listeners send.
     */
    private ClickLogUtil mInstan;
    private String mOne;
    private String mTwo;
    private String mThree;
    /**
     * 是否是第一个
     */
    boolean isFirst = true;
    /**
     * Artist key from the "value" argument; it stays null without arguments, and then the artist
     * request and playback are both skipped.
     */
    private String mValue;

    /**
     * 焦点改变
     */
    View.OnFocusChangeListener ofcl = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Views are matched by identity, so only the focused slot changes its selected and
            // scrolling state.
            for (int i = 0; i < relList.size(); i++) {
                if (relList.get(i) == v) {
                    relList.get(i).getChildAt(1).setSelected(hasFocus);

                    ((ScrollTextView) relList.get(i).getChildAt(2)).setMyFocus(hasFocus);
                }
            }
        }
    };
    /**
     * Current page, counted from 1; the page size of 4 matches the manager's page size and the
     * four slots.
     */
    private int mShowCur = 1;
    private int mShowPageSize = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout params come from whoever adds the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_fame, null);
        init();
        return rootView;
    }

    private void init() {
        // Views must exist first, and the value must be read before reqArtist and playLittleVideo,
        // which both depend on mValue.
        initView(rootView);
        getValue();
        reqArtist();
        playLittleVideo();
        initOnClickLog();
        initListener();
    }

    private void initView(View view) {
        mSurfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        setSurfaceView(mSurfaceView);

        view_bg_video = view.findViewById(R.id.view_bg);
        loading_view = (LoadingView) rootView.findViewById(R.id.loading_view);
        mTextViewName = (TextView) view.findViewById(R.id.text_view_name);
        mTextViewDes = (TextView) view.findViewById(R.id.text_view_des);
        mTextViewCount = (TextView) view.findViewById(R.id.text_view_count);
        mImageViewNext = (ImageView) view.findViewById(R.id.image_view_next);
        RelativeLayout rel_1 = (RelativeLayout) view.findViewById(R.id.rel_1);
        RelativeLayout rel_2 = (RelativeLayout) view.findViewById(R.id.rel_2);
        RelativeLayout rel_3 = (RelativeLayout) view.findViewById(R.id.rel_3);
        RelativeLayout rel_4 = (RelativeLayout) view.findViewById(R.id.rel_4);
        relList.add(rel_1);
        relList.add(rel_2);
        relList.add(rel_3);
        relList.add(rel_4);
    }

    private void getValue() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        mValue = bundle.getString("value");
    }

    private void reqArtist() {
        if (mValue == null) return;
        // Only a success code with a non-null artist updates the texts; a null description becomes
        // empty, and any other description is trimmed. The works count is set separately by
        // setResVoSum.
        new ResProcess(context).getArtistInfo(mValue, new OkHttpResponseCallback<ArtistInfoResponse>(ArtistInfoResponse.class) {
            @Override
            public void onSuccess(ArtistInfoResponse response) {
                if (response == null || response.getCode() != ConstantCode.code_success) {
                    return;
                }
                ArtistVo artist = response.getArtist();
                if (artist == null) return;
                mTextViewName.setText(artist.getName());
                String s = artist.getDes() == null ? "" : artist.getDes().trim();
                mTextViewDes.setText(s);


            }
        });
    }

    public void playLittleVideo() {
        // isEmpty also covers a null value, so no playback starts without an artist key.
        if (!TextUtils.isEmpty(mValue)) {
            playMediaEntrance(ConstantPlayerValue.type_art, mValue, 0);
        }
    }

    private void initOnClickLog() {
        mInstan = ClickLogUtil.getInstan();
        mOne = mInstan.getOne(ClickLogUtil.FameActivity);
        mTwo = mInstan.getTwo(0);
        mThree = mInstan.getThree(1);
    }

    private void initListener() {
        for (RelativeLayout relativeLayout : relList) {
            relativeLayout.setOnClickListener(ocl);
            relativeLayout.setOnFocusChangeListener(ofcl);

        }
        mImageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 total pages, a click on page 3 makes this 4, which is above 3, so it
                // wraps to 1. The slots refresh only when the requested page arrives through
                // getDataSuccessAfter.
                mShowCur++;
                if (mShowCur > playListManager.getTotalPage()) {
                    mShowCur = 1;
                }
                ((BaseActivity) parentActivity).baseRecorder.onclickInfo(mOne, mTwo, mThree,
                        "plist", ClickLogUtil.homeBatch, -1);
                playListManager.reqData(playListManager.getType(), playListManager.getValue(), mShowCur);
            }
        });
    }

    /**
     * 监听
     */
    View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < relList.size(); i++) {
                if (relList.get(i) == v) {
                    // This local shadows the fragment field and is cast to reach the recorder and
                    // the common helpers.
                    BaseActivity parentActivity = (BaseActivity) FameFragment.this.parentActivity;
                    parentActivity.baseRecorder.onclickInfo(mOne, mTwo, mThree,
                            "art", mValue, i);
                    //需要加上上一页的item
                    parentActivity.baseCommon.openVideoActivity(ConstantPlayerValue.type_art, mValue
                            , i + (mShowPageSize * (mShowCur - 1)), 0, 0);
                    // Slots are distinct views, so once one matches the search can stop.
                    break;
                }
            }
        }
    };

    public void setResVoSum() {
        // The total count is passed as a string into the format resource.
        mTextViewCount.setText(
                getResources().getString(
                        R.string.common_production,
                        playListManager.getTotalCount() + ""));
    }

    public void refreshData() {
        // Nothing has loaded yet, so the slots keep their current contents.
        if (playListManager.getCurrentPageBean() == null) {
            return;
        }
        resVoList = playListManager.getCurrentPageBean().getDataList();
        for (int i = 0; i < relList.size(); i++) {
            ImageView poster = (ImageView) relList.get(i).getChildAt(0);
            ScrollTextView textView = (ScrollTextView) relList.get(i).getChildAt(2);
            // Pages with fewer than four works hide the extra slots with INVISIBLE, which keeps
            // their space so the shown slots do not shift.
            if (resVoList.size() > i) {//当前位置有数据
                relList.get(i).setVisibility(View.VISIBLE);
                // The transparent image clears the previous poster before Glide loads the new one
                // into this view.
                poster.setImageResource(R.drawable.transparency);
                String image = resVoList.get(i).getImage();
                GlideUtils.simpleLoadPicture(context, image, poster, false);
                textView.setText(resVoList.get(i).getName());
            } else {
                relList.get(i).setVisibility(View.INVISIBLE);
                poster.setImageResource(R.drawable.transparency);
                textView.setText("");
            }

        }

    }

    @Override
    public AbsPlayListManager createPlayList() {
        // The 4 is the page size and must agree with mShowPageSize, or the click index in ocl
        // points at the wrong work.
        return new DefaultPlayListManager(context, new Handler(), this, ConstantCommon.userId, 4) {
            @Override
            public void getDataSuccessAfter(boolean isGoPlay, PageBean<ResVo> pageBean, int token) {
                // The base handling runs first, so the manager's page and total count are updated
                // before setResVoSum and refreshData read them.
                super.getDataSuccessAfter(isGoPlay, pageBean, token);
                // The first callback always updates the count and slots, whatever isGoPlay is.
                // After that, they update only when isGoPlay is false.
                if (!isGoPlay || isFirst) {
                    isFirst = false;
                    setResVoSum();
                    refreshData();
                }
            }
        };
    }

    @Override
    public PlayerManager.IPlayerStateListener createPlayStateListener() {
        return new DefaultStateListener(this) {
            @Override
            public void onPlayInfo(int what, int extra, boolean isFousePlay) {
                // Indicator changes only apply to focus playback; other info events leave it
                // alone.
                if (isFousePlay) {
                    // 701: buffering started
                    if (what == 701 && extra == 0) {
                        loading_view.setVisibility(View.VISIBLE);
                    } else {
                        loading_view.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    public void resetPlayerAbout() {
        super.resetPlayerAbout();
        // The cover and loading indicator stay visible from a reset or new source until startMedia
        // confirms playback.
        view_bg_video.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMediaSourceData(String url, int curDuration) {
        super.setMediaSourceData(url, curDuration);
        view_bg_video.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void startMedia() {
        super.startMedia();
        // Without a player service the cover and loading view stay shown; they are hidden only
        // once isStartMedia reports playback started.
        if (playerService == null) return;
        if (isStartMedia()) {
            view_bg_video.setVisibility(View.GONE);
            loading_view.setVisibility(View.GONE);
        }
    }

}
