/*
 * Shows the signed-in user's play history as a four-column grid grouped under "today", "within a
 * week" and "earlier" header rows, and falls back to a four-item recommendation grid when there is
 * no history. On lazy load it first fetches recommendations, then always fetches history, whether
 * that request succeeds or fails, so the recommendation grid is filled before the history result
 * picks which view to show. EventBus events can scroll the page back to the top or open a confirm
 * dialog that clears all history. Each history item is reported once per load as a page view when
 * it becomes visible. Clicks on both grids are logged through the host activity's recorder.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;
import com.google.gson.Gson;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.eventbus.ClearTypeEvent;
import com.brivetor.lib_common.bean.eventbus.HistoryCollectEvent;
import com.brivetor.lib_common.bean.req.HistoryPlayDelRequest;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.record.HistoryOnclickRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.ui.adapter.HisResObj;
import com.brivetor.lib_common.ui.adapter.HistoryResAdapterNew;
import com.brivetor.lib_common.ui.collect.CollectElementAdapter;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemClickListener;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.SmoothVerticalScrollView;
import com.brivetor.lib_common.widget.dialog.BaseDialogFragment;
import com.brivetor.lib_common.widget.dialog.DialogViewHolder;
import com.brivetor.lib_common.widget.dialog.NiceDialogFragment;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.OkhttpsArg;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;

import com.brivetor.lib_common.constant.SectType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its IOnItemClickListener callback handles clicks on the recommendation grid; history-item clicks
 * arrive through the history adapter's own callback instead.
 */
public class HistoryFragment extends BaseAppFragment implements IOnItemClickListener {

    private HistoryResAdapterNew historyResAdapterNew;
    private RecyclerView.Adapter mNoDataAdapter;
    private SmoothVerticalScrollView hisScrollView;
    private RecyclerView history_rv, recommend_rv;
    private LinearLayout noData_ll;

    /**
     * View id passed to both adapters as their focus-up target; it is read from the parent
     * activity's tab view in onCreateView.
     */
    private int mParentFocusId = -1;
    private VisibleItemTracker mVisibleItemTracker;
    /**
     * Dedup keys for history page views, so scrolling an item out and back in does not report it
     * twice; it is emptied each time the history list is rebuilt.
     */
    private final Set<String> reportedPvKeys = new HashSet<>();
    /**
     * Record which group headers were placed in the current history list, so onclickRecord can
     * subtract them from adapter positions.
     */
    private boolean mHasTodayHeader, mHasWeekHeader;

    /**
     * Recommendation albums shown in the no-data grid, trimmed to at most four; onItemClick
     * indexes into it by grid position.
     */
    private List<AlbumVo> albumData;

    /**
     * Any Boolean true event scrolls the page back to the top; the 1 ms post defers the scroll to
     * the next pass of the main loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backEvent(Boolean flag) {
        if (flag != null && flag) {
            history_rv.postDelayed(() -> {
                hisScrollView.smoothScrollTo(0, 0);
            }, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeIndex(HistoryCollectEvent event) {
    }

    /**
     * Only a clear type of 1 opens the clear-all dialog; other types are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearHistoryData(ClearTypeEvent eventType) {
        if (eventType != null && eventType.getClearDataType() == 1) {
            showDelAllHistoryDataDialog();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_layout, container, false);
        // The check keeps a repeated onCreateView from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The fragment must be created through newInstance, because getArguments() must hold
        // "navigation_postion"; the host activity must also be a HistoryAndCollectWithVpActivity,
        // or this cast fails.
        mParentFocusId = ((HistoryAndCollectWithVpActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion"));
        initView();
        initAdapter();

        initListener();
        return rootView;

    }


    /**
     * Stores the tab position under the same key that onCreateView reads back to resolve the
     * focus-up view id.
     */
    public static HistoryFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("navigation_postion", position);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroy() {
        // The tracker is detached before super.onDestroy so it stops sending visibility callbacks
        // once the fragment is torn down.
        if (mVisibleItemTracker != null) {
            mVisibleItemTracker.detach();
            mVisibleItemTracker = null;
        }
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    /**
     * Starts the recommend-then-history request chain; history loading is triggered from inside
     * the recommendation callbacks.
     */
    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        resetRecommendData();

    }


