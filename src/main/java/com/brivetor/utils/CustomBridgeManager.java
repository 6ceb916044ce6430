/*
 * Loads optional implementations by fully qualified class name through reflection. Each getter
 * creates a new instance through the class's no-argument constructor and returns null when the
 * class is absent, cannot be instantiated or does not implement the expected interface, so callers
 * must check for null.
 */
package com.brivetor.utils;

import com.brivetor.bridge.IPlayControllerBridge;
import com.brivetor.bridge.IUserInfoBrige;
import com.brivetor.lib_common._base.IChannelApplication;
import com.brivetor.lib_member.delegate.IMemberDelegate;
import com.brivetor.lib_member.delegate.IThirdPay;

public class CustomBridgeManager {

    public static IUserInfoBrige getCustomUserInfo() {
        IUserInfoBrige instance = null;
        try {
            // Every call creates a new instance; nothing is cached.
            Class clazz = Class.forName("com.brivetor.lib_member.bridge.UserInfoBridgeImp");
            instance = (IUserInfoBrige) clazz.newInstance();
        } catch (Exception e) {
        }
        return instance;
    }

    public static IMemberDelegate getCustomMemberDelegate() {
        IMemberDelegate delegate = null;
        try {
            Class clazz = Class.forName("com.brivetor.lib_member.delegate.CustomMemberDelegate");
            delegate = (IMemberDelegate) clazz.newInstance();
        } catch (Exception e) {
        }
        return delegate;
    }


    public static IThirdPay getCustomChannelPay() {
        IThirdPay delegate = null;
        try {
            Class clazz = Class.forName("com.brivetor.liyuanhang_ott.helper.CustomChannelPay");
            delegate = (IThirdPay) clazz.newInstance();
        } catch (Exception e) {
        }
        return delegate;
    }

    public static IChannelApplication onCreateChannelApplication()  {
        IChannelApplication iChannelApplication = null;
        try {
            Class c = Class.forName("com.brivetor.ChannelApplication");
            iChannelApplication = (IChannelApplication) c.newInstance();
        } catch (Exception e) {
        }
        return iChannelApplication;
    }

    public static IPlayControllerBridge getPlayControllerBridge() {
        IPlayControllerBridge bridge = null;
        try {
            Class clazz = Class.forName("com.brivetor.voice.PlayControllerBridgeImp");
            bridge = (IPlayControllerBridge) clazz.newInstance();
        } catch (Exception e) {
        }
        return bridge;
    }

}
