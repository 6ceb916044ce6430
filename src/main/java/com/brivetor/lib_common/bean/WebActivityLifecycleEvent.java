package com.brivetor.lib_common.bean;

/**
 * 商城局部更新发送的消息
 */
public class WebActivityLifecycleEvent {
}