    //初始化适配器
    private void initAdapter() {
        // The history grid uses four columns; header rows come from the adapter as separate
        // entries in the data list.
        historyResAdapterNew = new HistoryResAdapterNew(context);
        historyResAdapterNew.setFocusUpId(mParentFocusId);
        // GridLayoutManager extends LinearLayoutManager, so it can be held in this variable and
        // still lay items out in four columns.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(context, 4);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        history_rv.setLayoutManager(linearLayoutManager);
        // The menu key on an item deletes only that record, and selecting an item opens its video
        // and logs the click with the adapter position.
        historyResAdapterNew.setHistoryKeyMenu(new HistoryResAdapterNew.HistoryKeyMenu() {
            @Override
            public void onHistoryKeyMenu(AlbumVo obj) {
                deleteOneHisRes(obj);
            }

            @Override
            public void onHistoryPlay(AlbumVo albumVo, int result) {
                checkAlbumVideo(albumVo, result);
            }
        });
        history_rv.setAdapter(historyResAdapterNew);
        // Attached right after setAdapter so visibility tracking watches the history grid that now
        // has its adapter.
        attachVisibleTracker();
        //推荐
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recommend_rv.setLayoutManager(gridLayoutManager);
        // Starts empty; resetRecommendData fills it once the recommendation request returns.
        mNoDataAdapter = new CollectElementAdapter(null);
        ((CollectElementAdapter) mNoDataAdapter).setFocusUpId(mParentFocusId);
        ((CollectElementAdapter) mNoDataAdapter).setItemOnClickListener(this);
        recommend_rv.setAdapter(mNoDataAdapter);
    }

    /**
     * Any earlier tracker is detached first so a RecyclerView never keeps two trackers reporting
     * the same items.
     */
    private void attachVisibleTracker() {
        if (mVisibleItemTracker != null) {
            mVisibleItemTracker.detach();
        }
        mVisibleItemTracker = new VisibleItemTracker();
        // Only newly visible adapter positions are reported; a header position reaches
        // reportHistoryPv too and is skipped there if getAlbumVo returns null.
        mVisibleItemTracker.setOnVisibleItemsChangedListener((added, itemIds) -> {
            if (historyResAdapterNew == null) {
                return;
            }
            for (int position : added) {
                reportHistoryPv(historyResAdapterNew.getAlbumVo(position));
            }
        });
        mVisibleItemTracker.attachToRecyclerView(history_rv);
    }

    /**
     * The content id falls back from code to album code to resource code, then to an empty string.
     * For example, an album with an empty code and an album code of "A1" reports contentId "A1".
     */
    private void reportHistoryPv(AlbumVo albumVo) {
        if (albumVo == null) {
            return;
        }
        String contentId = albumVo.getCode();
        if (TextUtils.isEmpty(contentId)) {
            contentId = albumVo.getAlbumCode();
        }
        if (TextUtils.isEmpty(contentId)) {
            contentId = albumVo.getResCode();
        }
        if (contentId == null) {
            contentId = "";
        }
        // An empty name is replaced by the id, and the dedup key is the id unless it is empty, in
        // which case it is the name.
        String contentName = TextUtils.isEmpty(albumVo.getName()) ? contentId : albumVo.getName();
        // Set.add returns false for a key already seen since the last history reload, so that item
        // is not reported again.
        if (!reportedPvKeys.add(TextUtils.isEmpty(contentId) ? contentName : contentId)) {
            return;
        }
        SmartBusinessInfo smartBusinessInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(contentId)
                .setContentTitle(contentName)
                .setAlbumId(contentId)
                .setAlbumName(contentName)
                .build();
        ReportManager.getInstance().reportPv(
                ReportConstant.UserHistory_All.getKey(),
                contentName,
                "album",
                "",
                "",
                "",
                ReportConstant.UserHistory_All.getPositionName(),
                "",
                smartBusinessInfo
        );
    }


    /**
     * Both the history grid and the no-data block start hidden, so neither one flashes before the
     * history response decides which to show.
     */
    private void initView() {
        hisScrollView = rootView.findViewById(R.id.his_scroll_view);
        hisScrollView.setCenter(true);
        noData_ll = rootView.findViewById(R.id.ll_nodata);
        history_rv = rootView.findViewById(R.id.his_rec_view);
        recommend_rv = rootView.findViewById(R.id.nodata);
        history_rv.setVisibility(View.GONE);
        noData_ll.setVisibility(View.GONE);
    }

