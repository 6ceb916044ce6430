/*
 * Drives the home screen of a TV app: it inflates the layout, fetches the home page data and the
 * latest play-history entry, and fills a timed slideshow, a row of five rotating recommendations,
 * four featured portraits and an embedded small video player, then routes clicks to other screens.
 * The page request hands off through the handler's MSG_AFTER_PAGE, which fills every page-driven
 * section in one pass, while the history request refreshes the recently played tile on each
 * resume. The same Handler runs the five-second slideshow loop and the one-minute clock refresh,
 * and onDestroyView clears it. A MainUpView overlay follows global focus changes and swaps its
 * frame drawable and padding for the focused view.
 */
package com.brivetor.lib_common.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.constant.ActionConstant;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.listener.OnDialogClickListener;
import com.brivetor.lib_common.ui.activity.FamousActivity;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.MemberActivity;
import com.brivetor.lib_common.ui.activity.OperaListActivity;
import com.brivetor.lib_common.ui.fragment.small_player.SmallPlayerFragment;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.lib_common.view.dialog.ExitDialog;
import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;
import com.brivetor.library_player.constant.ConstantPlayerValue;
import com.brivetor.process.PageProcess;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements IFragmentKeyEventHandler so the host can forward key events; only a first press of
 * Back is consumed here, to open the exit dialog.
 */
public class HomeFragment extends BaseFragment implements IFragmentKeyEventHandler {
    /**
     * 主界面
     */

    //控件
    MainUpView muv_main;//用一个界面，覆盖在焦点上，移动焦点更方便
    /**
     * Holds the bridge installed in initMainUpView; it is read back from muv_main and set to a
     * zero-length move so the frame jumps straight to the new focus.
     */
    private EffectNoDrawBridge effectNoDrawBridge;//快速移动框特效
    //框
    RelativeLayout rl_slideshow;
    RelativeLayout rl_little_video;
    //控件
    ImageSwitcher ivs_slideshow;//幻灯片
    LinearLayout ll_index;//幻灯片索引,小圆点
    ImageView iv_all_opera;//全部戏曲
    ProgressBar pb_play_progress;//最近观看播放进度
    /**
     * Refreshed by updateDate, which reschedules itself through the handler once a minute.
     */
    private TextView mTextViewDate;//日期
    //地区湖北
    private boolean mHuBei;

    ScrollTextView tv_last_name;//最近播放节目名称
    ImageView iv_history;//全部历史
    ImageView iv_last_play;//最近播放节目图片

    ImageView iv_center_singer_1;//居中戏迷明星1
    ImageView iv_center_singer_2;//居中戏迷明星2
    ImageView iv_center_singer_3;//居中戏迷明星3
    ImageView iv_center_singer_4;//居中戏迷明星4
    ImageView iv_center_singer_all;//全部戏迷明星

    ImageView iv_bottom_1;//底部推荐图片1
    ImageView iv_bottom_2;//底部推荐图片2
    ImageView iv_bottom_3;//底部推荐图片3
    ImageView iv_bottom_4;//底部推荐图片4
    ImageView iv_bottom_5;//底部推荐图片5

    Button bt_member;//会员
    ImageView iv_change_content;//换一换图片

    //当前焦点
    private View mNewFocus;
    //框资源
    private Resources mResources;
    //焦点框资源
    private RectF mRectF_1;//返回上层焦点框1，底部图片和会员按钮也使用这个资源
    private RectF mRectF_2;//返回上层焦点框2
    private RectF mRectF_3;//播放焦点框
    private RectF mRectF_4;//居中图片焦点框
    private RectF mRectF_5;//最近播放焦点框

    //最近播放实体类
    ResVo hisResVo;

    //首页实体类
    PageResponse homePageResponse;

    //参数
    String home_pageId;//首页pageId
    /**
     * Set in playLittleVideo from the page's video field; while it is empty, clicking the
     * small-video box does nothing.
     */
    String video_value;//小视频value

    /**
     * What-codes for the handler below; each case in handleMessage matches one of these values.
     */
    public static final int MSG_CHANGE_SLIDESHOW = 100;//改变幻灯片内容
    public static final int MSG_FINISH = 102;//结束所在Activity
    public static final int MSG_AFTER_PAGE = 104;//请求首页接口之后
    /**
     * Drives the one-minute clock refresh started by initDate.
     */
    public static final int msg_update_Date = 105;//更新日期

