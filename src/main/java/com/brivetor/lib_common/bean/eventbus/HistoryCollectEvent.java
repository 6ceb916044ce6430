/*
 * Event carrying one index, fixed at construction since there is no setter, naming the clicked
 * collection tab.
 */
package com.brivetor.lib_common.bean.eventbus;

//点击收藏item跳转列表状态
public class HistoryCollectEvent {
    //判断点击收藏item标签类型
    private int currentIndex;

    public HistoryCollectEvent(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
