/*
 * Presenter contract: it is given its view and reports whether that view is active.
 */
package com.brivetor.library_player.base;

/**
 * @Description: 基本显示器
 */


public interface BasePresenter<V extends BaseView> {

    void setView(V view);

    boolean isViewActive();

}
