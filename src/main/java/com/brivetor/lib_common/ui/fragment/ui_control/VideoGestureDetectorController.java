/*
 * Turns touches on a video player screen into calls on a VideoPlayFragment. setListenerView sends
 * a view's touch events through a GestureDetector, whose listener maps taps and flings to showing
 * or hiding the controls and play list. setMyRelativeLayout registers a second listener that
 * counts moves seen by the layout's dispatch and shows the controls periodically. Both listeners
 * reach the controller through weak references and read mVideoPlayFragment, so
 * setVideoPlayFragment has to be called before touches arrive.
 */
package com.brivetor.lib_common.ui.fragment.ui_control;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;

import java.lang.ref.WeakReference;

public class VideoGestureDetectorController {

    /**
     * Holds the simple name of the runtime class, which the inner listeners use as their log tag.
     */
    private String TAG = this.getClass().getSimpleName();
    Context context;
    GestureDetector detector;

    /**
     * Field initializers run before the constructor body, so both listeners already exist when the
     * detector is built at construction.
     */
    private InnerDispatchTouchEventListener mDispatchTouchEventListener = new InnerDispatchTouchEventListener(this);
    private InnerGestureDetectorListener onGestureListener = new InnerGestureDetectorListener(this);

    public VideoGestureDetectorController(Context context) {
        this.context = context;
        detector = new GestureDetector(context, onGestureListener);
    }

    /**
     * Afterwards, setMyRelativeLayout passes null to the layout, which then stops reporting
     * events. A detector or layout that already received a listener keeps it.
     */
    public void releaseObject() {
        if(onGestureListener != null){
            onGestureListener = null;
        }
        if(mDispatchTouchEventListener != null) {
            mDispatchTouchEventListener = null;
        }
    }

