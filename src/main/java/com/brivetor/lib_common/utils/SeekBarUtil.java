/*
 * Computes a seek bar jump target, clamped to 0..max, whose step grows with repeated calls until
 * clear resets it; a null seek bar yields 0.
 */
package com.brivetor.lib_common.utils;

import android.widget.SeekBar;

public class SeekBarUtil {
    private static int SPEED_SM=4000;
    public static boolean isUserSystem=false;
    private int mCount;
    private int getSpeed(int max){
        mCount++;
        // Example: max 600000 gives 600000/1000/60/2+1 = 6; calls 1 to 4 use step 1 and calls 5 to
        // 9 use step 2, capped at 4000*6 = 24000.
        int maxStep = max / 1000 / 60 / 2 + 1;
        int step=mCount / 5 + 1;
        if(step>maxStep) step=maxStep;
        return SPEED_SM*step;
    }
    public void clear(){
        mCount=0;
    }
    public  int getSeekBarSpeed(SeekBar  seekBar, boolean isAdd) {
        int skipPos = 0;
        if (seekBar != null) {
            int max = seekBar.getMax();
            int pos = seekBar.getProgress();
            skipPos = !isAdd ? pos - getSpeed(max) : pos + getSpeed(max);
            if (skipPos > max) {
                skipPos = max;
            } else if (skipPos < 0) {
                skipPos = 0;
            }
        }
        return skipPos;
    }
}
