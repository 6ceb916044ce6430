/*
 * Shows the user's collected albums in a four-column TV grid, or a short recommendation list with
 * a login or "no collection" banner, depending on which presenter callback arrives. loadData asks
 * the Presenter for data, and the CollectContract.IView callbacks fill the grid. The single
 * adapter field holds either a CollectResAdapter (collection) or a CollectElementAdapter
 * (recommendations), and most handlers branch on which one is installed. Deletes go through
 * presenter.delCollect and come back through onDelCollect: range 0 for one item removed by key
 * press, range 1 for clear-all from the confirm dialog. onCreateView must run before
 * lazyFetchData, because it creates the presenter that loadData uses.
 */
package com.brivetor.lib_common.ui.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.eventbus.ClearTypeEvent;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.record.CollectRecord;
import com.brivetor.lib_common.record.HistoryOnclickRecord;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.AudioAlbumDetailActivity;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.collect.CollectElementAdapter;
import com.brivetor.lib_common.ui.collect.CollectResAdapter;
import com.brivetor.lib_common.ui.collect.DataImplement;
import com.brivetor.lib_common.ui.collect.Presenter;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemClickListener;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemFocusChangeListener;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemKeyListener;
import com.brivetor.lib_common.ui.collect.contract.CollectContract;
import com.brivetor.lib_common.ui.collect.view.DialogUtil;
import com.brivetor.lib_common.view.MyGridLayoutManager;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.lib_common.widget.dialog.BaseDialogFragment;
import com.brivetor.lib_common.widget.dialog.DialogViewHolder;
import com.brivetor.lib_common.widget.dialog.NiceDialogFragment;
import com.brivetor.lib_member.delegate.MemberDelegate;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏
 */
public class CollectFragment extends BaseAppFragment implements CollectContract.IView, View.OnClickListener, IOnItemClickListener, IOnItemKeyListener, IOnItemFocusChangeListener {
    private TvRecyclerViewFocusCenter recyclerView;
    private Presenter presenter;
    /**
     * Swapped between the two adapter types by the data callbacks, so every use checks the current
     * type with instanceof before casting.
     */
    private RecyclerView.Adapter adapter;
    private boolean hasOnClickLogin = false;
    //父控件id
    private int mParentFocusId = -1;
    private Button bt_login;
    private LinearLayout ll_login_about;
    private RelativeLayout main, rl_top;
    /**
     * Blocks key handling while the top-bar transition runs. The listener that sets it is only
     * added on API 26 and later, so on older devices it stays false.
     */
    private boolean isAniming = false;
    /**
     * Created lazily on the first loadData and reused afterwards. The data callbacks dismiss it
     * without a null check, so they expect loadData to have run first.
     */
    private Dialog loadingDialog;
    /**
     * Dedupe keys for page-view reports. They are cleared only when a new collection adapter is
     * built, so items appended to an existing adapter are not reported twice.
     */
    private final Set<String> reportedPvKeys = new HashSet<>();
    private TextView tv_no_collect;
    /**
     * Exists only while the collection adapter is shown. It is detached when recommendations
     * replace the collection and in onDestroy.
     */
    private VisibleItemTracker mVisibleItemTracker;

    /**
     * Any previous tracker is detached first, so only one listener reports visibility at a time.
     */
    private void attachVisibleTracker() {
        if (mVisibleItemTracker != null) {
            mVisibleItemTracker.detach();
        }
        mVisibleItemTracker = new VisibleItemTracker();
        mVisibleItemTracker.setOnVisibleItemsChangedListener((added, itemIds) -> {
            // The adapter is read when the callback fires, not when the tracker is attached. If
            // recommendations have replaced the collection by then, nothing is reported.
            if (!(adapter instanceof CollectResAdapter)) {
                return;
            }

            CollectResAdapter resAdapter = (CollectResAdapter) adapter;
            List<AlbumVo> data = resAdapter.getAlbumVo();
            if (data == null) {
                return;
            }

            // Positions outside the current list are skipped, because the list can shrink after a
            // delete before the tracker catches up.
            for (int pos : (List<Integer>) added) {
                if (pos < 0 || pos >= data.size()) {
                    continue;
                }
                reportCollectionItem(false, data.get(pos));
            }
        });
        mVisibleItemTracker.attachToRecyclerView(recyclerView);
    }

