/*
 * Carries a coin-task detail reply: a total coin count plus a map bean that holds up to three task
 * beans in fixed slots, one per commented task kind.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.bean.ActCoinTaskBean;

/**
 * 活动任务详细信息，数据部分
 */
public class ActCoinTaskGetdetailResponse extends Response {
    private Integer coins;// 总金币
    private ActCoinTaskMapBean taskMap;

    public Integer getCoins() {
        return coins;
    }

    public ActCoinTaskMapBean getTaskMap() {
        return taskMap;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public void setTaskMap(ActCoinTaskMapBean taskMap) {
        this.taskMap = taskMap;
    }

    /**
     * Non-static inner class, so building one with new needs an enclosing
     * ActCoinTaskGetdetailResponse instance; each slot stays null until its setter runs.
     */
    public class ActCoinTaskMapBean {
        private ActCoinTaskBean type1;// 签到
        private ActCoinTaskBean type2;// 视频浏览
        private ActCoinTaskBean type3;// 分享金币

        public ActCoinTaskBean getType1() {
            return type1;
        }

        public ActCoinTaskBean getType2() {
            return type2;
        }

        public ActCoinTaskBean getType3() {
            return type3;
        }

        public void setType1(ActCoinTaskBean type1) {
            this.type1 = type1;
        }

        public void setType2(ActCoinTaskBean type2) {
            this.type2 = type2;
        }

        public void setType3(ActCoinTaskBean type3) {
            this.type3 = type3;
        }
    }
}
