/*
 * Carries the reply to a finished coin task: a result code, the task's details and the coins
 * earned, each stored and read back through plain accessors.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.bean.ActCoinTaskBean;

/**
 * 活动任务完成结果，数据部分
 */
public class ActCoinTaskFinishResponse extends Response {
    private int result;
    private ActCoinTaskBean taskInfo;// 编号，获得金币数等详细
    /**
     * Boxed Integer, so it stays null when no coin count was set, while the primitive result reads
     * 0.
     */
    private Integer coins;// 获得的金币数

    public Integer getCoins() {
        return coins;
    }

    public int getResult() {
        return result;
    }

    public ActCoinTaskBean getTaskInfo() {
        return taskInfo;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTaskInfo(ActCoinTaskBean taskInfo) {
        this.taskInfo = taskInfo;
    }
}
