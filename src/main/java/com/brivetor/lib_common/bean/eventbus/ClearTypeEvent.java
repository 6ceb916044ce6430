/*
 * Event holding one int code that tells receivers which kind of data to clear; the value can be
 * changed after construction.
 */
package com.brivetor.lib_common.bean.eventbus;

public class ClearTypeEvent {
    //判断清理数据类型
    private int clearDataType;

    public ClearTypeEvent(int clearDataType) {
        this.clearDataType = clearDataType;
    }

    public int getClearDataType() {
        return clearDataType;
    }

    public void setClearDataType(int clearDataType) {
        this.clearDataType = clearDataType;
    }
}
