/*
 * Feedback list item that takes its problem id and text from a FeedBackVo.
 */
package com.brivetor.lib_common.bean.vo;

import com.brivetor.lib_member.bean.FeedBackVo;

public class FeedbackData {

    public boolean clickAble;
    public int flag;
    public String problem;
    public int problemId;

    /**
     * Copies only the id and text; clickAble and flag keep their values.
     */
    public void setFeedBackData(FeedBackVo feedBackData) {
        this.problemId = feedBackData.problemId;
        this.problem = feedBackData.problem;
    }
}
