/*
 * Read-only bean of a pay-status answer: a list of trades, each exposing only its trade_status
 * string; there are no setters.
 */
package com.brivetor.liyuanhang_ott.bean;

import java.util.List;

public class BesPayStatus {
    private List<TradesBean> trades;

    public List<TradesBean> getTrades() {
        return trades;
    }

    public static class TradesBean {
        private String trade_status;

        public String getTrade_status() {
            return trade_status;
        }
    }
}