    /**
     * Replaces any touch listener already set on the view. Returning the detector's result lets
     * onDown's true claim the gesture, so that later events of the same gesture reach the detector
     * for fling and tap detection.
     */
    public void setListenerView(View v) {

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("hmy", "onTouch: event.getAction() = " + event.getAction());
                return detector.onTouchEvent(event);
            }
        });
    }

    public void setMyRelativeLayout(MyRelativeLayout contorllerLayout) {
        contorllerLayout.setDispatchTouchEventListener(mDispatchTouchEventListener);
    }

    /**
     * Each callback first resolves the controller. If the controller has been collected, the
     * callback does nothing and reports the event as unhandled.
     */
    private static class InnerGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

        private final WeakReference<VideoGestureDetectorController> mReference;

        private InnerGestureDetectorListener(VideoGestureDetectorController videoGestureDetectorController) {
            mReference  = new WeakReference<VideoGestureDetectorController>(videoGestureDetectorController);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            VideoGestureDetectorController videoGestureDetectorController = mReference.get();
            if(videoGestureDetectorController != null) {
                Log.i(videoGestureDetectorController.TAG, "onDown: ");
                // An open play list is hidden through a message on any touch down. That happens
                // before the detector knows whether the gesture is a tap or a fling.
                if(videoGestureDetectorController.mVideoPlayFragment.isShowPlayList()) {
                    videoGestureDetectorController.mVideoPlayFragment.sendHidePlayListMessage();
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            VideoGestureDetectorController videoGestureDetectorController = mReference.get();
            if(videoGestureDetectorController != null) {
                // Flings are ignored unless a fragment is set and resumed, but the gesture is
                // still reported as handled.
                if(videoGestureDetectorController.mVideoPlayFragment!=null&&videoGestureDetectorController.mVideoPlayFragment.isResumed()) {
                    float x1 = e1.getX();
                    float y1 = e1.getY();
                    float x2 = e2.getX();
                    float y2 = e2.getY();
                    // A fling needs more than 120 pixels of travel along an axis, and horizontal
                    // travel is tested first. For example, a fling from (500,400) to (300,150)
                    // moves 200 left and 250 up, but it opens the controls with DPAD_LEFT because
                    // the horizontal test matches first.
                    if (x1 - x2 > 120 && Math.abs(velocityX) > 0) {
                        videoGestureDetectorController.mVideoPlayFragment.showControl(KeyEvent.KEYCODE_DPAD_LEFT);
                    } else if (x2 - x1 > 120 && Math.abs(velocityX) > 0) {
                        // a rightward fling does nothing
                    } else if (y1 - y2 > 120 && Math.abs(velocityY) > 0) {
                        videoGestureDetectorController.mVideoPlayFragment.showControl(KeyEvent.KEYCODE_DPAD_UP);
                    } else if (y2 - y1 > 120 && Math.abs(velocityY) > 0) {
                        videoGestureDetectorController.mVideoPlayFragment.showControl(KeyEvent.KEYCODE_DPAD_DOWN);
                    }

                }
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            VideoGestureDetectorController videoGestureDetectorController = mReference.get();
            if(videoGestureDetectorController != null) {
                Log.i(videoGestureDetectorController.TAG, "onLongPress: ");
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            VideoGestureDetectorController videoGestureDetectorController = mReference.get();
            if(videoGestureDetectorController != null) {
                Log.i(videoGestureDetectorController.TAG, "onSingleTapConfirmed: 单击事件");
                if(videoGestureDetectorController.mVideoPlayFragment.isShowPlayList()){
                    videoGestureDetectorController.mVideoPlayFragment.setPlayListVisibility(View.GONE);
                }else {
                    if(videoGestureDetectorController.mVideoPlayFragment.isShowBottomControl){
                        videoGestureDetectorController.mVideoPlayFragment.hideControl();
                    }else{
                        videoGestureDetectorController.mVideoPlayFragment.showControl(KeyEvent.KEYCODE_DPAD_LEFT);
                    }
                }
                videoGestureDetectorController.mVideoPlayFragment.setPlayerState();
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    /**
     * Counts ACTION_MOVE events between a down and an up, using the consumed flag that
     * MyRelativeLayout reports.
     */
    private static class InnerDispatchTouchEventListener implements MyRelativeLayout.dispatchTouchEventListener {

        private final WeakReference<VideoGestureDetectorController> mWeakReference;
        private int count = 0;

        private InnerDispatchTouchEventListener(VideoGestureDetectorController videoGestureDetectorController) {
            mWeakReference = new WeakReference<VideoGestureDetectorController>(videoGestureDetectorController);
        }

        @Override
        public boolean onConsumed(MotionEvent ev, boolean consumed) {
            VideoGestureDetectorController videoGestureDetectorController = mWeakReference.get();
            if(videoGestureDetectorController != null) {
                // down/up reset the counter; every fourth consumed move shows the controls
                if(ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP){
                    // Because count is 0 right after a down or up, a consumed down or up also
                    // passes the count%4 test below and shows the controls.
                    count = 0;
                }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
                    count++;
                }else{
                    // Other actions set count to 1, so the controls next show after three more
                    // moves (2, 3, 4).
                    count = 1;
                }

                // Trace: a consumed DOWN gives 0 and shows the controls. Moves give 1, 2, 3 and
                // then 4, which shows them again, and the pattern repeats at 8. Moves that were
                // not consumed still advance the count but show nothing.
                if(consumed== true && count%4 == 0) {
                    videoGestureDetectorController.mVideoPlayFragment.showControl(KeyEvent.KEYCODE_DPAD_LEFT);
                }
            }
            // The return value is not read by MyRelativeLayout.
            return false;
        }
    }

    /**
     * Set through setVideoPlayFragment and read by every gesture callback. onDown and
     * onSingleTapConfirmed use it without a null check.
     */
    VideoPlayFragment mVideoPlayFragment;

    public void setVideoPlayFragment(VideoPlayFragment mVideoPlayFragment) {
        this.mVideoPlayFragment = mVideoPlayFragment;
    }
}
