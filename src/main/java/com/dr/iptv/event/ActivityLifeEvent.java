/*
 * Carries a single lifecycle code and a display name, and answers which of fourteen lifecycle
 * steps it denotes through one equality predicate per code. Activity codes run 0x01 to 0x07 and
 * fragment codes 0x0b to 0x11, so the two ranges never overlap and at most one predicate is true
 * for any event. A code outside both ranges makes every predicate false.
 */
package com.dr.iptv.event;

public class ActivityLifeEvent extends EventMessage {

    //activity
    public final static int ACTIVITY_CREATE = 0x01;
    public final static int ACTIVITY_DESTROY = 0x02;
    public final static int ACTIVITY_START = 0x03;
    public final static int ACTIVITY_STOP = 0x04;
    public final static int ACTIVITY_PAUSE = 0x05;
    public final static int ACTIVITY_RESUME = 0x06;
    public final static int ACTIVITY_RESTART = 0x07;

    //fragment
    public final static int FRAGMENT_CREATE = 0x0b;
    public final static int FRAGMENT_DESTROY = 0x0c;
    public final static int FRAGMENT_START = 0x0d;
    public final static int FRAGMENT_STOP = 0x0e;
    public final static int FRAGMENT_PAUSE = 0x0f;
    public final static int FRAGMENT_RESUME = 0x10;
    public final static int FRAGMENT_RESTART = 0x11;

    /**
     * Fixed at construction; every predicate below compares against it, so an event cannot change
     * which step it reports.
     */
    private final int lifeCode;
    /**
     * Stored as passed; nothing checks that it matches lifeCode.
     */
    public final String lifeCodeName;

    /**
     * Untyped and mutable, left null by the constructor and assigned separately from the code and
     * name.
     */
    public  Object methodCallback;


    public ActivityLifeEvent(int lifeCode,String lifeCodeName){
        this.lifeCode = lifeCode;
        this.lifeCodeName = lifeCodeName;
    }

    /**
     * Matches only ACTIVITY_CREATE: an event built with FRAGMENT_CREATE (0x0b) returns false here
     * and true from isFragmentCreate.
     */
    public boolean isCreate() {
        return lifeCode == ACTIVITY_CREATE;
    }

    public boolean isDestroy() {
        return lifeCode == ACTIVITY_DESTROY;
    }

    public boolean isStart() {
        return lifeCode == ACTIVITY_START;
    }
    public boolean isStop() {
        return lifeCode == ACTIVITY_STOP;
    }

    public boolean isPause() {
        return lifeCode == ACTIVITY_PAUSE;
    }
    public boolean isResume() {
        return lifeCode == ACTIVITY_RESUME;
    }
    public boolean isRestart() {
        return lifeCode == ACTIVITY_RESTART;
    }

    //fragment
    public boolean isFragmentCreate() {
        return lifeCode == FRAGMENT_CREATE;
    }

    public boolean isFragmentDestroy() {
        return lifeCode == FRAGMENT_DESTROY;
    }

    public boolean isFragmentStart() {
        return lifeCode == FRAGMENT_START;
    }
    public boolean isFragmentStop() {
        return lifeCode == FRAGMENT_STOP;
    }

    public boolean isFragmentPause() {
        return lifeCode == FRAGMENT_PAUSE;
    }
    public boolean isFragmentResume() {
        return lifeCode == FRAGMENT_RESUME;
    }
    public boolean isFragmentRestart() {
        return lifeCode == FRAGMENT_RESTART;
    }
}
