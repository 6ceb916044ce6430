/*
 * Shows the coin task page. onCreate binds views and click handlers once, and every onResume fires
 * three independent asynchronous requests: task detail, play history and recommendations. The
 * detail response fills the three task rows and caches their beans, which the click handlers check
 * before asking the server to finish a task; a successful finish re-fetches the detail so the row
 * redraws. The watch-play button opens the first history or recommended album not yet opened from
 * this page, and remembers it in a list that lives as long as the activity. If no such album is
 * left, it posts a tag on the event bus and closes.
 */
package com.brivetor.lib_common.ui.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.ActCoinTaskBean;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.ActCoinTaskFinishRequest;
import com.brivetor.lib_common.bean.req.ActCoinTaskGetdetailRequest;
import com.brivetor.lib_common.bean.req.RecommendSystemRequest;
import com.brivetor.lib_common.bean.response.ActCoinTaskFinishResponse;
import com.brivetor.lib_common.bean.response.ActCoinTaskGetdetailResponse;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.response.RecommendSystemResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.enums.ActCoinTaskType;
import com.brivetor.lib_common.helper.WithdrawHelper;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.umeng.AppUMeng;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CoinMissionActivity extends BaseActivity {
    /**
     * Built with this activity when the field is initialised; goWithdraw only calls start() on it.
     */
    private final WithdrawHelper withdrawHelper = new WithdrawHelper(this);

    private TextView tvTotal;
    private View rlNewPersonItem;
    private TextView tvNewPersonCoinCount;
    private TextView tvNewPersonFinishStatus;
    private View llNewPersonActionBox;
    private TextView tvNewPersonActionContent;
    private View rlSignItem;
    private TextView tvSignCoinCount;
    private TextView tvSignFinishStatus;
    private View llSignActionBox;
    private TextView tvSignActionContent;
    private View rlWatchPlayItem;
    private TextView tvWatchPlaySubtitle;
    private TextView tvWatchPlayCoinCount;
    private TextView tvWatchPlayFinishStatus;
    private View llWatchPlayActionBox;
    private TextView tvWatchPlayActionContent;
    /**
     * Posted as the event bus payload when the watch-play button finds no album left to open, just
     * before this activity finishes.
     */
    public static final String WATCH_PLAY_TAG = "WATCH_PLAY_TAG";

    /**
     * Labels shared by all three rows; finishText fills both the status and the action button of a
     * done row, while goFinishText is the button text of an open row.
     */
    private static final String unFinishText = "未完成";
    private static final String finishText = "已完成";
    private static final String goFinishText = "去完成";


    /**
     * Cached from the last detail response. Null until that arrives, or when the server omits the
     * task, and in both cases the matching click handler does nothing.
     */
    private ActCoinTaskBean newGiftBean;
    private ActCoinTaskBean continueSignBean;
    private ActCoinTaskBean watchPlaySignBean;

    /**
     * Albums already opened from the watch-play button. It is never cleared, not even on resume,
     * so repeated presses step through the candidates one by one.
     */
    private final List<AlbumVo> mLookUpList = new ArrayList<>();
    /**
     * Each fetch clears whichever list is held. A non-empty response then replaces the reference
     * with the response's own list, and an empty or failed response leaves the cleared list in
     * place.
     */
    private List<AlbumVo> mHistoryList = new ArrayList<>();
    private List<AlbumVo> mRecommendData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume lets a return from the player or the withdraw flow show fresh
        // coins; the three requests may complete in any order.
        getData();
        getUserPlayHisResList();
        getRecommendList();
    }

    /**
     * Marks one task done for the current user under the fixed activity code. Only success
     * triggers a detail refresh; an error is just logged and the row keeps its old look.
     */
    private void finishMission(ActCoinTaskType taskType) {
        ActCoinTaskFinishRequest request = new ActCoinTaskFinishRequest();
        request.setActCode("ott_coin");
        request.setUserId(UserIdUtil.getCurrentId());
        request.setTaskType(taskType.getCode());

        NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_FINISH, request, new BeanResponseCallback<ActCoinTaskFinishResponse>(ActCoinTaskFinishResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "ACT_COIN_TASK_FINISH onError " + e.getMessage());
            }

            @Override
            public void onSuccess(ActCoinTaskFinishResponse actCoinTaskFinishResponse) {
                getData();
            }
        });
    }

    private void getData() {
        ActCoinTaskGetdetailRequest request = new ActCoinTaskGetdetailRequest();
        request.setActCode("ott_coin");
        request.setUserId(UserIdUtil.getCurrentId());

        NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_GET_DETAIL, request, new BeanResponseCallback<ActCoinTaskGetdetailResponse>(ActCoinTaskGetdetailResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "ACT_COIN_TASK_GET_DETAIL onError " + e.getMessage());
            }

            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onSuccess(ActCoinTaskGetdetailResponse data) {
                // Coins and the task map are dereferenced without a null check. Each of the three
                // task types below is shown or hidden on its own, by whether the map holds it.
                tvTotal.setText(data.getCoins().toString());

                newGiftBean = data.getTaskMap().getType1();

                rlNewPersonItem.setVisibility(newGiftBean != null ? View.VISIBLE : View.GONE);
                if (newGiftBean != null) {
                    tvNewPersonCoinCount.setText(String.valueOf(newGiftBean.getPerCoins()));

                    // Only a finish flag of exactly 1 counts as done; any other value gives the
                    // green go-finish state.
                    if (newGiftBean.getFinishFlag() == 1) {
                        // 已完成
                        tvNewPersonFinishStatus.setText(finishText);
                        llNewPersonActionBox.setBackgroundResource(R.drawable.bg_shape_grey);
                        tvNewPersonActionContent.setText(finishText);
                    } else {
                        // 未完成
                        tvNewPersonFinishStatus.setText(unFinishText);
                        llNewPersonActionBox.setBackgroundResource(R.drawable.bg_shape_green);
                        tvNewPersonActionContent.setText(goFinishText);
                    }
                }

                continueSignBean = data.getTaskMap().getType2();

                rlSignItem.setVisibility(continueSignBean != null ? View.VISIBLE : View.GONE);
                if (continueSignBean != null) {
                    tvSignCoinCount.setText(String.valueOf(continueSignBean.getPerCoins()));

                    if (continueSignBean.getFinishFlag() == 1) {
                        // 已完成
                        tvSignFinishStatus.setText(finishText);
                        llSignActionBox.setBackgroundResource(R.drawable.bg_shape_grey);
                        tvSignActionContent.setText(finishText);
                    } else {
                        // 未完成
                        tvSignFinishStatus.setText(unFinishText);
                        llSignActionBox.setBackgroundResource(R.drawable.bg_shape_green);
                        tvSignActionContent.setText(goFinishText);
                    }
                }

                watchPlaySignBean = data.getTaskMap().getType3();

                rlWatchPlayItem.setVisibility(watchPlaySignBean != null ? View.VISIBLE : View.GONE);
                if (watchPlaySignBean != null) {
                    // Converts the coins per stay period into a per-minute figure. For example,
                    // perCoins 10 and stayTime 300 give 10 / 300 * 60 = 2. The float division
                    // keeps fractions until the final cast, so perCoins 10 and stayTime 400 give
                    // 1.5, shown as 1.
                    tvWatchPlaySubtitle.setText(
                            String.format("每分钟奖励%d金币，每天最高可获得%d金币",
                                    (int) (watchPlaySignBean.getPerCoins() * 1.0f / watchPlaySignBean.getStayTime() * 60),
                                    watchPlaySignBean.getTodayMaxCoins()));
                    // Shows today's earned coins once any exist; before that it shows the
                    // per-period reward.
                    tvWatchPlayCoinCount.setText(String.valueOf(watchPlaySignBean.getTodayCoins() > 0 ? watchPlaySignBean.getTodayCoins() : watchPlaySignBean.getPerCoins()));

                    // Unlike the other two rows, this row counts as done when today's coins reach
                    // the daily cap, not by its finish flag; goWatchPlay still checks the flag.
                    if (watchPlaySignBean.getTodayCoins() >= watchPlaySignBean.getTodayMaxCoins()) {
                        // 已完成
                        tvWatchPlayFinishStatus.setText(finishText);
                        llWatchPlayActionBox.setBackgroundResource(R.drawable.bg_shape_grey);
                        tvWatchPlayActionContent.setText(finishText);
                    } else {
                        // 未完成
                        tvWatchPlayFinishStatus.setText(unFinishText);
                        llWatchPlayActionBox.setBackgroundResource(R.drawable.bg_shape_green);
                        tvWatchPlayActionContent.setText(goFinishText);
                    }
                }
            }
        });
    }


    /**
     * Clicks are reported on every call. Exposures are sent at most once per activity instance,
     * because myCoinExposed is set before the first exposure is sent.
     */
    private void reportMyCoin(boolean isClick){
        if(!isClick){
            if(myCoinExposed){
                return;
            }
            myCoinExposed = true;
        }
        // Exposure and click share the same empty business info and report constant, and differ
        // only in the ReportManager method called.
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentId("")
                .setContentTitle("")
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        ReportConstant reportConstant = ReportConstant.CoinTasks_MyCoin;
        if(isClick){
            ReportManager.getInstance().reportClick(reportConstant.getKey(), reportConstant.getElementName(),
                    "","","","",reportConstant.getPositionName(),"",businessInfo);
        }else{
            ReportManager.getInstance().reportPv(reportConstant.getKey(), reportConstant.getElementName(),
                    "","","","",reportConstant.getPositionName(),"",businessInfo);
        }
    }

    // Reports the exposure once the view has been laid out
    private void reportMyCoinWhenShown(View view){
        // A null view reports at once. Otherwise the report waits in the view's queue until after
        // layout, and is dropped if the activity is already finishing by then.
        if(view == null){
            reportMyCoin(false);
            return;
        }
        view.post(() -> {
            if(isFinishing()){
                return;
            }
            reportMyCoin(false);
        });
    }

    /**
     * All three task buttons report under the same constant; only the task name in the first extra
     * attribute tells them apart.
     */
    private void reportTaskClick(String taskName){
        CustomBusinessInfo businessInfo = new CustomBusinessInfo.Builder()
                .setExtAttr1(taskName)
                .build();
        ReportConstant reportConstant = ReportConstant.CoinTasks_MyCoin;
        ReportManager.getInstance().reportClick(reportConstant.getKey(), "",
                reportConstant.getPositionName(),"",businessInfo);
    }

    private void goGetNewGift() {
        // The request is sent only when the flag is exactly 0, so presses on a done row, or before
        // the detail has loaded, do nothing.
        if (newGiftBean != null && newGiftBean.getFinishFlag() == 0) {
            finishMission(ActCoinTaskType.NewPerson7DaysGift);
        }
    }

    private void goSign() {
        if (continueSignBean != null && continueSignBean.getFinishFlag() == 0) {
            finishMission(ActCoinTaskType.ContinueSign);
        }
    }

    private void goWatchPlay() {
        if (watchPlaySignBean != null && watchPlaySignBean.getFinishFlag() == 0) {
            AppUMeng.getInstance().trackEvent("lyhad_gold_kx_qwc", null);
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setButtonName("lyhts1002");
            pageOnclickRecordBean.setButtonByName("金币任务页_看戏赚金币_去完成");
            baseRecorder.clickLog(pageOnclickRecordBean);
            // History comes before recommendations, so an unopened history album is always picked
            // ahead of any recommended one.
            List<AlbumVo> mRandomListData = new ArrayList<>();
            if (!mHistoryList.isEmpty()) {
                mRandomListData.addAll(mHistoryList);
            }
            if (!mRecommendData.isEmpty()) {
                mRandomListData.addAll(mRecommendData);
            }
            AlbumVo mRandomPlay = null;
            if (!mRandomListData.isEmpty()) {
                // Picks the first candidate whose code is not in mLookUpList. For example, history
                // [A, B] with A already opened picks B. An album in both lists is skipped the
                // second time once it has been opened.
                for (AlbumVo vo : mRandomListData) {
                    if (!mLookUpList.isEmpty()) {

                        boolean isTrue = false;
                        for (AlbumVo historyVo : mLookUpList) {
                            if (TextUtils.equals(historyVo.getCode(), vo.getCode())) {
                                isTrue = true;
                                break;
                            }
                        }
                        if (isTrue) continue;
                    }
                    mRandomPlay = vo;
                    break;
                }
            }

            // Recording the pick before opening the player moves the next press on to another
            // album. With nothing left, the page broadcasts the tag and closes instead.
            if (mRandomPlay != null) {
                mLookUpList.add(mRandomPlay);
                baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, mRandomPlay.getCode(), mRandomPlay.getSort(), 0, 0, mRandomPlay.getSect());
            } else {
                EventBus.getDefault().post(WATCH_PLAY_TAG);
                finish();
            }
        }
    }

    private void getUserPlayHisResList() {
        mHistoryList.clear();
        PlayHisResListRequest request = new PlayHisResListRequest();
        request.setProject(ConstantValue.project);
        request.setNodeCode(ConstantValue.nodeCode);

        // Asks for the first page of three items of resource type 5, so the history adds only a
        // few candidates.
        request.setPageSize(3);
        request.setCur(1);
        request.setResType(5);
        request.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(context, ConstantArg.getInstant().reslist(""), "", request, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
            @Override
            public void onSuccess(HistoryListResponse data) {
                // A null response, null album bean, or null or empty data list leaves the cleared
                // list unchanged.
                if (data != null && data.getAlbumBean() != null) {
                    List<AlbumVo> bean = data.getAlbumBean().getDataList();
                    if (bean != null && !bean.isEmpty()) {
                        mHistoryList = data.getAlbumBean().getDataList();
                    }
                }
            }
        }, false);
    }

    private void getRecommendList() {
        mRecommendData.clear();
        NetEntity.sendPostJson("http://service.example/API_ROP/rec/sect/album", new RecommendSystemRequest(), new BeanResponseCallback<RecommendSystemResponse>(RecommendSystemResponse.class) {
            @Override
            public void onSuccess(RecommendSystemResponse fromJson) {
                List<AlbumVo> recommendSystemBean = fromJson.getData();
                if (recommendSystemBean != null && !recommendSystemBean.isEmpty()) {
                    mRecommendData = fromJson.getData();
                }
            }
        });
    }

    /**
     * Starts the withdraw flow first, then sends the analytics event and the page click record.
     */
    private void goWithdraw() {
        withdrawHelper.start();
        AppUMeng.getInstance().trackEvent("lyhad_gold_wdjb_ljtx", null);
        PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonName("lyhts1001");
        pageOnclickRecordBean.setButtonByName("金币任务页_我的金币_立即提现");
        baseRecorder.clickLog(pageOnclickRecordBean);
    }

    private void initUI() {
        // Views keep their layout defaults for text, background and visibility until the first
        // detail response, requested in onResume, fills them.
        setContentView(R.layout.activity_coin_mission);

        tvTotal = findViewById(R.id.tv_total);
        View rfl_now_withdraw = findViewById(R.id.rfl_now_withdraw);
        rfl_now_withdraw.setOnClickListener(view -> {
            reportMyCoin(true);
            goWithdraw();
        });
        // Called right after binding, so the exposure is reported once the withdraw button has
        // been laid out.
        reportMyCoinWhenShown(rfl_now_withdraw);


        rlNewPersonItem = findViewById(R.id.rl_new_person_item);
        tvNewPersonCoinCount = findViewById(R.id.tv_new_person_coin_count);
        tvNewPersonFinishStatus = findViewById(R.id.tv_new_person_finish_status);
        llNewPersonActionBox = findViewById(R.id.ll_new_person_action_box);
        tvNewPersonActionContent = findViewById(R.id.tv_new_person_action_content);
        findViewById(R.id.rfl_new_person_action_box).setOnClickListener(view -> {
            reportTaskClick("新用户登录，尊享7天见面礼");
            goGetNewGift();
        });

        rlSignItem = findViewById(R.id.rl_sign_item);
        tvSignCoinCount = findViewById(R.id.tv_sign_coin_count);
        tvSignFinishStatus = findViewById(R.id.tv_sign_finish_status);
        llSignActionBox = findViewById(R.id.ll_sign_action_box);
        tvSignActionContent = findViewById(R.id.tv_sign_action_content);
        findViewById(R.id.rfl_sign_action_box).setOnClickListener(view -> {
            reportTaskClick("每日签到");
            goSign();
        });


        rlWatchPlayItem = findViewById(R.id.rl_watch_play_item);
        tvWatchPlaySubtitle = findViewById(R.id.tv_watch_play_subtitle);
        tvWatchPlayCoinCount = findViewById(R.id.tv_watch_play_coin_count);
        tvWatchPlayFinishStatus = findViewById(R.id.tv_watch_play_finish_status);
        llWatchPlayActionBox = findViewById(R.id.ll_watch_play_action_box);
        tvWatchPlayActionContent = findViewById(R.id.tv_watch_play_action_content);
        findViewById(R.id.rfl_watch_play_action_box).setOnClickListener(view -> {
            reportTaskClick("看戏赚金币");
            goWatchPlay();
        });
    }


    /**
     * Starts false for each activity instance, so a recreated activity reports the exposure again.
     */
    private boolean myCoinExposed;
}
