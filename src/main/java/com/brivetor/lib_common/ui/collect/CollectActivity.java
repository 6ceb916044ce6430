/*
 * Shows the signed-in user's collected albums in a four-column TV grid, or a short list of
 * recommended albums, depending on which contract callback the presenter invokes. Each onResume
 * clears the current collection list and asks the presenter to reload after one second.
 * onGetCollectData and onGetRecommendData swap the shared adapter field between CollectResAdapter
 * and CollectElementAdapter, and the click and key handlers check that field's type to pick their
 * behaviour. Deleting one album (from a key press) or all albums (from a confirmation dialog) goes
 * through the presenter and returns in onDelCollect. On the isTmallcc channel, EventBus callbacks
 * also let an external sender open playback and read back the recommended albums.
 */
package com.brivetor.lib_common.ui.collect;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.AppConstants;
import com.dr.iptv.event.AopMethodEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.ResLastPlayProcessResponse;
import com.brivetor.lib_common.bean.req.LastPlayResRequest;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.presenter.AlbumDetailPresenter;
import com.brivetor.lib_common.record.CollectRecord;
import com.brivetor.lib_common.record.HistoryOnclickRecord;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.AudioAlbumDetailActivity;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemClickListener;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemFocusChangeListener;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemKeyListener;
import com.brivetor.lib_common.ui.collect.contract.CollectContract;
import com.brivetor.lib_common.ui.collect.view.DialogUtil;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.lib_common.view.dialog.ClearDialog;
import com.brivetor.lib_common.widget.dialog.BaseDialogFragment;
import com.brivetor.lib_common.widget.dialog.DialogViewHolder;
import com.brivetor.lib_common.widget.dialog.NiceDialogFragment;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.brivetor.lib_common.constant.SectType;
import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

/**
 * Serves as the presenter's view, the button click listener and the item click, key and focus
 * listener for both grid adapters. onCreate also registers it as a global focus change listener on
 * the window.
 */
public class CollectActivity extends BaseActivity implements CollectContract.IView, View.OnClickListener, IOnItemClickListener, IOnItemKeyListener, IOnItemFocusChangeListener {
    private RelativeLayout main;
    private RelativeLayout rl_center;
    private TextView tv_no_collect;
    private LinearLayout ll_login_about;
    private Button bt_login;
    private TvRecyclerViewFocusCenter recyclerView;
    /**
     * Holds whichever adapter is currently on the grid. It is null until the first data callback,
     * and every handler tests its runtime type to tell collection mode from recommendation mode.
     */
    private RecyclerView.Adapter adapter;
    private TextView tv_recommend;
    private TextView tv_del_all;
    private Button bt_del_all;
    /**
     * Created on the first loadData call and reused after that. Both data callbacks dismiss it.
     */
    private Dialog loadingDialog; // 数据加载提示框
    private ClearDialog mClearDialog;
    private Presenter presenter;
    /**
     * Set to true when the login button is tapped and reset to false on every onResume.
     */
    private boolean hasOnClickLogin = false;
    private RelativeLayout rl_top;
    /**
     * Used only by getLastPlayAlbum to look up a resume position. The list itself is driven by
     * presenter.
     */
    private AlbumDetailPresenter mPresenter = new AlbumDetailPresenter();

    /**
     * 视频推荐 动画效果处理
     */
    private boolean isAniming = false;

    /**
     * Binds the views and sends both buttons to onClick. It hides the top bar, the delete controls
     * and the recommend label until a data callback decides which of them to show.
     */
    private void findViews() {
        main = findViewById(R.id.main);
        rl_center = findViewById(R.id.rl_center);
        tv_no_collect = findViewById(R.id.tv_no_collect);
        ll_login_about = findViewById(R.id.ll_login_about);
        bt_login = findViewById(R.id.bt_login);
        bt_del_all = findViewById(R.id.bt_del_all);

        recyclerView = findViewById(R.id.rcv_content);
        rl_top = findViewById(R.id.rl_top);
        tv_recommend = findViewById(R.id.tv_recommend);
        tv_del_all = findViewById(R.id.tv_del_all);

        bt_login.setOnClickListener(this);
        bt_del_all.setOnClickListener(this);

        rl_top.setVisibility(View.GONE);
        tv_del_all.setVisibility(View.GONE);

        bt_del_all.setVisibility(View.GONE);
        tv_recommend.setVisibility(View.GONE);
    }


