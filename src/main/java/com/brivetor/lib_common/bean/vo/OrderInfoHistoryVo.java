/*
 * Extends the member order record with auto-renewal status, remaining paid days and a member id.
 */
package com.brivetor.lib_common.bean.vo;

import com.brivetor.lib_member.bean.OrderInfoVo;

public class OrderInfoHistoryVo extends OrderInfoVo{
    public int autoStatus;// 是否自动续费
    public int totalDay;//付费剩余天数
    /**
     * memberId has no getter or setter and is read and written only as a public field.
     */
    public String memberId;


    public int getAutoStatus() {
        return autoStatus;
    }

    public int getTotalDay() {
        return totalDay;
    }

    public void setAutoStatus(int autoStatus) {
        this.autoStatus = autoStatus;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }
}