    private void initListener() {

    }


    //弹出提示框
    private void showDelAllHistoryDataDialog() {
        PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
        HistoryOnclickRecord buttonFunctionBtnDelete = HistoryOnclickRecord.buttonFunctionBtnDelete;
        pageOnclickRecordBean.setButtonByName(buttonFunctionBtnDelete.byName);

        pageOnclickRecordBean.setButtonName(buttonFunctionBtnDelete.name);

        ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);

        NiceDialogFragment dialogFragment = NiceDialogFragment.init();
        dialogFragment.setLayoutId(R.layout.dialog_clear_history)
                .setConvertListener(new BaseDialogFragment.ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
                        // Focus starts on the positive button, so pressing OK on a remote confirms
                        // the clear at once.
                        holder.getView(R.id.dialog_positive_tv).requestFocus();
                        holder.setOnClickListener(R.id.dialog_positive_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFragment.dismiss();
                                // The dialog is dismissed before the request, and only a success
                                // code switches the page to the recommendation view.
                                deleteUserPlayHisResList(UserIdUtil.getCurrentId(), new BeanResponseCallback<PlayHisDelResponse>(PlayHisDelResponse.class) {
                                    @Override
                                    public void onSuccess(PlayHisDelResponse message) {
                                        if (message.getCode() == ConstantCode.code_success) {
                                            showRecommendRes();
                                        }
                                    }
                                });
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
                }).show(getChildFragmentManager());


    }


    private void showHistoryRes() {
        hisScrollView.setVisibility(View.VISIBLE);
        history_rv.setVisibility(View.VISIBLE);
        noData_ll.setVisibility(View.GONE);
    }

    /**
     * Hides the whole scroll view, not just the history grid, so only the no-data block with the
     * recommendation grid stays visible.
     */
    private void showRecommendRes() {
        hisScrollView.setVisibility(View.GONE);
        history_rv.setVisibility(View.GONE);
        noData_ll.setVisibility(View.VISIBLE);
    }


    private void resetRecommendData() {
        RecommendProcess recommendProcess = new RecommendProcess();


        // Both callbacks go on to resetHistoryData, so a failed recommendation request still loads
        // history.
        recommendProcess.recommendAlbum(ConstantValue.project, UserIdUtil.getCurrentId(), new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                resetHistoryData();
            }

            @Override
            public void onSuccess(AlbumListResponse modMoMsg) {
                albumData = modMoMsg.getData();
                if (albumData != null) {
                    // Keeps only the first four albums, which is one row of the four-column grid;
                    // subList returns a view backed by the response list.
                    if (albumData.size() > 4) {
                        albumData = albumData.subList(0, 4);
                    }
                    ((CollectElementAdapter) mNoDataAdapter).addData(albumData);
                    recommend_rv.setAdapter(mNoDataAdapter);
                    mNoDataAdapter.notifyDataSetChanged();
                }
                resetHistoryData();
            }
        });
    }


    // 根据用户id查询历史播放记录，有则展示历史播放数据，没有则展示推荐数据
    private void resetHistoryData() {
        getUserPlayHisResList(UserIdUtil.getCurrentId(), new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
            @Override
            public void onError(Exception e) {
                if (null != beanClass)
                    Log.e(TAG, "onError: " + beanClass.getName() + " = " + e.getMessage());
                showRecommendRes();
                EventBus.getDefault().post("notify_focus");
            }

            @Override
            public void onSuccess(HistoryListResponse bean) {
                if (bean.getCode() == ConstantCode.code_success) {
                    // A missing album bean, a null list or an empty list all count as no history
                    // and show recommendations.
                    if (bean.getAlbumBean() == null || bean.getAlbumBean().getDataList() == null || bean.getAlbumBean().getDataList().size() == 0) {
                        showRecommendRes();
                        return;
                    }
                    showHistoryRes();
                    List<AlbumVo> dataList = bean.getAlbumBean().getDataList();
                    List<HisResObj> hisResList = new ArrayList<>();
                    List<HisResObj> todayRes = new ArrayList<>();
                    List<HisResObj> weekRes = new ArrayList<>();
                    List<HisResObj> moreBackRes = new ArrayList<>();
                    boolean isToday = false, isWeek = false, isMoreBefore = false;
                    int today = 0, week = 0, moreBack = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        AlbumVo albumVo = dataList.get(i);
                        // dateDiff gives whole days since the play time, so 23 hours is 0 (today),
                        // 36 hours is 1 and 7.9 days is 7 (both week), and 8 days or more is
                        // earlier.
                        double playTime = dateDiff(albumVo.getPlayTime());
                        if (playTime < 1) {//一天之内的  today
                            today++;
                            isToday = true;
                            // Each entry keeps its index in the response, a running count within
                            // its bucket and the bucket key and label; the second argument is 1
                            // for items and 4 for headers.
                            todayRes.add(new HisResObj(i, 1, albumVo, "today", "今天", today));
                        } else if (playTime >= 1 && playTime <= 7) {//等于一天------7天  week
                            week++;
                            isWeek = true;
                            weekRes.add(new HisResObj(i, 1, albumVo, "week", "一周内", week));
                        } else {//其余的       longer
                            moreBack++;
                            isMoreBefore = true;
                            moreBackRes.add(new HisResObj(i, 1, albumVo, "longer", "更早之前", moreBack));
                        }
                    }
                    mHasTodayHeader = isToday;
                    // This flag is set only when the week header is actually added, since a full
                    // today bucket can cause the week group to be skipped.
                    mHasWeekHeader = false;
                    if (isToday) {
                        //添加分类标签
                        hisResList.add(new HisResObj(0, 4, null, "today", "今天", today));
                        for (int i = 0; i < todayRes.size(); i++) {
                            // The today header plus up to 100 today records brings the list to at
                            // most 101 entries.
                            if (hisResList.size() < 101) {
                                hisResList.add(todayRes.get(i));
                            } else {
                                break;
                            }
                        }
                    }
                    // The limit grows by one for each header already placed. For example, with
                    // today present the week group may start only below 101 entries, and it fills
                    // up to 102 entries (two headers plus 100 records).
                    int limitCount = isToday ? 101 : 100;
                    if (isWeek && hisResList.size() < limitCount) {

                        hisResList.add(new HisResObj(0, 4, null, "week", "一周内", week));
                        mHasWeekHeader = true;
                        for (int i = 0; i < weekRes.size(); i++) {
                            if (hisResList.size() < limitCount + 1) {//不能超过100个 （包含分类标签）
                                hisResList.add(weekRes.get(i));
                            } else {
                                break;
                            }
                        }
                    }
                    // The limit is recomputed for the earlier group: 102 when both earlier headers
                    // are present, 101 when one is, and 100 when neither is. The earlier group is
                    // then filled to one past that limit.
                    limitCount = isToday && isWeek ? 102 : isToday || isWeek ? 101 : 100;

                    if (isMoreBefore && hisResList.size() < limitCount) {
                        hisResList.add(new HisResObj(0, 4, null, "longer", "更早之前", moreBack));
                        for (int i = 0; i < moreBackRes.size(); i++) {
                            if (hisResList.size() < limitCount + 1) {//不能超过100个 （包含分类标签）
                                hisResList.add(moreBackRes.get(i));
                            } else {
                                break;
                            }
                        }
                    }

                    historyResAdapterNew.resetData(hisResList);
                    // Clearing the keys after the new data is set lets every item of the rebuilt
                    // list be reported again as it becomes visible.
                    reportedPvKeys.clear();
                } else {
                    showRecommendRes();
                }

                // The "notify_focus" string event is posted after the list or the recommendations
                // are shown, on both the error path and the success path.
                EventBus.getDefault().post("notify_focus");
            }
        });
    }

    /**
     * Integer division by one day's milliseconds truncates toward zero, so any play time in the
     * future or less than a day ago yields 0. A time that fails to parse also returns 0 and is
     * grouped as today.
     */
    private static long dateDiff(String endTime) {
        long nd = 1000 * 60 * 60 * 24;
        try {
            Date endDate = DateUtils.defaultDateTimeFormat.get().parse(endTime);
            return (new Date().getTime() - endDate.getTime()) / nd;
        } catch (ParseException e) {
            LogUtils.e("dateDiff error==>", e);
            return 0L;
        }
    }


    //获取用户历史播放 列表数据
    private void getUserPlayHisResList(String userId, BeanResponseCallback callback) {
        // Requests the first page of 100 records of resource type 5 for the given user; that type
        // matches the value used by both delete requests.
        PlayHisResListRequest req = new PlayHisResListRequest();
        req.setProject(ConstantValue.project);
        req.setNodeCode(ConstantValue.nodeCode);
        req.setPageSize(100);
        req.setCur(1);
        req.setResType(5);
        req.setUserId(userId);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().reslist(""), "", req, callback, false);
    }

    // 根据用户id调用删除指定用户的全部播放记录
    private void deleteUserPlayHisResList(String userId, BeanResponseCallback callback) {
        HistoryPlayDelRequest param = new HistoryPlayDelRequest();
        param.setProject(ConstantValue.project);
        param.setResType(5);
        param.setUserId(userId);
        //传0表示删除指定的多个播放记录，传1表示删除全部的播放记录(此时不用传codes)
        param.setRange(1);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().play_del_res(""), "", param, callback, false);
    }

    // 调用删除指定资源的播放记录 接口
    private void deleteOneHisRes(AlbumVo albumVo) {
        HistoryPlayDelRequest param = new HistoryPlayDelRequest();
        param.setProject(ConstantValue.project);
        param.setResType(5);
        param.setUserId(UserIdUtil.getCurrentId());
        //传0表示删除指定的多个播放记录，传1表示删除全部的播放记录(此时不用传codes)
        param.setRange(0);
        // A range of 0 deletes only the listed codes, here the single selected album.
        param.setCodes(new String[]{albumVo.getCode()});
        LogUtils.d("==>", OkhttpsArg.play_del_res + "-->" + new Gson().toJson(param));
        NetEntity.sendPostJson(context, OkhttpsArg.play_del_res, "", param, new BeanResponseCallback<PlayHisDelResponse>(PlayHisDelResponse.class) {
            @Override
            public void onSuccess(PlayHisDelResponse bean) {
                if (bean.getCode() == ConstantCode.code_success) { //删除成功-更新页面
                    LogUtils.d("==>", OkhttpsArg.play_del_res + "-->" + new Gson().toJson(bean));
                    // On a success code only the history list is reloaded; the recommendation grid
                    // is not refetched.
                    resetHistoryData();
                }
            }
        }, false);
    }


    @Override
    public void onItemClick(int position) {
        // The click is logged under the recommendation zone with the grid position, then the album
        // detail page opens; both use albumData, so the position must lie inside the trimmed list.
        PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();

        pageOnclickRecordBean.setButtonByName("精彩推荐");
        pageOnclickRecordBean.setButtonName(HistoryOnclickRecord.zoneJCTJList(position));
        pageOnclickRecordBean.setPosition(position);
        pageOnclickRecordBean.setValue(albumData.get(position).getCode());
        pageOnclickRecordBean.setType("res");

        ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);

        AlbumDetailsActivity.start(context, albumData.get(position).getCode());
    }

    // 历史记录点击埋点，位置需减去分类标签
    private void onclickRecord(int result, String code, String type) {
        int realPosition = result;
        // Adapter positions include group header rows. The logged position subtracts the headers
        // shown up to and including the item's own group.
        if (historyResAdapterNew.isToday(result)) {//减去一个今天标签
            realPosition = result - 1;
        } else if (historyResAdapterNew.isWeek(result)) {//减去一个今天  一周内 标签
            // For example, with three today records, adapter positions run from 0 (today header)
            // through 4 (week header), so the first week item at 5 logs as 5 - 1 - 1 = 3, right
            // after today's 0 to 2.
            realPosition = result - 1 - (mHasTodayHeader ? 1 : 0);
        } else {//减去一个今天  一周内  更早之前标签
            realPosition = result - 1 - (mHasTodayHeader ? 1 : 0) - (mHasWeekHeader ? 1 : 0);
        }
        PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonByName("历史列表");
        pageOnclickRecordBean.setButtonName(HistoryOnclickRecord.zoneHistoricalList(realPosition));
        pageOnclickRecordBean.setPosition(realPosition);
        pageOnclickRecordBean.setValue(code);
        pageOnclickRecordBean.setType(type);

        ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);
    }


    // 点击item跳转视频播放页面
    private void checkAlbumVideo(AlbumVo albumVo, int result) {
        ((BaseActivity) getActivity()).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, albumVo.getCode(), albumVo.getSort(), 0, 0, albumVo.getSect());
        onclickRecord(result, albumVo.getCode(), "res");
    }
}
