/*
 * Thin static wrappers over android.os.Handler. Each message helper returns quietly when the
 * handler is null. post and postDelayed go through one shared main-looper handler, so their
 * runnables run on the main thread whatever thread calls them.
 */
package com.brivetor.lib_common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class HandlerUtils {

    /**
     * Built from getMainLooper when the class loads, so it works from any thread.
     */
    private static final Handler HANDLER=new Handler(Looper.getMainLooper());

    /**
     * Takes a message from the handler's pool with what, arg1 and arg2 set; sendToTarget queues it
     * on that same handler.
     */
    public static void obtain_send_Message(Handler handler,int what,int arg1,int arg2){
        if(handler==null) return;
        handler.obtainMessage(what,arg1,arg2).sendToTarget();
    }

    public static void post(Runnable runnable){
        HANDLER.post(runnable);
    }

    /**
     * The delay is in milliseconds.
     */
    public static void postDelayed(Runnable runnable,long delayMills){
        HANDLER.postDelayed(runnable,delayMills);
    }

    public static void remove_Messages(Handler handler,int what){
        if(handler==null) return;
        // Removes every pending message with this what, whatever its obj.
        handler.removeMessages(what);
    }

    public static void send_EmptyMessage(Handler handler,int what){
        if(handler==null) return;
        handler.sendEmptyMessage(what);
    }

    public static void send_EmptyMessageDelayed(Handler handler,int what,long delayMills){
        if(handler==null) return;
        handler.sendEmptyMessageDelayed(what,delayMills);
    }

    public static void send_Message(Handler handler, Message msg){
        if(handler==null) return;
        handler.sendMessage(msg);
    }

    public static void send_MessageDelayed(Handler handler, Message msg,long delayMills){
        if(handler==null) return;
        handler.sendMessageDelayed(msg,delayMills);
    }

    public static void obtain_send_Message(Handler handler,int what,Object obj){
        if(handler==null) return;
        handler.obtainMessage(what,obj).sendToTarget();
    }

    /**
     * Removes only messages with this what whose obj is this very object (the Handler compares obj
     * by identity), e.g. the obj given to obtain_send_Message.
     */
    public static void remove_Messages(Handler handler,int what,Object obj){
        if(handler==null) return;
        handler.removeMessages(what,obj);
    }
}