    //常用资源
    //小视频播放器
    SmallPlayerFragment smallPlayerFragment;
    //创建幻灯片图片控件
    ViewSwitcher.ViewFactory myViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            // Called by the ImageSwitcher to build its child views; FIT_XY stretches each slide to
            // fill the switcher whatever the picture's aspect ratio.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return imageView;
        }
    };

    //启动本Fragment
    public static HomeFragment newInstance(String home_pageId, int resType) {
        // The page id and type travel in the fragment's arguments Bundle; getActivityBundle reads
        // them back under the same keys, "value" and "type".
        Bundle bundle = new Bundle();
        bundle.putString("value", home_pageId);
        bundle.putInt("type", resType);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //获取上个Activity传入参数
    public void getActivityBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to type 1 and the common home page id; the type is stored in
            // the inherited resType field.
            resType = bundle.getInt("type", 1);
            home_pageId = bundle.getString("value", ConstantCommon.pageHome);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without attaching, since the container attaches the returned view. init then
        // runs findView first, because the date, listeners and focus frame all use the views it
        // finds, and runs getActivityBundle before reqHomeData so the request uses the passed page
        // id.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        //初始化界面
        init();
        return rootView;
    }

    @Override
    public void onResume() {
        // History is requested again on every resume, so the recently played tile is refreshed
        // each time the fragment returns to the front.
        super.onResume();
        //1.整体框聚焦
        if (mNewFocus != null){
            // Restores focus to the last focused view; on the first resume mNewFocus is still
            // null, so the layout decides the initial focus.
            StaticUtils.setDefaultfocus(mNewFocus);
        }
        //2.更新最近播放数据
        reqHistoryData();
    }

    @Override
    public void onDestroyView() {
        // Drops every pending message, which stops the slideshow loop and the clock refresh so
        // that neither touches views after they are torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    //初始化界面
    private void init() {
        //1.查找控件
        findView();
        //2.更新日期
        initDate();
        //3.取上一界面传参
        getActivityBundle();
        //4.请求首页数据
        reqHomeData();
        //5.设置点击事件
        initClickListener();
        //6.设置焦点事件
        setFocusListener();
        //7.设置整体框的参数
        initMainUpView();
    }

    /**
     * The formatter is built once. Its pattern gives a two-digit month, day, 24-hour hour and
     * minute, and updateDate shows the time and starts the refresh chain.
     */
    private void initDate() {
        if (mSimpleFormatter == null){
            mSimpleFormatter = new SimpleDateFormat("MM月dd日 HH:mm");
        }
        updateDate();
    }

    //定义日期格式器
    private SimpleDateFormat mSimpleFormatter;

    //更新日期
    private void updateDate() {
        //自定义格式化时间显示
        String LMF_Date = mSimpleFormatter.format(new Date());
        //设置给日期TextView
        mTextViewDate.setText(LMF_Date);
        //发送一分钟后到期更新的消息
        handler.removeMessages(msg_update_Date);
        // Any pending refresh is removed first, so repeated calls keep a single one-minute timer;
        // handleMessage calls updateDate again, which makes the clock a self-rescheduling loop.
        handler.sendEmptyMessageDelayed(msg_update_Date,60 * 1000);
    }

    //初始化整体框
    private void initMainUpView() {
        //1.设置快速移动效果
        muv_main.setEffectBridge(new EffectNoDrawBridge());
        //2.将移动效果修改成不画边的模式
        effectNoDrawBridge = (EffectNoDrawBridge) muv_main.getEffectBridge();
        //3.设置移动动画耗时 设置为0，代表立即渲染到位，不需要移动动画
        effectNoDrawBridge.setTranDurAnimTime(0);
        //4.为其中的属性赋初值
        //将xml文件中的框的大小赋予各变量，对应的故框也相同
        if (mResources == null){
            mResources = getResources();
        }
        // Dimensions come back in pixels as floats and are truncated to int.
        int focus_1 = (int) mResources.getDimension(R.dimen.width_10);
        int focus_2 = (int) mResources.getDimension(R.dimen.width_8);
        int focus_3 = (int) mResources.getDimension(R.dimen.width_8);
        int focus_4 = (int) mResources.getDimension(R.dimen.width_22);
        int focus_5 = (int) mResources.getDimension(R.dimen.width_10);
        // Each rect is built only while it is null, so later calls keep the first values. On boxes
        // where isHuBei is true the inset shrinks: if width_10 resolves to 10 px, mRectF_1 becomes
        // 6 px on every side instead of 10.
        if (mRectF_1 == null) {
            if (isHuBei()) {
                //如果是湖北，设定特用值，否则设定通用值
                focus_1 -= 4;
                mRectF_1 = new RectF(focus_1, focus_1, focus_1, focus_1);
            } else {
                mRectF_1 = new RectF(focus_1, focus_1, focus_1, focus_1);
            }
        }
        if (mRectF_2 == null) {
            if (isHuBei()) {
                //如果是湖北，设定特用值，否则设定通用值
                focus_2 -= 4;
                mRectF_2 = new RectF(focus_2, focus_2, focus_2, focus_2);
            } else {
                // Outside HuBei the left and right insets are one pixel smaller than the top and
                // bottom; with width_8 at 8 px that gives (7, 8, 7, 8).
                mRectF_2 = new RectF(focus_2 - 1, focus_2, focus_2 - 1, focus_2);
            }
        }
        if (mRectF_3 == null) {
            if (isHuBei()) {
                //如果是湖北，设定特用值，否则设定通用值
                focus_3 -= 3;
                mRectF_3 = new RectF(focus_3, focus_3, focus_3, focus_3);
            } else {
                mRectF_3 = new RectF(focus_3, focus_3, focus_3, focus_3);
            }
        }
        if (mRectF_4 == null) {
            if (isHuBei()) {
                //如果是湖北，设定特用值，否则设定通用值
                mRectF_4 = new RectF(focus_4, focus_4, focus_4, focus_4);
            } else {
                mRectF_4 = new RectF(focus_4, focus_4, focus_4, focus_4);
            }
        }
        if (mRectF_5 == null) {
            // For HuBei, with width_10 at 10 px the rect is (5, 7, 5, 10): left and right shrink
            // by 5, top by 3, and the bottom stays unchanged.
            if (isHuBei()) {
                //如果是湖北，设定特用值，否则设定通用值
                mRectF_5 = new RectF(focus_5 - 5, focus_5 - 3, focus_5 - 5, focus_5);
            } else {
                mRectF_5 = new RectF(focus_5, focus_5, focus_5, focus_5);
            }
        }
        //布局动画期间隐藏整体框
        muv_main.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The frame is hidden while a layout animation runs, so it does not sit over views
                // that are still moving, and it is shown again when the animation ends.
                muv_main.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                muv_main.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //整个界面焦点变化监听
        muv_main.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            // Every focus change in the window passes through here; it records the new focus,
            // picks the frame style for it and moves the overlay from the old view to the new one
            // at scale 1.0.
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                //焦点改变打印
                LogUtils.i(TAG, "onGlobalFocusChanged: " + newFocus);
                // When focus leaves the window the new view is null, and the frame is left where
                // it was.
                if (newFocus == null) return;
                // Only the very first focus (mNewFocus still null) that lands on the member button
                // is redirected to the small-video box. The return skips moving the frame; if
                // setDefaultfocus moves focus, this listener runs again for rl_little_video and
                // places the frame there.
                if (mNewFocus == null && newFocus.getId() == bt_member.getId()) {
                    //如果进来的新焦点（旧焦点为null）是会员按钮的话，自动跳到小视频
                    mNewFocus = newFocus;
                    StaticUtils.setDefaultfocus(rl_little_video);
                    return;
                } else {
                    mNewFocus = newFocus;
                    //根据id来设置焦点框不同的样式
                    int id = mNewFocus.getId();
                    // The small video, slideshow, history, all-opera and member views use type 1;
                    // portraits use 4; change-content uses 2; the recently played tile uses 5; any
                    // other id, meaning the bottom images, uses 3.
                    if (id == R.id.rl_little_video || id == R.id.rl_slideshow) {
                        //小视频
                        setFocusMipmap(1);
                    } else if (id == R.id.iv_center_singer_1 || id == R.id.iv_center_singer_2 || id == R.id.iv_center_singer_3 || id == R.id.iv_center_singer_4 || id == R.id.iv_center_singer_all) {
                        //中间头像
                        setFocusMipmap(4);
                    } else if (id == R.id.iv_change_content) {
                        //换一换
                        setFocusMipmap(2);
                    } else if (id == R.id.iv_history || id == R.id.iv_all_opera || id == R.id.bt_member) {
                        //全部戏曲/全部历史/会员
                        setFocusMipmap(1);
                    } else if (id == R.id.iv_last_play) {
                        //5 继续播放、最近播放
                        setFocusMipmap(5);
                    } else {
                        //底部推荐图片
                        setFocusMipmap(3);
                    }
                }
                //整体框移动
                muv_main.setFocusView(mNewFocus, oldFocus, 1.0f);
            }
        });
    }

    //根据选择的不同类型，确定不同的焦点框
    private void setFocusMipmap(int type) {
        // Pairs each frame drawable with its padding rect. Types 3 and 5 share the play-frame
        // drawable but use different padding, and any other type leaves the previous frame in
        // place.
        if (1 == type) {
            muv_main.setUpRectResource(R.drawable.focus_1);
            muv_main.setDrawUpRectPadding(mRectF_1);
        } else if (type == 2) {
            muv_main.setUpRectResource(R.drawable.focus_2);
            muv_main.setDrawUpRectPadding(mRectF_2);
        } else if (3 == type) {
            muv_main.setUpRectResource(R.drawable.focus_paly_1);
            muv_main.setDrawUpRectPadding(mRectF_3);
        } else if (4 == type) {
            muv_main.setUpRectResource(R.mipmap.focus_circle);
            muv_main.setDrawUpRectPadding(mRectF_4);
        } else if (5 == type) {
            muv_main.setUpRectResource(R.drawable.focus_paly_1);
            muv_main.setDrawUpRectPadding(mRectF_5);
        }
    }

    //底部图片聚焦时显示文字，最近播放聚焦时滚动名称
    private void setFocusListener() {
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Treats the image's parent as a ViewGroup whose second child is the caption,
                // which is shown only while the image has focus; getChildAt returns null when the
                // parent has fewer than two children, and the next check covers that case.
                View view = ((ViewGroup) v.getParent()).getChildAt(1);
                if (view == null)return;
                if (hasFocus){
                    view.setVisibility(View.VISIBLE);
                }else{
                    view.setVisibility(View.GONE);
                }
            }
        };
        // bottomViews is filled in findView, which init runs first, so all five images get this
        // listener.
        for (int i = 0 ; i < bottomViews.size() ; i ++){
            bottomViews.get(i).setOnFocusChangeListener(focusChangeListener);
        }
        iv_last_play.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Tells the scrolling name view to scroll only while the recently played tile is
                // focused.
                tv_last_name.setMyFocus(hasFocus);
            }
        });
    }

    //初始化点击事件
    private void initClickListener() {
        // These eight fixed views share one listener that branches on view id; the bottom images
        // and the portraits get their own per-index listeners once page data arrives.
        bt_member.setOnClickListener(onClickListener);
        rl_little_video.setOnClickListener(onClickListener);
        rl_slideshow.setOnClickListener(onClickListener);
        iv_all_opera.setOnClickListener(onClickListener);
        iv_history.setOnClickListener(onClickListener);
        iv_last_play.setOnClickListener(onClickListener);
        iv_center_singer_all.setOnClickListener(onClickListener);
        iv_change_content.setOnClickListener(onClickListener);
    }

    //查找控件
    private void findView() {
        bt_member = rootView.findViewById(R.id.bt_member);
        mTextViewDate = rootView.findViewById(R.id.text_view_date);
        muv_main = rootView.findViewById(R.id.muv_main);
        rl_slideshow = rootView.findViewById(R.id.rl_slideshow);
        rl_little_video = rootView.findViewById(R.id.rl_little_video);
        ivs_slideshow = rootView.findViewById(R.id.ivs_slideshow);
        // The factory must be set before the switcher is used, since it creates the views that
        // getNextView returns in showImageSwitcher.
        ivs_slideshow.setFactory(myViewFactory);
        ll_index = rootView.findViewById(R.id.ll_index);
        iv_all_opera = rootView.findViewById(R.id.iv_all_opera);
        pb_play_progress = rootView.findViewById(R.id.pb_play_progress);
        tv_last_name = rootView.findViewById(R.id.tv_last_name);
        iv_history = rootView.findViewById(R.id.iv_history);
        iv_last_play = rootView.findViewById(R.id.iv_last_play);
        iv_center_singer_1 = rootView.findViewById(R.id.iv_center_singer_1);
        iv_center_singer_2 = rootView.findViewById(R.id.iv_center_singer_2);
        iv_center_singer_3 = rootView.findViewById(R.id.iv_center_singer_3);
        iv_center_singer_4 = rootView.findViewById(R.id.iv_center_singer_4);
        iv_center_singer_all = rootView.findViewById(R.id.iv_center_singer_all);
        iv_change_content = rootView.findViewById(R.id.iv_change_content);
        iv_bottom_1 = rootView.findViewById(R.id.iv_bottom_1);
        iv_bottom_2 = rootView.findViewById(R.id.iv_bottom_2);
        iv_bottom_3 = rootView.findViewById(R.id.iv_bottom_3);
        iv_bottom_4 = rootView.findViewById(R.id.iv_bottom_4);
        iv_bottom_5 = rootView.findViewById(R.id.iv_bottom_5);
        // The order here fixes the index mapping between bottomViews and bottomData used by
        // setBottomImage and setBottomClickListener.
        bottomViews.add(iv_bottom_1);
        bottomViews.add(iv_bottom_2);
        bottomViews.add(iv_bottom_3);
        bottomViews.add(iv_bottom_4);
        bottomViews.add(iv_bottom_5);
        //查找播放器界面
        getSmallPlayerFragment();
    }

    //获取小视频界面
    protected SmallPlayerFragment getSmallPlayerFragment() {
        // Looks up the player fragment held in this layout's fl_small_video container through the
        // child fragment manager.
        smallPlayerFragment = (SmallPlayerFragment) getChildFragmentManager().findFragmentById(R.id.fl_small_video);
        return smallPlayerFragment;
    }

    //请求首页数据
    public void reqHomeData() {
        PageProcess mPageProcess = new PageProcess(context);
        // The callback stores the response only when its code is success, then sends
        // MSG_AFTER_PAGE so the page sections are filled from the handler; any other code leaves
        // the page sections empty.
        mPageProcess.get(home_pageId, new OkHttpResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onResponse(String json, int errorNo) {
                super.onResponse(json, errorNo);
            }

            @Override
            public void onSuccess(PageResponse pageResponse) {
                if (pageResponse.getCode() == ConstantCode.code_success) {
                    homePageResponse = pageResponse;
                    HandlerUtils.send_EmptyMessage(handler, MSG_AFTER_PAGE);
                }
            }
        }, false);
    }

    //显示小视频
    public void playLittleVideo() {
        Log.i(TAG, "playLittleVideo: 首页开始调用小视频");
        // Returns quietly until page data exists and carries a video value.
        if (homePageResponse == null || homePageResponse.getPage().getVideo() == null) return;
        //进入播放器
        video_value = homePageResponse.getPage().getVideo();
        // Hands the value to the embedded player as type_res_menu; video_value is kept for the
        // click that opens the full player.
        smallPlayerFragment.playLittleVideo(ConstantPlayerValue.type_res_menu,video_value,0);
    }

    //设置底部图片，只设置图片和文字
    public void setBottomImage() {
        //1.没有首页数据，不需要赋值
        if (homePageResponse == null)return;
        //2.没有底部推荐数据，不需要赋值
        if (homePageResponse.getPage ().getLayrecs() == null || homePageResponse.getPage ().getLayrecs().size() <= 0 ) return;
        //3.将所有取到的List赋值给一个新的List，用来操作，以及排除已经放进去过的实体类
        List<ElementVo> layRecs = new ArrayList<>();
        // Works on a copy, so the page's own list is untouched. removeAll drops every element
        // equal to one now on screen, so a change avoids repeating the current five; for example,
        // 12 recommendations with 5 shown leave 7 candidates.
        layRecs.addAll(homePageResponse.getPage().getLayrecs());
        layRecs.removeAll(bottomData);
        //4.如果一页的数量小于等于换一换的数量，就直接赋值
        bottomData.clear();
        // With 5 or fewer candidates all of them are used: 8 recommendations minus 5 shown leaves
        // 3, so only the first three images are replaced and the last two keep their old content.
        if (layRecs.size() <= 5){
            bottomData.addAll(layRecs);
        }else{
            //随机取5个
            int r = 0;
            // Each pick is removed from layRecs, so the same element cannot be chosen twice; the
            // shrinking size is passed to StaticUtils.getRandom as its upper argument.
            for (int i = 0; i < 5; i++){
                r = StaticUtils.getRandom(-1,layRecs.size());
                bottomData.add(layRecs.get(r));
                layRecs.remove(r);
            }
        }
        //5.设值
        for (int i = 0 ; i < bottomViews.size() && i < bottomData.size() ; i ++){
            ElementVo elementVo = bottomData.get(i);
            String imageVA = elementVo.getImageVA();
            if (!TextUtils.isEmpty(imageVA) && !imageVA.contains("http://")){
                imageVA = Okhttps_host.Host_img + imageVA;
            }
            String imgDesA = elementVo.getImgDesA();
            //设名字，没有名字展示未知资源
            if (TextUtils.isEmpty(imgDesA)){
                imgDesA = getResources().getString(R.string.unkown_res_name);
            }
            //取图片旁边的TV
            View view = ((ViewGroup) bottomViews.get(i).getParent()).getChildAt(1);
            // The caption is the parent's second child, the same view the focus listener shows and
            // hides.
            if (view != null && view instanceof TextView){
                ((TextView) view).setText(imgDesA);
            }
            //3-1.加载图片
            GlideUtils.loadPicture(context,imageVA,bottomViews.get(i),0,true);
        }
    }

    /**
     * bottomData holds the elements now on screen, index-aligned with bottomViews; it serves both
     * as the exclusion set for the next change and as the source for clicks.
     */
    List<ElementVo> bottomData = new ArrayList<>();
    List<ImageView> bottomViews = new ArrayList<>();

    //设置底部点击事件
    public void setBottomClickListener() {
        //无控件或无数据，不设置
        if (bottomViews.size() == 0 || bottomData .size() == 0){
            return;
        }
        //根据下标取值
        for (int i = 0; i < bottomViews.size(); i++) {
            final int j = i;
            bottomViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads bottomData at click time, so after a change the same
                    // listener opens the new element; the size check covers rounds with fewer than
                    // five elements.
                    if (bottomData.size() > j){
                        ElementVo elementVo = bottomData.get(j);
                        if (elementVo == null){
                            return;
                        }
                        // Navigation is delegated using the element's type, value and resource
                        // type.
                        parentActivity.baseCommon.setSkip(elementVo.getEleType(),elementVo.getEleValue(),elementVo.getResType());
                    }
                }
            });
        }
    }

    /**
     * The index is advanced after each slide is shown, so between ticks it points one past the
     * visible slide; the slideshow click therefore uses i - 1.
     */
    int i = 0;//当前显示的图片index

    //开始轮播
    public void startSlideshow() {
        Log.d(TAG, "startSlideshow: ");
        showImageSwitcher();
        // Queues the next tick in 5000 ms; handleMessage calls startSlideshow again, so the slide
        // changes every five seconds until onDestroyView clears the handler.
        HandlerUtils.send_EmptyMessageDelayed(handler, MSG_CHANGE_SLIDESHOW, 5000);
    }

    //切换当前页的幻灯片切换图片
    public void showImageSwitcher() {
        //判断有没有创建成功
        if (!hasCreateFragment) return;
        //没有首页数据不轮播
        if (homePageResponse == null) return;
        //判断首页接口数据
        if (dynrecs == null){
            // The slide list is cached on first use, and later page responses do not replace it.
            dynrecs = homePageResponse.getPage().getDynrecs();
        }
        //无数据不轮播
        if (dynrecs == null || dynrecs.size() == 0) return;
        //当轮播下标大于轮播数量时，从0开始播放
        if (i >= dynrecs.size()) {
            // Wraps before reading: with 3 slides, i reads 0, 1 and 2, and on the next tick it
            // reads 3 and resets to 0.
            i = 0;
        }
        //资源URL
        String imageVa = dynrecs.get(i).getImageVA();
        if (!TextUtils.isEmpty(imageVa) && !imageVa.contains("http://")){
            imageVa = Okhttps_host.Host_img + imageVa;
        }
        //创建进入动画
        Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_in1);
        ivs_slideshow.setInAnimation(animIn);
        //创建淡出动画
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_out1);
        ivs_slideshow.setOutAnimation(animOut);
        //加载轮播图片
        GlideUtils.loadPicture(imageVa,(ImageView) ivs_slideshow.getNextView(), true);
        // The image is loaded into the hidden view that getNextView returns, then showNext swaps
        // it in with the in and out animations.
        ivs_slideshow.showNext();
        //小圆点
        if (ll_index.getChildCount() <= 0) {
            //创建圆点下标
            createIndexImage();
        }
        //获取到当前页的圆点，并改变背景图片
        for (int l = 0; l < ll_index.getChildCount(); l++) {
            // Dots are refreshed on each tick: the one whose index equals the shown slide gets the
            // selected image and all others get the unselected one.
            View view = ll_index.getChildAt(l);
            if (i == l) {
                view.setBackgroundResource(R.mipmap.roll_selected);
            } else {
                view.setBackgroundResource(R.mipmap.roll_noselected);
            }
        }
        i++;
    }

    //创建幻灯片小圆点
    public void createIndexImage() {
        //如果有子集，不添加
        if (ll_index.getChildCount() > 0) return;
        if (homePageResponse == null) return;
        if (dynrecs == null) return;
        //创建圆点下标
        ImageView imageView;
        //创建控件所需参数
        LinearLayout.LayoutParams layoutParams;
        //小圆点间隙
        int margin = (int) (getResources().getDimension(R.dimen.px4));
        // A single slide gets no dots, so the highlight loop finds no children, and
        // createIndexImage is tried again on each tick while the container stays empty.
        if (dynrecs.size() <= 1){
            return;
        }
        for (int a = 0; a < dynrecs.size(); a++){
            //初始化
            imageView = new ImageView(context);
            int size = (int) (getResources().getDimension(R.dimen.px18));
            //设置控件宽高及间距
            layoutParams = new LinearLayout.LayoutParams(size, size);
            // Each dot is px18 square with px4 of space on its left and right.
            layoutParams.setMargins(margin,0,margin,0);
            //设置控件参数
            imageView.setLayoutParams(layoutParams);
            //添加进控件
            ll_index.addView(imageView);
        }
    }

    /**
     * dynrecs feeds the slideshow and extrecs the four portraits; both are cached from the first
     * page response that reaches them.
     */
    List<ElementVo> dynrecs;
    List<ElementVo> extrecs;
    List<ImageView> centreViews = new ArrayList<>();

    //设置居中头像、名字
    public void setCentreSinger() {
        //无控件或无数据，不设置
        if (homePageResponse == null)return;
        if (homePageResponse.getPage ().getExtrecs() == null)return;
        //判断首页接口数据
        if (extrecs == null){
            extrecs = homePageResponse.getPage().getExtrecs();
        }
        // The four portrait views are collected once; the "all" view is not in this list and has
        // its own branch in onClickListener.
        if(centreViews.size() <= 0){
            //控件
            centreViews.add(iv_center_singer_1);
            centreViews.add(iv_center_singer_2);
            centreViews.add(iv_center_singer_3);
            centreViews.add(iv_center_singer_4);
        }
        ElementVo elementVo;
        for (int a = 0 ; a < centreViews.size() && a < extrecs.size(); a ++){
            elementVo = extrecs.get(a);
            String imageVA = elementVo.getImageVA();
            // An element without an image is skipped, which leaves that view's image and caption
            // untouched.
            if (TextUtils.isEmpty(imageVA)){
                continue;
            }
            if (!imageVA.contains("http://")){
                imageVA = Okhttps_host.Host_img + imageVA;
            }
            String imgDesA = elementVo.getImgDesA();
            //设名字，没有名字展示佚名
            if (TextUtils.isEmpty(imgDesA)){
                imgDesA = getResources().getString(R.string.name_yiming);
            }
            //取图片旁边的TV
            View view = ((ViewGroup) centreViews.get(a).getParent()).getChildAt(1);
            // A missing name shows the anonymous-name string, and the image loads with a default
            // portrait placeholder.
            if (view != null && view instanceof TextView){
                ((TextView) view).setText(imgDesA);
            }
            //3-1.加载图片
            GlideUtils.loadPicture(context,imageVA,centreViews.get(a),R.drawable.mingjia_default,false);
        }
    }

    //设置居中头像点击事件
    public void setCenterClickListener() {
        //无控件或无数据，不设置
        if (centreViews == null || extrecs == null) return;
        //根据下标取值
        for (int i = 0; i < centreViews.size() && i < extrecs.size(); i++) {
            // Unlike the bottom row, each listener captures its element when it is set, so it
            // keeps opening that element.
            final ElementVo elementVo = extrecs.get(i);
            centreViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentActivity.baseCommon.setSkip(elementVo.getEleType(),elementVo.getEleValue(),elementVo.getResType());
                }
            });
        }
    }

    /**
     * 最近播放
     */
    //获取历史记录数据
    public void reqHistoryData() {
        UserStoreProcess process = new UserStoreProcess(context);
        // Only the first entry of the returned list is used as the latest play. An empty list
        // leaves hisResVo as it was, and a non-success code skips the UI update.
        process.getUserPlayHisResList(1, ConstantCommon.userId, 1, 1, new OkHttpResponseCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse resListResponse) {
                if (resListResponse.getCode() == ConstantCode.code_success) {
                    LogUtils.i(TAG, "成功获取播放记录");
                    if (resListResponse.getPb().getDataList().size() > 0) {
                        hisResVo = (ResVo) resListResponse.getPb().getDataList().get(0);
                    }
                    setLastPlay();
                }
            }
        }, false);
    }

    //更新最近播放UI
    public void setLastPlay() {
        // Without history, the name and progress bar are hidden and the tile shows the default
        // background.
        if (hisResVo == null) {
            tv_last_name.setVisibility(View.GONE);
            pb_play_progress.setVisibility(View.GONE);
            iv_last_play.setImageResource(R.mipmap.img_small_bg);
        } else {
            //图片
            String imgUrl = hisResVo.getImage();
            // An empty image URL still goes through Glide with the default background as
            // placeholder, while a real URL gets the image host prefix when it is relative.
            if (TextUtils.isEmpty(imgUrl)) {
                GlideUtils.loadPicture(context, imgUrl, iv_last_play, R.mipmap.img_small_bg, true);
            } else {
                if (!imgUrl.contains("http://")) {
                    imgUrl = Okhttps_host.Host_img + imgUrl;
                }
                GlideUtils.loadPicture(context, imgUrl, iv_last_play, 0, true);
            }
            //文字
            tv_last_name.setVisibility(View.VISIBLE);
            pb_play_progress.setVisibility(View.VISIBLE);
            // getProcess is multiplied by 1000 before formatting; for example, 90 becomes 90000
            // for getShowTime.
            tv_last_name.setText("继续播放：" + hisResVo.getName() + " 上次播放到：" + StaticUtils.getShowTime(hisResVo.getProcess() * 1000));
            //播放进度条
            pb_play_progress.setMax(hisResVo.getAllTime());
            pb_play_progress.setProgress(hisResVo.getProcess());
        }
    }

    //点击事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bt_member) {
                //会员
                if (ConstantCommon.auth == 0) {
                    // auth equal to 0 opens the pay screen, and any other value opens the member
                    // screen.
                    parentActivity.baseCommon.openAction(ActionConstant.action_PayActivity, null);
                } else {
                    Intent intent = new Intent(parentActivity, MemberActivity.class);
                    parentActivity.startActivity(intent);
                }
            } else if (v.getId() == R.id.rl_little_video) {
                //小视频
                if (!TextUtils.isEmpty(video_value)) {
                    //到播放器
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "plist");
                    bundle.putString("value", video_value);
                    // Position and current play time are added only when the small player, its
                    // list manager and its service all exist, letting the full player carry on
                    // where the small one is.
                    if (smallPlayerFragment != null && smallPlayerFragment.playListManager != null && smallPlayerFragment.playerService != null) {
                        bundle.putInt("position", smallPlayerFragment.playListManager.getPosition());
                        bundle.putInt("playProgressPosition", (int) smallPlayerFragment.playerService.getCurrentPlayTime());
                    }
                    parentActivity.baseCommon.openAction(ActionConstant.action_VideoActivity, bundle);
                }
            } else if (v.getId() == R.id.rl_slideshow) {
                //幻灯片，获取当前控件的下标
                int l = i - 1;
                // l is the slide shown now; for example, after the second tick i is 2, so a click
                // opens dynrecs entry 1. The size check returns when l is past the end of the
                // list.
                if (homePageResponse == null ||
                        homePageResponse.getPage().getDynrecs() == null ||
                        homePageResponse.getPage().getDynrecs().size() <= l) {
                    return;
                }
                //播放列表
                parentActivity.baseCommon.setSkip("plist", homePageResponse.getPage().getDynrecs().get(l).getEleValue(), 1, 0);
            } else if (v.getId() == R.id.iv_all_opera) {
                //全部戏曲
                parentActivity.baseCommon.openActivity(OperaListActivity.class);
            } else if (v.getId() == R.id.iv_history) {
                //跳转历史记录
                parentActivity.baseCommon.openActivity(HistoryActivity2.class);
            } else if (v.getId() == R.id.iv_last_play) {
                //跳转最近播放
                if (hisResVo != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "res");
                    bundle.putString("value", hisResVo.getCode());
                    // The stored progress is multiplied by 1000 before it is passed as
                    // playProgressPosition.
                    bundle.putInt("playProgressPosition", hisResVo.getProcess() * 1000);
                    parentActivity.baseCommon.openAction(ActionConstant.action_VideoActivity, bundle);
                }else{
                    // Without history, a default play list is opened instead.
                    parentActivity.baseCommon.setSkip("plist", ConstantCommon.default_value, 1);
                }
            } else if (v.getId() == R.id.iv_center_singer_all) {
                //跳转全部戏迷明星
                parentActivity.baseCommon.openActivity(FamousActivity.class);
            } else if (v.getId() == R.id.iv_change_content) {
                //换一换
                setBottomImage();
            }
        }
    };

    /**
     * handler处理
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Built with the no-argument constructor, so it binds to the looper of the thread that
        // creates the fragment, and handleMessage runs there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH:
                    //结束所在Activity
                    parentActivity.finish();
                    break;
                case MSG_CHANGE_SLIDESHOW:
                    //切换当前页的幻灯片切换图片
                    startSlideshow();
                    break;
                // Runs once per successful page response: it fills the bottom row and its clicks,
                // then the portraits and their clicks, then starts the slideshow and the small
                // video. Click setup comes after data setup because the listeners read bottomData
                // and extrecs.
                case MSG_AFTER_PAGE:
                    //设置页面内容
                    setBottomImage();
                    setBottomClickListener();
                    setCentreSinger();
                    setCenterClickListener();
                    //轮播幻灯片
                    startSlideshow();
                    //小视频
                    playLittleVideo();
                    break;
                case msg_update_Date:
                    //更新时间
                    updateDate();
                    break;
            }
        }
    };

    /**
     * 特殊处理
     */
    //退出弹框
    protected Dialog exitDialog;
    //退出弹框是否显示值
    protected boolean isShowBackKeyCount;
    //创建退出弹框
    public void createExitDialog() {
        // The dialog is built once and reused; its dismiss listener clears isShowBackKeyCount,
        // which onFragmentKeyDown sets when it shows the dialog.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(context, new OnDialogClickListener() {
                @Override
                public void onClickFirst() {
                    exitDialog.dismiss();
                }

                @Override
                public void onClickSecond() {
                    // The second button closes the dialog and then the host activity, while the
                    // first only closes the dialog.
                    exitDialog.dismiss();
                    parentActivity.finish();
                }
            }, R.style.UpdateDialog);
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowBackKeyCount = false;
                }
            });
        }
    }

    //判断地区
    public boolean isHuBei() {
        //获取AOSP版型号：
        String model = Build.MODEL;
        // True when the device model string contains the model_aosp resource string; the result
        // picks the focus-frame insets in initMainUpView.
        if (!TextUtils.isEmpty(model) && model.contains(getResources().getString(R.string.model_aosp))) {
            return true;
        }
        return false;
    }

    //是否拦截事件
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // Returning false lets every key event go on to normal dispatch.
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) { return false; }

    /**
     *  特殊按键监听
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // A Back press with repeat count 0 is consumed and shows the exit dialog once. While the
        // flag is set, further presses are consumed without showing it again; held-key repeats and
        // other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (!isShowBackKeyCount) {
                    createExitDialog();
                    exitDialog.show();
                    isShowBackKeyCount = true;
                }
                return true;
            }
        }
        return false;
    }

}
