/*
 * Supplies the concrete Activity classes for the web, home, order history, splash, network and
 * video pages, each as a Class object, so common code can refer to them.
 */
package com.brivetor.lib_common.application;

import android.app.Activity;

public interface IActivityClass {

       /**
        * H5页Activity
        */
       Class<Activity> epgWebActivity();

       /**
        * 首页Activity
        */
       Class<Activity> homeActivityClass();

       /**
        * 订单历史Activity
        */
       Class<Activity> OrderHistoryActivity();

       /**
        * 启动闪屏页
        */
       Class<Activity> splashActivityClass();

       /**
        * 联网页
        */
       Class<Activity> networkActivity();

       /**
        * 视频播放页
        */
       Class<Activity> videoActivityClass();
}
