/*
 * Extends the load-more callback with paging toward earlier items: hasUpMore and loadUpMore mirror
 * hasMore and loadMore.
 */
package com.brivetor.lib_common.ui.fragment.player;

import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

interface OnVideoLoadMoreListener extends OnLoadMoreListener {

    //获取下一页
    @Override
    boolean hasMore();

    @Override
    void loadMore();

    //获取上一页
    boolean hasUpMore();

    void loadUpMore();


}