    private void initRecycleView() {
        // Four columns per row. onItemKey's first-row check (positions 0 to 3) and the cap of four
        // recommended albums both match this width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void init() {
        super.init();
        findViews();
        initRecycleView();
        // Must run after findViews, because the presenter's callbacks write to the views bound
        // there.
        presenter = new Presenter(this, new DataImplement());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        init();
        // Posts a callback that receives a JSON string. It opens playback only when the JSON has
        // an albumCode key and a non-null albumSect. Gson's get returns null for a missing key, so
        // that check also covers an absent albumSect.
        if (ChannelDetector.getInstance().isTmallcc()) {
            EventBus.getDefault().post(
                    new AopMethodEvent<String>("SET_RECOGNIZE_VOICE_LISTENER", (s) -> {
                        if (s != null) {
                            JsonObject jsonObject = new Gson().fromJson(s, JsonObject.class);
                            if (jsonObject.has("albumCode") && jsonObject.get("albumSect") != null) {
                                getLastPlayAlbum(jsonObject.get("albumCode").getAsString(), jsonObject.get("albumSect").getAsString());
                            }
                        }
                        // The event expects a return value, and this callback has nothing to give
                        // back.
                        return null;
                    }));
        }
    }

    /**
     * Asks for the current user's last play record in the album, then opens the video activity in
     * every outcome. On failure it starts from sort 0 at position 0. On success it uses the
     * returned sort and the process value multiplied by 1000, for example process 75 becomes
     * 75000. A null response also falls back to 0 for both.
     */
    private void getLastPlayAlbum(String albumCode, String albumSect) {
        LastPlayResRequest request = new LastPlayResRequest(UserIdUtil.getCurrentId(), albumCode);
        mPresenter.setResInfoRequest(request);
        mPresenter.setResInfoView(new ResultView<ResLastPlayProcessResponse>() {
            @Override
            public void onFailed(String msg) {
                LogUtils.w("==>", "ResLastPlayProcessResponse:" + msg);
                baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, albumCode, 0, 0, 0, albumSect);
            }

            @Override
            public void onAddDataSuccess(ResLastPlayProcessResponse data) {
                // onAddDataSuccess and onGetDataSuccess open playback with identical arguments, so
                // either success path resumes the same way.
                baseCommon.openVideoActivity(
                        SectType.TYPE_OLD_SECT,
                        albumCode,
                        data == null ? 0 : data.getSort(),
                        data == null ? 0 : data.getProcess() * 1000,
                        0, albumSect);
            }

            @Override
            public void onGetDataSuccess(ResLastPlayProcessResponse data) {
                baseCommon.openVideoActivity(
                        SectType.TYPE_OLD_SECT,
                        albumCode,
                        data == null ? 0 : data.getSort(),
                        data == null ? 0 : data.getProcess() * 1000,
                        0, albumSect);
            }
        });
        // The request and the result view are set first because getResInfo reads both.
        mPresenter.getResInfo();
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v == bt_login) {
            hasOnClickLogin = true;
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(CollectRecord.buttonEntryLoginBtn.byName);
            pageOnclickRecordBean.setButtonName(CollectRecord.buttonEntryLoginBtn.name);
            baseRecorder.clickLog(pageOnclickRecordBean);
            MemberDelegate.open2LoginWeb(this, false);
        } else if (v == bt_del_all) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(CollectRecord.buttonFunctionBtnDelete.byName);
            pageOnclickRecordBean.setButtonName(CollectRecord.buttonFunctionBtnDelete.name);
            baseRecorder.clickLog(pageOnclickRecordBean);
            //删除所有收藏
            showSureDialog();
        }
    }

    /**
     * Shows the clear-all confirmation. The positive button sends delete mode 1 with null codes,
     * and the result comes back through onDelCollect. The negative button and Back only dismiss. A
     * click record is logged again right after show, so one delete-all tap produces two records:
     * the CollectRecord one from onClick and this HistoryOnclickRecord one.
     */
    private void showSureDialog() {
        final NiceDialogFragment dialogFragment = NiceDialogFragment.init();
        dialogFragment
                .setLayoutId(R.layout.dialog_clear_collect)
                .setConvertListener(new BaseDialogFragment.ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
                        // Focus starts on the positive button, so pressing OK on the remote
                        // straight away confirms the clear.
                        holder.getView(R.id.dialog_positive_tv).requestFocus();
                        holder.setOnClickListener(R.id.dialog_positive_tv,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFragment.dismiss();
                                        //当前mode为'全部清空'
                                        presenter.delCollect(null, 1);

                                    }
                                });

                        holder.setOnClickListener(R.id.dialog_negative_tv,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogFragment.dismiss();
                                    }
                                });
                    }
                })
                .setOnBackClickListener(new BaseDialogFragment.OnBackClickListener() {
                    @Override
                    public void onBackClick() {
                        dialogFragment.dismiss();
                    }

                })
                .show(getSupportFragmentManager());

        // Runs as soon as the dialog is shown, before the user chooses anything.
        PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonByName(HistoryOnclickRecord.buttonFunctionBtnDelete.byName);
        pageOnclickRecordBean.setButtonName(HistoryOnclickRecord.buttonFunctionBtnDelete.name);
        baseRecorder.clickLog(pageOnclickRecordBean);
    }

    /**
     * Reports false once the activity is finishing or destroyed. isDestroyed needs API 17, hence
     * the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean isActive() {
        return !this.isFinishing() && !this.isDestroyed();
    }

    /**
     * Skipped while finishing. Otherwise it shows the loading dialog and starts the presenter's
     * load, and the dialog stays up until onGetCollectData or onGetRecommendData dismisses it.
     */
    private void loadData() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(this);
        }
        loadingDialog.show();
        presenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清空旧的收藏数据, 重新加载
        if (adapter != null && adapter instanceof CollectResAdapter) {
            CollectResAdapter resAdapter = (CollectResAdapter) adapter;
            resAdapter.clearData();
            adapter.notifyDataSetChanged();
        }

        bt_login.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1000);
        // 重置登陆点击状态
        hasOnClickLogin = false;
    }

    /**
     * Mode 1 (clear all) empties the grid and reloads with the loading dialog. Mode 0 removes each
     * returned code from the list in place. Example: list [A, B, C] with code [B] becomes [A, C],
     * the grid is redrawn and the first item is refocused after 200 ms. Any other delType is
     * ignored.
     */
    @Override
    public void onDelCollect(String[] code, int delType) {
        if (delType == 1) {
            if (adapter instanceof CollectResAdapter) {
                CollectResAdapter resAdapter = (CollectResAdapter) adapter;
                resAdapter.clearData();
                adapter.notifyDataSetChanged();
            }
            loadData();
        } else if (delType == 0) {
            if (adapter != null && adapter instanceof CollectResAdapter) {
                CollectResAdapter resAdapter = (CollectResAdapter) adapter;
                List<AlbumVo> oldData = resAdapter.getAlbumVo();
                // A null or empty code array changes nothing, not even focus.
                if (oldData != null && code != null && code.length > 0) {
                    for (String id : code) {
                        for (int i = 0; i < oldData.size(); i++) {
                            AlbumVo vo = oldData.get(i);
                            if (vo != null && TextUtils.equals(id, vo.getCode())) {
                                // Removes from the list returned by getAlbumVo and stops at the
                                // first match for this code. The break means the indices shifted
                                // by the removal are never revisited.
                                oldData.remove(i);
                                break;
                            }
                        }
                    }
                    if (oldData != null && oldData.size() > 0) {
                        adapter.notifyDataSetChanged();
                        setRecycleChildFocus(200);
                    } else {
                        // The list is now empty, so it reloads without the loading dialog. The
                        // presenter may answer with recommendations, which swaps the adapter.
                        presenter.loadData();
                    }
                }

            }
        }
    }

    @Override
    public void onGetCollectData(ResListResponse data) {
        loadingDialog.dismiss();
        tv_del_all.setVisibility(AppConstants.isGlobleDefaultTouch() ? View.VISIBLE : View.GONE);
        bt_del_all.setVisibility(View.VISIBLE);
        tv_recommend.setVisibility(View.GONE);
        if (TextUtils.isEmpty(UserConfig.getMemberId())) {
            rl_top.setVisibility(View.VISIBLE);
            ll_login_about.setVisibility(View.VISIBLE);
            tv_no_collect.setVisibility(View.GONE);
        } else {
            rl_top.setVisibility(View.GONE);
        }

        if (data != null && data.getAlbpb() != null && data.getAlbpb().getDataList() != null
                && !data.getAlbpb().getDataList().isEmpty()) {
            List<AlbumVo> resVos = data.getAlbpb().getDataList();
            if (adapter != null && adapter instanceof CollectResAdapter) {
                CollectResAdapter resAdapter = (CollectResAdapter) adapter;
                // The entries already on the grid were cleared in onResume or onDelCollect before
                // the reload that leads here.
                resAdapter.addData(resVos);
                adapter.notifyDataSetChanged();
            } else {
                // Replaces any recommendation adapter. Only this adapter gets the key listener, so
                // onItemKey's deletion and top-bar handling apply to collections alone.
                adapter = new CollectResAdapter(resVos, this);
                ((CollectResAdapter) adapter).setItemOnClickListener(this);
                ((CollectResAdapter) adapter).setItemOnKeyListener(this);
                ((CollectResAdapter) adapter).setOnItemFocusChangeListener(this);
                recyclerView.setAdapter(adapter);
            }
            setRecycleChildFocus(200);
        }
    }

    /**
     * After the delay, focuses the grid, scrolls it to the top and moves focus onto the first
     * item's view. If position 0 has no bound holder yet, focus stays on the RecyclerView itself.
     */
    private void setRecycleChildFocus(int delayTime) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestFocusFromTouch();
                recyclerView.scrollTo(0, 0);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    View mTimeFocus = holder.itemView;
                    mTimeFocus.requestFocus();
                }
            }
        }, delayTime);
    }

    /**
     * Always shows the top bar with the recommend label and hides both delete controls. A
     * logged-out user sees the login row; a logged-in user sees the no-collection text instead.
     */
    @Override
    public void onGetRecommendData(AlbumListResponse data) {
        Log.i(TAG, "onGetRecommendData: ");
        loadingDialog.dismiss();
        rl_top.setVisibility(View.VISIBLE);
        tv_del_all.setVisibility(View.GONE);
        bt_del_all.setVisibility(View.GONE);
        tv_recommend.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(UserConfig.getMemberId())) {
            ll_login_about.setVisibility(View.VISIBLE);
            tv_no_collect.setVisibility(View.GONE);
        } else {
            ll_login_about.setVisibility(View.GONE);
            tv_no_collect.setVisibility(View.VISIBLE);

        }

        if (data != null && data.getAlbums() != null && data.getAlbums().size() > 0) {
            List<AlbumVo> elementVos = data.getAlbums();
            // Keeps at most four albums, one grid row. For example, seven albums become subList(0,
            // 4), the first four.
            if (elementVos.size() > 4) {
                elementVos = elementVos.subList(0, 4);
            }
            // A final copy lets the anonymous EventBus callback below return the same list the
            // grid shows.
            final List<AlbumVo> finalElementVos = elementVos;
            // An existing recommendation adapter is refilled with clear then add. Otherwise a new
            // adapter replaces a collection adapter, and it gets no key listener.
            if (adapter != null && adapter instanceof CollectElementAdapter) {
                CollectElementAdapter elementAdapter = (CollectElementAdapter) adapter;
                elementAdapter.clearData();
                elementAdapter.addData(finalElementVos);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CollectElementAdapter(finalElementVos);
                ((CollectElementAdapter) adapter).setItemOnClickListener(this);
                ((CollectElementAdapter) adapter).setOnItemFocusChangeListener(this);
                recyclerView.setAdapter(adapter);

            }
            // No delay here, unlike the 200 ms used for collections.
            setRecycleChildFocus(0);
            // Posts a callback that ignores its argument and always returns the displayed albums.
            if(ChannelDetector.getInstance().isTmallcc()){
                EventBus.getDefault().post(new AopMethodEvent<>("LYH_WHAT_YOU_SEE_YOU",
                        new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
                            @Override
                            public List<AlbumVo> callback(String arg) {
                                return finalElementVos;
                            }
                        }));
            }

        }
    }


    @Override
    public void onItemFocusChange(View v, boolean hasFocus) {
    }

    /**
     * In collection mode it logs the album, lets the audio-album check open its own screen first,
     * then plays. A VIP user gets the tag-list player keyed "collection," plus the position, for
     * example "collection,2". Everyone else gets the video activity from the start, with the
     * album's code and sect. In recommendation mode it logs and opens album details.
     */
    @Override
    public void onItemClick(int position) {
        PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
        pageOnclickRecordBean.setPosition(position);
        if (adapter instanceof CollectResAdapter) {
            CollectResAdapter resAdapter = (CollectResAdapter) adapter;
            AlbumVo vo = null;
            List<AlbumVo> albumVos = resAdapter.getAlbumVo();
            if (albumVos != null && albumVos.size() > position && albumVos.get(position) != null) {
                vo = albumVos.get(position);
                pageOnclickRecordBean.setButtonByName(vo.getName());
                pageOnclickRecordBean.setButtonName(CollectRecord.zoneList(position));
                pageOnclickRecordBean.setValue(vo.getCode());
                pageOnclickRecordBean.setType("res");
                baseRecorder.clickLog(pageOnclickRecordBean);
            }
            // When this returns true the audio detail screen has been opened and video playback is
            // skipped.
            if (AudioAlbumDetailActivity.openIfAudioAlbum(this, vo)) {
                return;
            }
            if (UserConfig.getUserInfo().isVIP()) {
                //专辑播放
                baseCommon.openTagListPlayActivity("collection," + position);
            } else {

                baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, albumVos.get(position).getCode(), 0, 0, 0,albumVos.get(position).getSect());
            }
        } else if (adapter instanceof CollectElementAdapter) {
            CollectElementAdapter elementAdapter = (CollectElementAdapter) adapter;
            List<AlbumVo> vos = elementAdapter.getSechResVos();
            // The position is checked against the list before use, so an out-of-range click does
            // nothing.
            if (vos != null && vos.size() > position && vos.get(position) != null) {
                String code = vos.get(position).getCode();
                pageOnclickRecordBean.setButtonName(HomeRecord.getZoneCNXHButton(position));
                pageOnclickRecordBean.setButtonByName("猜你喜欢");
                pageOnclickRecordBean.setPosition(position);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("album");
                baseRecorder.clickLog(pageOnclickRecordBean);
                //专辑详情页
                AlbumDetailsActivity.start(context, code);
            }
        }
    }

    /**
     * Acts only on ACTION_DOWN in collection mode, and returning true consumes the key. Menu, left
     * Shift or the digit 1 deletes the focused album in mode 0. For a logged-out user, Up and Down
     * on the first row show or hide the top bar with an animation, and keys are swallowed while
     * that animation runs.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onItemKey(int position, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adapter instanceof CollectResAdapter) {
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_1) {
                    CollectResAdapter resAdapter = (CollectResAdapter) adapter;
                    List<AlbumVo> albumVos = resAdapter.getAlbumVo();
                    if (albumVos != null && albumVos.size() > position && albumVos.get(position) != null) {
                        AlbumVo vo = albumVos.get(position);
                        //若当前mode为删除一个
                        presenter.delCollect(new String[]{vo.getCode()}, 0);
                        return true;
                    }
                }
                // Only logged-out users have a top bar to toggle here, since onGetCollectData
                // hides it for logged-in users.
                if (TextUtils.isEmpty(UserConfig.getMemberId())) {
                    //视频推荐 向上动画未执行完, 拦截焦点
                    if (isAniming)
                        return true;

                    // Positions 0 to 3 are the first row of the four-column grid.
                    if ((position >= 0 && position <= 3) && adapter instanceof CollectResAdapter) {
                        if ((position >= 0 && position <= 3) && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            if (rl_top.getVisibility() == View.GONE) {
                                // Starting the transition before the visibility change animates
                                // the top bar and the shifting grid together.
                                TransitionManager.beginDelayedTransition(main, getTransitionSet());
                                rl_top.setVisibility(View.VISIBLE);
                                return true;
                            }
                        } else if ((position >= 0 && position <= 3) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (rl_top.getVisibility() == View.VISIBLE) {
                                TransitionManager.beginDelayedTransition(main, getTransitionSet());
                                rl_top.setVisibility(View.GONE);
                                return true;
                            }
                        }
                    }
                }
                // 最后一项拦截向右按键
                if (position >= 0 && position == adapter.getItemCount() - 1) {
                    return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                }
            }
        }
        return false;
    }

    /**
     * Slides the top bar in from the top on API 21 and above, and moves the grid and the center
     * area with ChangeBounds. isAniming is tracked only on API 26 and above, so older devices
     * never block keys during the animation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private TransitionSet getTransitionSet() {
        TransitionSet transitionSet = new TransitionSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transitionSet.addTransition(new Slide(Gravity.TOP).addTarget(rl_top));
        }
        transitionSet.addTransition(new ChangeBounds().addTarget(recyclerView).addTarget(rl_center));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            transitionSet.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                    super.onTransitionStart(transition);
                    isAniming = true;
                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    super.onTransitionEnd(transition);
                    isAniming = false;
                }
            });
        }
        return transitionSet;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
