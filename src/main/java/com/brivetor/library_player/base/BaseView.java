/*
 * View contract: it is given its presenter and reports whether it is active.
 */
package com.brivetor.library_player.base;

/**
 * @Description: 基本显示器
 */


public interface  BaseView<P extends  BasePresenter>
{
    void setPresenter(P presenter);

    boolean isActive();

}