    /**
     * The content id is the first non-empty of code, album code and resource code, and the title
     * falls back to that id. Example: code "", album code "A7", name null gives id "A7" and title
     * "A7". Page views are deduped by id (or by title when there is no id); clicks are reported
     * every time.
     */
    private void reportCollectionItem(boolean isClick, AlbumVo albumVo) {
        if (albumVo == null) {
            return;
        }
        String contentId = firstNonEmpty(albumVo.getCode(), albumVo.getAlbumCode(), albumVo.getResCode());
        String contentTitle = firstNonEmpty(albumVo.getName(), contentId);
        if (!isClick) {
            String dedupeKey = firstNonEmpty(contentId, contentTitle);
            // Set.add returns false for a key already seen, which suppresses the repeat page view.
            // Items with no identifiers and no name all share the empty key, so only the first
            // such item is reported.
            if (!reportedPvKeys.add(dedupeKey)) {
                return;
            }
        }

        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(contentId)
                .setContentTitle(contentTitle)
                .setAlbumId(contentId)
                .setAlbumName(contentTitle)
                .build();
        ReportConstant reportConstant = ReportConstant.MyCollectionList;
        // Click and page-view reports pass identical arguments and differ only in the
        // ReportManager method called.
        if (isClick) {
            ReportManager.getInstance().reportClick(reportConstant.getKey(),
                    contentTitle,
                    "album",
                    "",
                    "",
                    "",
                    reportConstant.getPositionName(),
                    "",
                    businessInfo);
        } else {
            ReportManager.getInstance().reportPv(reportConstant.getKey(),
                    contentTitle,
                    "album",
                    "",
                    "",
                    "",
                    reportConstant.getPositionName(),
                    "",
                    businessInfo);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. For example, firstNonEmpty(null, "",
     * "x") returns "x", and a null array or all-empty values return "".
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Runs when the base class decides to fetch lazily. It relies on presenter already being set
     * by onCreateView.
     */
    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        loadData();
    }

    private void initView() {
        main = rootView.findViewById(R.id.main);
        tv_no_collect = rootView.findViewById(R.id.tv_no_collect);
        ll_login_about = rootView.findViewById(R.id.ll_login_about);
        bt_login = rootView.findViewById(R.id.bt_login);
        recyclerView = rootView.findViewById(R.id.rcv_content);
        rl_top = rootView.findViewById(R.id.rl_top);
        bt_login.setOnClickListener(this);
        // The top bar starts hidden. The data callbacks or the D-pad animation in onItemKey reveal
        // it.
        rl_top.setVisibility(View.GONE);
    }

    private void initListener() {

    }

    private void initAdapter() {
        // Four columns, which is why onItemKey treats positions 0 to 3 as the first row.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it shows the shared loading dialog,
     * which the presenter callbacks dismiss.
     */
    private void loadData() {
        if (isDetached()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(getActivity());
        }
        loadingDialog.show();
        presenter.loadData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collect_layout, container, false);
        // The isRegistered check avoids a duplicate-registration error when the view is recreated
        // while the fragment instance stays registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Requires the host to be HistoryAndCollectWithVpActivity and the arguments to hold the
        // tab index that newInstance stores; otherwise this cast or lookup throws.
        mParentFocusId = ((HistoryAndCollectWithVpActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion"));
        initView();
        initAdapter();
        initListener();
        presenter = new Presenter(this, new DataImplement());
        return rootView;
    }

    @Override
    public boolean isActive() {
        return !isDetached();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onGetCollectData(ResListResponse collectData) {
        loadingDialog.dismiss();
        if (TextUtils.isEmpty(UserConfig.getMemberId())) {
            rl_top.setVisibility(View.VISIBLE);
            ll_login_about.setVisibility(View.VISIBLE);
            tv_no_collect.setVisibility(View.GONE);
        } else {
            rl_top.setVisibility(View.GONE);
        }
        if (collectData != null && collectData.getAlbpb() != null && collectData.getAlbpb().getDataList() != null && collectData.getAlbpb().getDataList().size() > 0) {
            List<AlbumVo> resourceVoListAll = collectData.getAlbpb().getDataList();
            // An existing collection adapter is appended to, not replaced. A full refresh must
            // therefore clear it first, as the range 1 branch of onDelCollect does.
            if (adapter != null && adapter instanceof CollectResAdapter) {
                ((CollectResAdapter) adapter).addData(resourceVoListAll);
                adapter.notifyDataSetChanged();
            } else {
                // A fresh collection adapter (for example, replacing recommendations) restarts
                // page-view reporting, so keys from the previous list are dropped.
                reportedPvKeys.clear();
                adapter = new CollectResAdapter(resourceVoListAll, context);
                ((CollectResAdapter) adapter).setFocusUpId(mParentFocusId);
                ((CollectResAdapter) adapter).setItemOnClickListener(this);
                ((CollectResAdapter) adapter).setItemOnKeyListener(this);
                recyclerView.setAdapter(adapter);
                // Attached only after setAdapter, so the tracker observes the new adapter's items.
                attachVisibleTracker();
            }
        }
    }

    /**
     * The top bar is always shown here. Guests see the login prompt; signed-in users see the "no
     * collection" text. A null or empty list leaves the previous adapter in place.
     */
    @Override
    public void onGetRecommendData(AlbumListResponse recommendData) {
        Log.i(TAG, "onGetRecommendData: ");
        loadingDialog.dismiss();
        rl_top.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(UserConfig.getMemberId())) {
            ll_login_about.setVisibility(View.VISIBLE);
            tv_no_collect.setVisibility(View.GONE);
        } else {
            ll_login_about.setVisibility(View.GONE);
            tv_no_collect.setVisibility(View.VISIBLE);
        }
        if (recommendData != null && recommendData.getAlbums() != null && recommendData.getAlbums().size() > 0) {
            // Recommendations are not collection items, so page-view tracking stops while they are
            // shown.
            if (mVisibleItemTracker != null) {
                mVisibleItemTracker.detach();
                mVisibleItemTracker = null;
            }
            List<AlbumVo> sechResVosAll = recommendData.getAlbums();
            List<AlbumVo> showResourceVoList;
            int showNumber = 4;

            // At most four albums are shown, one grid row. Example: 7 albums give subList(0, 4), a
            // view of the first four; 3 albums are shown as they are.
            if (sechResVosAll.size() > showNumber) {
                showResourceVoList = sechResVosAll.subList(0, showNumber);
            } else {
                showResourceVoList = sechResVosAll;
            }
            // An existing recommendation adapter is cleared before refilling, so repeated
            // callbacks replace its contents rather than growing them.
            if (adapter != null && adapter instanceof CollectElementAdapter) {
                ((CollectElementAdapter) adapter).clearData();
                ((CollectElementAdapter) adapter).addData(showResourceVoList);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CollectElementAdapter(showResourceVoList);
                ((CollectElementAdapter) adapter).setFocusUpId(mParentFocusId);
                ((CollectElementAdapter) adapter).setItemOnClickListener(this);
                ((CollectElementAdapter) adapter).setOnItemFocusChangeListener(this);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onDelCollect(String[] code, int range) {
        // range 1 comes from the clear-all dialog. range 0 comes from deleting a single item with a
        // key press.
        if (range == 1) { //刷新页面
            // Clearing before the reload matters because onGetCollectData appends to an existing
            // collection adapter; without it, the reloaded items would be duplicated.
            if (adapter != null && adapter instanceof CollectResAdapter) {
                ((CollectResAdapter) adapter).clearData();
                adapter.notifyDataSetChanged();
            }
            loadData();
        } else if (range == 0) { //删事件
            if (adapter == null || !(adapter instanceof CollectResAdapter)) {
                return;
            }
            // Items are removed from the list returned by the adapter and then redrawn with
            // notifyDataSetChanged.
            List<AlbumVo> sechResVosAll = ((CollectResAdapter) adapter).getAlbumVo();
            new ArrayList<>(sechResVosAll);
            if (code != null && code.length > 0) {
                // For each code, the inner loop removes the first item whose code matches and
                // leaves via the label. Example: codes {"B"} on [A, B, C] removes index 1, leaving
                // [A, C]. Only one item is removed per code.
                for (String s : code) { //需要执行删除收藏的事件集合
                    label:
                    for (int k = 0; k < sechResVosAll.size(); k++) {
                        AlbumVo bean = sechResVosAll.get(k); //判断result集合是否有该对象，有就删除，并跳出
                        if (bean != null && TextUtils.equals(s, bean.getCode())) {
                            sechResVosAll.remove(k);
                            break label;
                        }
                    }
                }
                // An emptied list triggers a presenter reload directly, without showing the
                // loading dialog, so the callbacks can decide whether to show recommendations.
                if (sechResVosAll.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    presenter.loadData(); //如果删完了就再刷取看是否收藏数据里还有Data再刷新判断我的收藏里是否显示推荐列表
                }
                // Posted as a plain string after any delete with codes, whether the list was
                // redrawn or reloaded.
                EventBus.getDefault().post("notify_focus");
            }
        }
    }

    /**
     * 点击跳转播放页
     */
    @Override
    public void onItemClick(int position) {
        // The record bean comes from the host activity and is updated in place for each logged
        // click.
        PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
        pageOnclickRecordBean.setPosition(position);
        // In the collection branch, the click is reported and logged only when the position holds
        // an item. Audio albums open their own detail page and stop here. VIP users go to tag-list
        // playback with the key "collection,<position>"; others open the video player with the
        // item's code, sort and sect.
        if (adapter instanceof CollectResAdapter) {
            List<AlbumVo> dataList = ((CollectResAdapter) adapter).getAlbumVo();
            AlbumVo albumVo = null;
            if (dataList != null && dataList.size() > position && dataList.get(position) != null) {
                albumVo = dataList.get(position);
                reportCollectionItem(true, albumVo);
                pageOnclickRecordBean.setButtonByName(albumVo.getName());
                pageOnclickRecordBean.setButtonName(CollectRecord.zoneList(position));
                pageOnclickRecordBean.setValue(albumVo.getCode());
                pageOnclickRecordBean.setType("res");
                ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);
            }
            if (AudioAlbumDetailActivity.openIfAudioAlbum(getContext(), albumVo)) {
                return;
            }
            if (UserConfig.getUserInfo().isVIP()) {
                ((BaseActivity) getActivity()).baseCommon.openTagListPlayActivity("collection," + position);
            } else {
                //不走Tag模式,直接跳转播放页
                ((BaseActivity) getActivity()).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT,
                        dataList.get(position).getCode(),
                        dataList.get(position).getSort(), 0, 0,
                        dataList.get(position).getSect());
            }
        } else if (adapter instanceof CollectElementAdapter) {
            // A recommendation click is logged under the "猜你喜欢" zone and opens album details by
            // code. An invalid position does nothing.
            List<AlbumVo> dataList = ((CollectElementAdapter) adapter).getSechResVos();
            if (dataList != null && dataList.size() > position && dataList.get(position) != null) {
                String code = dataList.get(position).getCode();
                pageOnclickRecordBean.setButtonName(HomeRecord.getZoneCNXHButton(position));
                pageOnclickRecordBean.setButtonByName("猜你喜欢");
                pageOnclickRecordBean.setPosition(position);
                pageOnclickRecordBean.setValue(code);
                pageOnclickRecordBean.setType("album");
                ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);
                AlbumDetailsActivity.start(context, code);
            }
        }
    }

    @Override
    public void onItemFocusChange(View v, boolean hasFocus) {

    }

    /**
     * 焦点处理
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean onItemKey(int position, int keyCode, KeyEvent event) {
        // Only key-down events on the collection adapter are handled. Menu, left shift or 1
        // deletes the focused item (range 0). For guests on the first row, up shows and down hides
        // the top bar with an animation, and every key is swallowed while it runs. Right on the
        // last item is consumed so focus cannot leave the grid; for example, with 10 items,
        // position 9 plus right returns true.
        boolean consume = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adapter instanceof CollectResAdapter) {
                if (keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                        || keyCode == KeyEvent.KEYCODE_1) { //接口删除收藏
                    List<AlbumVo> data = ((CollectResAdapter) adapter).getAlbumVo();
                    if (data != null && data.size() > position && data.get(position) != null) {
                        AlbumVo bean = data.get(position);
                        // Returns at once; the list changes only when onDelCollect arrives with
                        // range 0.
                        presenter.delCollect(new String[]{bean.getCode()}, 0);
                        return true;
                    }
                }
                if (TextUtils.isEmpty(UserConfig.getMemberId())) {
                    if (isAniming) {
                        return true;
                    }
                    // Positions 0 to 3 form the first row of the four-column grid, the only row
                    // next to the top bar.
                    if (position >= 0 && position <= 3) {
                        if (adapter instanceof CollectResAdapter) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                                    && rl_top.getVisibility() == View.GONE) {
                                //动画
                                TransitionManager.beginDelayedTransition(main, getTransitionSet());
                                rl_top.setVisibility(View.VISIBLE);
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                    && rl_top.getVisibility() == View.VISIBLE) {
                                TransitionManager.beginDelayedTransition(main, getTransitionSet());
                                rl_top.setVisibility(View.GONE);
                                return true;
                            }
                        }
                    }
                }
                if (position >= 0 && position == adapter.getItemCount() - 1) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        consume = true;
                    }
                }
            }
        }
        return consume;
    }

    @Override
    public void onClick(View view) {
        // Only the login button is handled: the click is logged, then the login web page opens.
        if (view == bt_login) {
            hasOnClickLogin = true;
            PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(CollectRecord.buttonEntryLoginBtn.byName);
            pageOnclickRecordBean.setButtonName(CollectRecord.buttonEntryLoginBtn.name);
            ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);
            MemberDelegate.open2LoginWeb(context, false);
        }
    }

    /**
     * 布局发生改变时添加动画
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private TransitionSet getTransitionSet() {
        // The top bar slides from the top (API 21 and later) while ChangeBounds moves the grid
        // into the freed or taken space. The listener that tracks isAniming is attached only on
        // API 26 and later.
        TransitionSet transitionSet = new TransitionSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide(Gravity.TOP);
            slide.addTarget(rl_top);
            transitionSet.addTransition(slide);
        }
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.addTarget(recyclerView);
        transitionSet.addTransition(changeBounds);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            transitionSet.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                    isAniming = true;
                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    isAniming = false;
                }
            });
        }
        return transitionSet;
    }

    /**
     * After the delay, focus moves to the grid, scrolls it to the top, and then focuses the first
     * item. The view holder is null when position 0 is not laid out, and then no item is focused.
     */
    private void setRecycleChildFocus(int delayTime) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestFocusFromTouch();
                recyclerView.scrollTo(0, 0);
                RecyclerView.ViewHolder viewHolder =
                        recyclerView.findViewHolderForAdapterPosition(0);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                }
            }
        }, delayTime);

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle onSavedInstance() {
        // Returns no state, and onRestoreState ignores what it gets, so nothing is kept across
        // recreation.
        return null;
    }

    @Override
    public void onDestroy() {
        // Detaching first stops tracker callbacks from reaching this fragment after it is
        // destroyed.
        if (mVisibleItemTracker != null) {
            mVisibleItemTracker.detach();
            mVisibleItemTracker = null;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public static CollectFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        // The key spelling must match what onCreateView reads, or the tab lookup gets the default
        // index.
        bundle.putInt("navigation_postion", position);
        CollectFragment lbAppLevelOneFragment = new CollectFragment();
        lbAppLevelOneFragment.setArguments(bundle);
        return lbAppLevelOneFragment;
    }

    /**
     * Delivered on the main thread. Only clear type 2 opens the clear-collection dialog; other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearHistoryData(ClearTypeEvent clearTypeEvent) {
        if (clearTypeEvent != null && clearTypeEvent.getClearDataType() == 2) {
            PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonByName(CollectRecord.buttonFunctionBtnDelete.byName);
            pageOnclickRecordBean.setButtonName(CollectRecord.buttonFunctionBtnDelete.name);
            ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);
            showSureDialog();
        }
    }

    /**
     * Confirm dismisses the dialog and asks the presenter to clear everything. Cancel and back
     * only dismiss. A second click log, with the history delete constants, is written after the
     * dialog is shown, in addition to the caller's log.
     */
    private void showSureDialog() {
        final NiceDialogFragment dialogFragment = NiceDialogFragment.init();

        dialogFragment.setLayoutId(R.layout.dialog_clear_collect)
                .setConvertListener(new BaseDialogFragment.ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder,
                                            final BaseDialogFragment fragment) {
                        // The confirm button takes focus by default, so pressing OK right away
                        // confirms the clear.
                        holder.getView(R.id.dialog_positive_tv).requestFocus();
                        holder.setOnClickListener(R.id.dialog_positive_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                                // A null code list with range 1 selects the clear-all path,
                                // matching the refresh branch of onDelCollect.
                                presenter.delCollect(null, 1);
                            }
                        });
                        holder.setOnClickListener(R.id.dialog_negative_tv, new View.OnClickListener() {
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
                .show(getChildFragmentManager());
        PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonByName(HistoryOnclickRecord.buttonFunctionBtnDelete.byName);
        pageOnclickRecordBean.setButtonName(HistoryOnclickRecord.buttonFunctionBtnDelete.name);
        ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);
    }


}
