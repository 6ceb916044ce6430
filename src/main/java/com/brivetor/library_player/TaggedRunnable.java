/*
 * Runnable base carrying an arbitrary tag object, set and read via setTag and getTag, for the task
 * to use.
 */
package com.brivetor.library_player;

public abstract class TaggedRunnable implements Runnable {
    public Object mTag = null;

    /**
     * 获取任务执行所需的参数信息等数据
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * 设置任务执行所需的参数信息等数据
     */
    public void setTag(Object tag) {
        mTag = tag;
    }
}
