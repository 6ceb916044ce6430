/*
 * Extends the task-detail request, so one object carries userId, actCode and the added taskType
 * together.
 */
package com.brivetor.lib_common.bean.req;

public class ActCoinTaskFinishRequest extends ActCoinTaskGetdetailRequest {

    private int taskType;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

}
