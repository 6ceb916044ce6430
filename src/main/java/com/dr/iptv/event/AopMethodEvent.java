/*
 * Names a requested operation by a string type and can also carry a callback that turns a String
 * result into a value of type T.
 */
package com.dr.iptv.event;

public class AopMethodEvent<T> extends EventMessage {

    /**
     * Each constant's value is identical to its own name; the constructors accept any string, not
     * only these.
     */
    public final static String OUT_PAGE_LISTENER = "OUT_PAGE_LISTENER";
    public final static String CHANNEL_REPORT = "CHANNEL_REPORT";
    public final static String SYN_USER_GET_DATA = "SYN_USER_GET_DATA";
    public final static String SYN_USER_GET_DATA_ARTIST = "SYN_USER_GET_DATA_ARTIST";
    public final static String SYN_USER_INFO = "SYN_USER_INFO";
    public final static String GET_CHANNEL_VIP = "GET_CHANNEL_VIP";
    public final static String CANCEL_CONTINUE_PAY_CUSTOM = "CANCEL_CONTINUE_PAY_CUSTOM";
    public final static String CALL_XIAOAI_SDK = "CALL_XIAOAI_SDK";
    public final static String LYH_WHAT_YOU_SEE_YOU = "LYH_WHAT_YOU_SEE_YOU";
    public final static String SET_RECOGNIZE_VOICE_LISTENER = "SET_RECOGNIZE_VOICE_LISTENER";

    public final String type;

    //有回调的调用时 通过此callback 来获取数据
    public AopMethodCallback<T> callback;

    /**
     * Untyped and separate from callback; neither constructor sets it, so it stays null until
     * assigned.
     */
    public  Object resultCallback;

    public interface AopMethodCallback<T>{
        T callback(String result);
    }

    /**
     * Leaves callback null.
     */
    public AopMethodEvent(String type){
        this.type = type;
    }

    public AopMethodEvent(String type, AopMethodCallback<T> callback){
        this.type = type;
        this.callback = callback;
    }

}
