/*
 * Generic result callback that reports success or failure, each with a value of T.
 */
package com.brivetor.library_player.base;

/**
 * @Description: 播控页业务回调接口
 */


public interface PlayCallback<T>{

    void onSucceed(T t);

    void onFail(T t);

}
