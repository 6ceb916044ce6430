/*
 * Counts watch time in 10 s ticks on a main-looper handler and claims a coin reward from the
 * server once the ticks reach the task's required seconds. fetchRewardInfo loads the watch-play
 * task limits into fields, and each tick compares the counted time against them. A successful
 * claim refetches the limits, zeroes the per-reward counter and restarts ticking. Callers run
 * initRewardInfo to reset and load, then pair startTracking and stopTracking with playback.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.ActCoinTaskBean;
import com.brivetor.lib_common.bean.req.ActCoinTaskFinishRequest;
import com.brivetor.lib_common.bean.req.ActCoinTaskGetdetailRequest;
import com.brivetor.lib_common.bean.response.ActCoinTaskFinishResponse;
import com.brivetor.lib_common.bean.response.ActCoinTaskGetdetailResponse;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.enums.ActCoinTaskType;
import com.brivetor.lib_common.utils.UserIdUtil;

public class VideoRewardManager {

    private static final String TAG = "VideoRewardManager";
    /**
     * Tick length in milliseconds; each tick adds this fixed amount rather than measuring the time
     * that actually passed.
     */
    private static final int CHECK_INTERVAL = 10_000; // 10秒检查间隔

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only from the last task fetch; while it is false no claim is made.
     */
    private boolean canGetCoin = false;
    private int stayTime; // 观看时长门槛（秒）
    /**
     * Milliseconds counted toward the next reward, zeroed by resetTimer.
     */
    private long didStayTime; // 已统计的观看时长（毫秒）
    /**
     * Milliseconds counted since creation and never reset; used for the one-minute sync and the
     * exit text.
     */
    private long totalDidStayTime; // 总观看时长（毫秒）
    private boolean isTracking = false; // 是否正在追踪时间
    private int todayMaxCoins; // 今日最大可获得的金币数
    /**
     * Today's counts come only from the server and are not changed locally after a claim.
     */
    private int todayCoins; // 今日已获得的金币数
    private int perCoins; // 每次任务的金币数

    private final Runnable checkTimeRunnable = new Runnable() {
        @Override
        public void run() {
            //计算奖励条件
            didStayTime += CHECK_INTERVAL;
            // Both counters advance by a whole tick before the check, so the threshold is met in
            // 10 s steps: with stayTime 45, the claim happens at the 50 s tick.
            totalDidStayTime += CHECK_INTERVAL;
            checkRewardCondition();
            //延长下一次检测
            if (isTracking) {
                // The runnable reposts itself only while tracking, and stopTracking also removes
                // any pending post.
                handler.postDelayed(this, CHECK_INTERVAL);
            }
            //每检测1分钟同步下金币
            if (totalDidStayTime % (60 * 1000) == 0) {
                // Every sixth tick, for example at 60 000 and 120 000 ms of total time, the task
                // details are fetched again.
                fetchRewardInfo();
            }
        }
    };

    //------------------------------------------------------public---------------------------------------------

    public String getExitRewardTipText() {
        return null;
    }

    /**
     * Stops ticking and zeroes the per-reward time before fetching; it does not start tracking.
     */
    public void initRewardInfo() {
        // 重置计时器
        resetTimer();
        fetchRewardInfo();
    }

    //------------------------------------------------------private---------------------------------------------

    /**
     * 检查奖励条件是否达成
     */
    private void checkRewardCondition() {

        // No claim is made without an eligible task or once today's limit is reached.
        if (!canGetCoin || todayCoins >= todayMaxCoins) {
            return;
        }

        // 检查已观看时间是否已达到奖励条件
        long didStaySeconds = getDidStaySeconds();
        Log.i(TAG, "已观看时间: " + didStaySeconds + "秒, 需要时间: " + stayTime + "秒");
        // 当已观看时间达到或超过设定的时间时，自动触发领取奖励
        if (didStaySeconds >= stayTime) {
            claimReward();
        }
    }


    /**
     * 发送领取奖励请求
     */
    private void claimReward() {
        ActCoinTaskFinishRequest request = new ActCoinTaskFinishRequest();
        request.setActCode("ott_coin"); // 活动码（固定值）
        request.setUserId(UserIdUtil.getCurrentId()); // 当前用户ID
        request.setTaskType(ActCoinTaskType.WatchPlay.getCode()); // 任务类型

        NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_FINISH, request, new BeanResponseCallback<ActCoinTaskFinishResponse>(ActCoinTaskFinishResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "ACT_COIN_TASK_FINISH onError " + e.getMessage());
            }

            @Override
            public void onSuccess(ActCoinTaskFinishResponse response) {
                // Only result 0 counts as success: the details are refetched and the per-reward
                // time restarts from zero, while any other result leaves the timer running.
                if (response.getResult() == 0) {
                    fetchRewardInfo();
                    // 重置计时器，重新获取奖励
                    resetTimer();
                    startTracking();
                }
            }
        });
    }

    /**
     * 获取任务详情
     */
    private void fetchRewardInfo() {
        ActCoinTaskGetdetailRequest request = new ActCoinTaskGetdetailRequest();
        request.setActCode("ott_coin");
        request.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_GET_DETAIL, request, new BeanResponseCallback<ActCoinTaskGetdetailResponse>(ActCoinTaskGetdetailResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "ACT_COIN_TASK_GET_DETAIL onError " + e.getMessage());
            }

            @Override
            public void onSuccess(ActCoinTaskGetdetailResponse response) {
                // Only the type3 task entry is used; when it is absent claims stop, and the older
                // limits stay in the fields.
                ActCoinTaskBean type3 = response.getTaskMap().getType3();
                if (type3 != null) {
                    canGetCoin = true;
                    //保存今日最大可获得的金币数
                    todayMaxCoins = type3.getTodayMaxCoins();
                    //保存今日已获得的金币数
                    todayCoins = type3.getTodayCoins();
                    //保存每次任务的金币数
                    perCoins = type3.getPerCoins();
                    //保存观看时长门槛
                    stayTime = type3.getStayTime();
                } else {
                    canGetCoin = false;
                }
            }
        });
    }

    /**
     * 获取本次已统计的观看时长，单位为秒
     *
     * @return 已统计的观看时长（秒）
     */
    private long getDidStaySeconds() {
        // Integer division truncates, so 59 999 ms gives 59 s.
        return didStayTime / 1000;
    }

    /**
     * 获取总观看时长，单位为秒
     *
     * @return 总观看时长（秒）
     */
    private long getTotalDidStaySeconds() {
        return totalDidStayTime / 1000;
    }

    /**
     * 重置计时器及已观看时长
     */
    private void resetTimer() {
        // Tracking stops first so no tick lands between the stop and the zeroing; totalDidStayTime
        // is kept.
        stopTracking();
        didStayTime = 0;
    }

    /**
     * 生成退出奖励提示信息
     * 离开播放界面提示语
     * @return 奖励提示信息
     */
    private String showExitRewardTipDialog() {
        //已追踪到的观看时长，领取后这个时间会重置为0
        long didStaySeconds = getDidStaySeconds();
        //还差多少秒，可以获取金币，如果为0，则已经达到奖励条件
        long remainingSeconds = stayTime - didStaySeconds;
        //总观看时长，不会重置
        long totalDidStaySeconds = getTotalDidStaySeconds();

        //总观看时长不足一分钟
        if (totalDidStaySeconds < 60) {
            // Under a minute of total watching, the text gives the time still needed: with
            // stayTime 300 and 100 s watched, 200 s remain and show as (200 + 59) / 60 = 4
            // minutes, rounded up, while 45 s left is shown in seconds.
            return "再观看" + (remainingSeconds < 60 ?
                    remainingSeconds + "秒" : (remainingSeconds + 59) / 60 + "分钟")
                    + "，\n即可领取" + perCoins + "金币，\n继续加油哦!";
        }

        // From one minute on, the text shows whole minutes watched (150 s gives 2) and today's
        // coin count from the last fetch.
        return "已观看" + (totalDidStaySeconds / 60) + "分钟，\n" +
                "获得" + todayCoins + "金币，\n" +
                "继续观看可获取更多金币哦！";
    }

    /**
     * 开始追踪播放时间
     */
    public void startTracking() {
        // The guard keeps the same runnable from being posted twice, which would double the
        // counting rate; the first tick comes 10 s after the call.
        if (!isTracking) {
            isTracking = true;
            handler.postDelayed(checkTimeRunnable, CHECK_INTERVAL);
        }
    }

    /**
     * 停止追踪播放时间
     */
    public void stopTracking() {
        if (isTracking) {
            isTracking = false;
            handler.removeCallbacks(checkTimeRunnable);
        }
    }

}
