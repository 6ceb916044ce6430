/*
 * Shows the current user's play history as a four-column grid split into today, within-a-week and
 * older groups, and falls back to a short recommendation list when there is no history. onCreate
 * hides every section and loads the recommendations once, and onResume reloads the history each
 * time, so the screen starts blank and is shown by whichever result arrives. showHistoryRes and
 * showRecommendRes switch between the two states. Deleting one entry reloads the history, while
 * clearing all switches straight to recommendations. The flags hasTodayGroup and hasWeekGroup, set
 * while building the list, are read later by onclickRecord to turn adapter positions into item
 * indexes.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.utils.AppBaseUtils;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;
import com.google.gson.Gson;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.HistoryPlayDelRequest;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.record.HistoryOnclickRecord;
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
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;

import com.brivetor.lib_common.constant.SectType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryActivity2 extends BaseActivity implements IOnItemClickListener {
    private RecyclerView history_rv;
    private RecyclerView recommend_rv;
    private HistoryResAdapterNew historyResAdapterNew;
    private RecyclerView.Adapter mNoDataAdapter;
    private LinearLayout noData_ll;
    private Button historyClear_ll;
    private TextView tv_del_all;
    /**
     * Recommended albums, cut to at most four; onItemClick indexes into this list by adapter
     * position, so it must stay in step with the data given to the recommendation adapter.
     */
    private List<AlbumVo> albumData;
    /**
     * True when at least one history item fell into the today group on the last load.
     */
    private boolean hasTodayGroup;
    /**
     * True only when a week header row was actually added, which can be false even if week items
     * exist once the list cap is reached.
     */
    private boolean hasWeekGroup;

    /**
     * Shared parser for the play time strings, read in the device's default time zone.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_2);
        // The activity itself is passed as the global focus change listener.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        historyResAdapterNew = new HistoryResAdapterNew(this);
        initView();

        // Every section starts hidden so nothing flashes before the first history response decides
        // which state to show.
        historyClear_ll.setNextFocusDownId(-1);
        historyClear_ll.setVisibility(View.GONE);
        tv_del_all.setVisibility(View.GONE);
        history_rv.setVisibility(View.GONE);
        noData_ll.setVisibility(View.GONE);

        // Recommendations are fetched only here, while history is fetched in onResume so it is
        // refreshed each time the screen returns.
        resetRecommendData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ((SmoothVerticalScrollView) findViewById(R.id.his_scroll_view)).setCenter(true);
        tv_del_all = findViewById(R.id.tv_del_all);
        historyClear_ll = findViewById(R.id.history_clear);
        noData_ll = findViewById(R.id.ll_nodata);
        history_rv = findViewById(R.id.his_rec_view);
        recommend_rv = findViewById(R.id.nodata);

        // History rows use a four-column vertical grid; header rows come from the adapter and are
        // not separate views here.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        history_rv.setLayoutManager(layoutManager);
        historyResAdapterNew.setHistoryKeyMenu(new HistoryResAdapterNew.HistoryKeyMenu() {
            @Override
            public void onHistoryPlay(AlbumVo albumVo, int pos) {
                checkAlbumVideo(albumVo, pos);
            }

            @Override
            public void onHistoryKeyMenu(AlbumVo albumVo) {
                deleteOneHisRes(albumVo);
            }
        });

        history_rv.setAdapter(historyResAdapterNew);

        // Starts with no data; resetRecommendData fills it once the recommendation response
        // arrives.
        mNoDataAdapter = new CollectElementAdapter(null);
        ((CollectElementAdapter) mNoDataAdapter).setItemOnClickListener(this);
        recommend_rv.setAdapter(mNoDataAdapter);

        historyClear_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageOnclickRecordBean clickRecordBean = getPageOnclickRecordBean();
                HistoryOnclickRecord buttonBTN = HistoryOnclickRecord.buttonFunctionBtnDelete;
                clickRecordBean.setButtonByName(buttonBTN.byName);
                clickRecordBean.setButtonName(buttonBTN.name);
                baseRecorder.clickLog(clickRecordBean);

                NiceDialogFragment dialogFragment = NiceDialogFragment.init();
                dialogFragment.setLayoutId(R.layout.dialog_clear_history).setConvertListener(new BaseDialogFragment.ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, BaseDialogFragment baseDialogFragment) {
                        // The confirm button takes focus first, so pressing select on a remote
                        // confirms by default.
                        holder.getView(R.id.dialog_positive_tv).requestFocus();
                        holder.setOnClickListener(R.id.dialog_positive_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the request is sent, so a failed
                                // clear leaves the history on screen with no message.
                                dialogFragment.dismiss();
                                //清除播放历史记录
                                deleteUserPlayHisResList(UserIdUtil.getCurrentId(), new BeanResponseCallback<PlayHisDelResponse>(PlayHisDelResponse.class) {
                                    @Override
                                    public void onSuccess(PlayHisDelResponse response) {
                                        // On success the view switches to recommendations without
                                        // reloading the history; the old rows stay in the adapter
                                        // but hidden.
                                        if (response.getCode() == ConstantCode.code_success) {
                                            //弹出推荐的节目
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
                }).setOnBackClickListener(new BaseDialogFragment.OnBackClickListener() {
                    @Override
                    public void onBackClick() {
                        dialogFragment.dismiss();
                    }
                }).show(getSupportFragmentManager());
            }
        });
    }

    /**
     * 请求历史播放
     */
    private void resetHistoryData() {
        getUserPlayHisResList(UserIdUtil.getCurrentId(), new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
            @Override
            public void onSuccess(HistoryListResponse response) {
                // Any non-success code, an empty page or a missing list all lead to the
                // recommendation view.
                if (response.getCode() == ConstantCode.code_success) {
                    if (response.getAlbumBean() == null || response.getAlbumBean().getDataList() == null || response.getAlbumBean().getDataList().size() == 0) {
                        //请求成功，但是没数据
                        showRecommendRes();
                        return;
                    }
                    showHistoryRes();

                    List<AlbumVo> hisVideoListData = response.getAlbumBean().getDataList();

                    List<HisResObj> dataList = new ArrayList<>();
                    List<HisResObj> todayArray = new ArrayList<>();
                    List<HisResObj> weekArray = new ArrayList<>();
                    List<HisResObj> longerArray = new ArrayList<>();
                    boolean haveToday = false;
                    boolean haveWeek = false;
                    boolean haveLonger = false;
                    int todayCount = 0;
                    int weekCount = 0;
                    int longerCount = 0;
                    // Items are grouped by whole days since play time. A parse failure makes
                    // dateDiff return 0, so such items land in today. For example, a play time two
                    // days old has daysAgo 2 and goes to week.
                    for (int index = 0; index < hisVideoListData.size(); index++) {
                        AlbumVo albumVoListBean = hisVideoListData.get(index);
                        String playTime = albumVoListBean.getPlayTime();
                        double daysAgo = dateDiff(playTime);
                        if (daysAgo < 1) {
                            todayCount++;
                            haveToday = true;
                            todayArray.add(new HisResObj(index, 1, albumVoListBean, "today", "今天", todayCount));
                        } else if (daysAgo >= 1 && daysAgo <= 7) {
                            weekCount++;
                            haveWeek = true;
                            weekArray.add(new HisResObj(index, 1, albumVoListBean, "week", "一周内", weekCount));
                        } else {
                            longerCount++;
                            haveLonger = true;
                            longerArray.add(new HisResObj(index, 1, albumVoListBean, "longer", "更早之前", longerCount));
                        }
                    }
                    // dataList holds header rows (type 4) and item rows (type 1). The today header
                    // plus items may reach 101 rows, which is 100 items.
                    int max4 = 101;
                    hasTodayGroup = haveToday;
                    hasWeekGroup = false;
                    if (haveToday) {
                        // The header carries the full group count even if some of its items are
                        // cut by the cap below.
                        dataList.add(new HisResObj(0, 4, null, "today", "今天", todayCount));
                        for (int i = 0; i < todayArray.size() && dataList.size() < max4; i++) {
                            dataList.add(todayArray.get(i));
                        }
                    }

                    // Each limit allows 100 items plus one row for each header already added. With
                    // 50 today items the size is 51, the week header makes it 52, and week items
                    // stop at 102 rows, so 50 more items fit.
                    int max = haveToday ? 101 : 100;
                    if (haveWeek && dataList.size() < max) {
                        dataList.add(new HisResObj(0, 4, null, "week", "一周内", weekCount));
                        hasWeekGroup = true;
                        for (int i = 0; i < weekArray.size() && dataList.size() < max + 1; i++) {
                            dataList.add(weekArray.get(i));
                        }
                    }

                    // Limit for the older group: 102 when both earlier headers exist, 100 when
                    // neither does, 101 otherwise.
                    max = (haveToday && haveWeek) ? 102 : ((!haveToday && !haveWeek) ? 100 : 101);
                    // The older header is added only if room is left, so a full earlier group can
                    // hide this whole group.
                    if (haveLonger && dataList.size() < max) {
                        dataList.add(new HisResObj(0, 4, null, "longer", "更早之前", longerCount));
                        for (int i = 0; i < longerArray.size() && dataList.size() < max + 1; i++) {
                            dataList.add(longerArray.get(i));
                        }
                    }
                    historyResAdapterNew.resetData(dataList);
                } else {
                    //请求错误，也弹出推荐节目
                    showRecommendRes();
                }
            }

            @Override
            public void onError(Exception e) {
                // beanClass comes from the callback base class and is used only to name the
                // response type in the log.
                if (beanClass != null) {
                    Log.e(HistoryActivity2.this.TAG, "onError: " + beanClass.getName() + " = " + e.getMessage());
                }
                //请求错误，也弹出推荐节目
                showRecommendRes();
            }
        });
    }

    /**
     * 获取历史播放列表
     */
    private void getUserPlayHisResList(String userId, BeanResponseCallback callback) {
        PlayHisResListRequest body = new PlayHisResListRequest();
        body.setProject(ConstantValue.project);
        body.setNodeCode(ConstantValue.nodeCode);
        // Only the first page of 100 entries is requested, which matches the 100-item cap applied
        // when grouping.
        body.setPageSize(100);
        body.setCur(1);
        body.setResType(5);
        body.setUserId(userId);
        NetEntity.sendPostJson(this, ConstantArg.getInstant().reslist(""), "", body, callback, false);
    }

    /**
     * 清除用户浏览资源历史记录
     */
    private void deleteUserPlayHisResList(String userId, BeanResponseCallback callback) {
        HistoryPlayDelRequest body = new HistoryPlayDelRequest();
        body.setProject(ConstantValue.project);
        body.setResType(5);
        body.setUserId(userId);
        // Clear-all sends range 1 with no codes, while deleteOneHisRes sends range 0 with a single
        // code.
        body.setRange(1);
        NetEntity.sendPostJson(this, ConstantArg.getInstant().play_del_res(""), "", body, callback, false);
    }


    private void resetRecommendData() {
        RecommendProcess process = new RecommendProcess();
        process.recommendAlbum(ConstantValue.project, UserIdUtil.getCurrentId(), new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse response) {
                albumData = response.getData();
                // A null list leaves the adapter empty. A failed request has no handler here, so
                // albumData stays null in that case.
                if (albumData != null) {
                    if (albumData.size() > 4) {
                        // subList returns a view of the response list, keeping its first four
                        // albums.
                        albumData = albumData.subList(0, 4);
                    }
                    ((CollectElementAdapter) mNoDataAdapter).addData(albumData);
                    recommend_rv.setAdapter(mNoDataAdapter);
                    mNoDataAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showHistoryRes() {
        // Focus moving down from the clear button is reset to the default search, undoing what
        // showRecommendRes set.
        historyClear_ll.setNextFocusDownId(-1);
        historyClear_ll.setVisibility(View.VISIBLE);
        // The delete-all hint is shown only when AppBaseUtils reports a TV device.
        tv_del_all.setVisibility(AppBaseUtils.isTV() ? View.VISIBLE : View.GONE);
        history_rv.setVisibility(View.VISIBLE);
        noData_ll.setVisibility(View.GONE);
    }

    private void showRecommendRes() {
        historyClear_ll.setVisibility(View.GONE);
        tv_del_all.setVisibility(View.GONE);
        history_rv.setVisibility(View.GONE);
        noData_ll.setVisibility(View.VISIBLE);
        // Routes focus moving down from the clear button to the recommendation grid, then gives
        // that grid the default focus.
        historyClear_ll.setNextFocusDownId(R.id.nodata);
        StaticUtils.setDefaultFocus(recommend_rv);
    }

    @Override
    public void onItemClick(int position) {
        PageOnclickRecordBean clickRecordBean = getPageOnclickRecordBean();
        clickRecordBean.setButtonByName("精彩推荐");
        clickRecordBean.setButtonName(HistoryOnclickRecord.zoneJCTJList(position));
        clickRecordBean.setPosition(position);
        // position comes from the recommendation adapter and is used directly as an index into
        // albumData.
        clickRecordBean.setValue(albumData.get(position).getCode());
        clickRecordBean.setType("res");
        baseRecorder.clickLog(clickRecordBean);

        AlbumDetailsActivity.start(context, albumData.get(position).getCode());
    }

    private void checkAlbumVideo(AlbumVo albumVo, int pos) {
        // Opens playback using the album's code, sort and sect, with zero for both numeric
        // arguments in between.
        baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, albumVo.getCode(), albumVo.getSort(), 0, 0, albumVo.getSect());

        // pos is the adapter position including header rows; onclickRecord converts it to an item
        // index.
        onclickRecord(pos, albumVo.getCode(), "res");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetHistoryData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Deletes a single entry by its code, then reloads the whole history so the groups and header
     * counts are rebuilt.
     */
    private void deleteOneHisRes(AlbumVo albumVo) {
        HistoryPlayDelRequest playDelRequest = new HistoryPlayDelRequest();
        playDelRequest.setProject(ConstantValue.project);
        playDelRequest.setResType(5);
        playDelRequest.setUserId(UserIdUtil.getCurrentId());
        playDelRequest.setRange(0);
        playDelRequest.setCodes(new String[]{albumVo.getCode()});

        LogUtils.d("==>", OkhttpsArg.play_del_res + "-->" + new Gson().toJson(playDelRequest));
        // Uses the OkhttpsArg URL directly, whereas clear-all builds its URL through ConstantArg.
        NetEntity.sendPostJson(this, OkhttpsArg.play_del_res, "", playDelRequest, new BeanResponseCallback<PlayHisDelResponse>(PlayHisDelResponse.class) {
            @Override
            public void onSuccess(PlayHisDelResponse response) {
                if (response.getCode() == ConstantCode.code_success) {
                    LogUtils.d("==>", OkhttpsArg.play_del_res + "-->" + new Gson().toJson(response));
                    resetHistoryData();
                }
            }
        }, false);
    }

    /**
     * 计算播放历史日期之间相差天数
     */
    private int dateDiff(String playTime) {
        // Stays 0 when parsing fails, so unreadable times count as today.
        int day = 0;
        try {
            Date date = SIMPLE_DATE_FORMAT.parse(playTime);
            if (date == null) {
                return 0;
            }
            //天
            day = (int) ((new Date().getTime() - date.getTime()) / (24 * 3600 * 1000));

        } catch (ParseException e) {
            LogUtils.e("error==>", e);
        }
        return day;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns an adapter position into a zero-based index across item rows only, by subtracting the
     * header rows above it. Which group pos belongs to comes from the adapter.
     */
    private void onclickRecord(int pos, String value, String type) {
        int num;
        if (historyResAdapterNew.isToday(pos)) {
            num = pos - 1;
        } else if (historyResAdapterNew.isWeek(pos)) {
            // Example: with three today items at positions 1 to 3 and the week header at 4, the
            // first week item at position 5 gives 5 - 1 - 1 = 3.
            num = pos - 1 - (hasTodayGroup ? 1 : 0);
        } else {
            // Subtracts this group's own header and each earlier header that was actually added,
            // which is why hasWeekGroup records whether the header was added rather than whether
            // week items exist.
            num = pos - 1 - (hasTodayGroup ? 1 : 0) - (hasWeekGroup ? 1 : 0);
        }

        PageOnclickRecordBean clickRecordBean = getPageOnclickRecordBean();
        clickRecordBean.setButtonByName("历史列表");
        clickRecordBean.setButtonName(HistoryOnclickRecord.zoneHistoricalList(num));
        clickRecordBean.setPosition(num);
        clickRecordBean.setValue(value);
        clickRecordBean.setType(type);
        baseRecorder.clickLog(clickRecordBean);
    }
}
