/*
 * Shows a round cover image inside an ImageSwitcher and spins it like a record while playback
 * runs. Construction inflates the layout, builds the switcher's child ImageViews and creates one
 * endlessly repeating ValueAnimator whose update callback sets the rotation of mCurrentView.
 * next() and previous() stop the spin and slide to the other child. playerStatePreparedStart()
 * then re-reads the visible child, loads the stored URL into it and restarts the spin. play,
 * pause, onCreate and onDestroy let the host tie the spin to its own lifecycle.
 */
package com.brivetor.lib_common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.utils.LogUtils;

public class DiskView extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = "DiskView";
    /**
     * When false, play and rePlay skip their log lines.
     */
    private boolean isDebug = false;
    private String mImageUrl;
    private ImageSwitcher mImageSwitcher;

    /**
     * ImageView that receives both the rotation and the loaded cover. It is re-read from the
     * switcher only in init and playerStatePreparedStart, so after next() or previous() it still
     * points at the child that slid out.
     */
    private ImageView mCurrentView;

    //唱盘动画
    public ValueAnimator mValueAnimator;

    public DiskView(Context context) {
        super(context);
        init(context, null);
    }

    public DiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DiskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void addDiskHeartView() {
        ImageView diskHeart = new ImageView(getContext());
        diskHeart.setImageResource(R.drawable.img_disk_heart);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        diskHeart.setLayoutParams(params);
        addView(diskHeart);
    }

    /**
     * Stops the spin and detaches this listener so no further frames rotate the view; rePlay
     * attaches it again. The argument is only checked for null, and the whole block is skipped
     * below API 19 because ValueAnimator.pause needs that level.
     */
    private void clearRotate(ImageView mCurrentView) {
        if (null != mCurrentView && mValueAnimator != null && Build.VERSION.SDK_INT >= 19) {
            pause();
            mValueAnimator.end();
            mValueAnimator.cancel();
            mValueAnimator.removeUpdateListener(this);
        }
    }

    /**
     * Order matters: the switcher must be found and given its factory before getCurrentView can
     * return an ImageView, and the animator is created against that view.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.disk_view, this, true);
        initView();
        initSwitcher();
        mCurrentView = (ImageView) mImageSwitcher.getCurrentView();
        initAvatarRotate(mCurrentView);
    }

    private void initSwitcher() {
        if (mImageSwitcher != null) {
            mImageSwitcher.setInAnimation(getContext(), R.anim.disk_down_in);
            mImageSwitcher.setOutAnimation(getContext(), R.anim.disk_down_out);
            // Each child is inset by this padding on all four sides, so the loaded cover is drawn
            // smaller than the bg_disk background behind it.
            int padding = (int) getResources().getDimension(R.dimen.width_139);//139
            // ViewSwitcher builds its two children from this factory, so both start with the same
            // padding, background and default image.
            mImageSwitcher.setFactory(() -> {
                ImageView mImageView = new ImageView(getContext());
                mImageView.setPadding(padding, padding, padding, padding);
                mImageView.setBackgroundResource(R.drawable.bg_disk);
                mImageView.setImageResource(R.mipmap.radio_play_new_default_bg);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mImageView.setLayoutParams(params);
                return mImageView;
            });
        }
    }

    private void initView() {
        mImageSwitcher = findViewById(R.id.image_switcher_disk);
    }

    private void loadCurrentViewImage(String imageUrl) {
        if (mCurrentView != null) {
            // The cover is requested at the view's current pixel size and cropped to a circle; the
            // default image shows while loading and on error.
            RequestOptions options = GlideUtils.getRequestOptions(true)
                    .placeholder(R.mipmap.radio_play_new_default_bg)
                    .override(mCurrentView.getWidth(), mCurrentView.getHeight())
                    .error(R.mipmap.radio_play_new_default_bg)
                    .transform(new CircleCrop());
            GlideUtils.loadPicture(imageUrl, mCurrentView, options);
        }
    }

    private void opeNext() {
        // The spin is stopped before switching, so the animator no longer turns the outgoing view
        // while it slides out.
        clearRotate(mCurrentView);
        if (mImageSwitcher != null) {
            mImageSwitcher.showNext();
            // After showNext the child that just left becomes the next view; its rotation is
            // zeroed so it comes back upright the next time it is shown.
            View nextView = mImageSwitcher.getNextView();
            if (nextView != null)
                nextView.setRotation(0);
        }
    }

    /**
     * Re-adds this listener, which clearRotate removed, and restarts the animator from the
     * beginning after its 200 ms start delay; below API 19 nothing happens.
     */
    private void rePlay() {
        if (isDebug)
            LogUtils.i(TAG, "rePlay: ");
        if (mValueAnimator != null && Build.VERSION.SDK_INT >= 19) {
            mValueAnimator.addUpdateListener(this);
            mValueAnimator.start();
        }
    }

    /**
     * Only the exact string "down" picks the downward slide; any other value, null included, picks
     * the upward pair.
     */
    private void setSwitcherAnimation(String orientation) {
        if (mImageSwitcher != null) {
            if ("down".equals(orientation)) {
                mImageSwitcher.setInAnimation(getContext(), R.anim.disk_down_in);
                mImageSwitcher.setOutAnimation(getContext(), R.anim.disk_down_out);
            } else {
                mImageSwitcher.setInAnimation(getContext(), R.anim.disk_up_in);
                mImageSwitcher.setOutAnimation(getContext(), R.anim.disk_up_out);
            }
        }
    }

    /**
     * Resets the hidden child, not the visible one, to the default image, so the next switch does
     * not briefly show an old cover.
     */
    public void clearCurrentImage() {
        if (null != mImageSwitcher) {
            ImageView nextView = (ImageView) mImageSwitcher.getNextView();
            if (null != nextView) {
                nextView.setImageResource(R.mipmap.radio_play_new_default_bg);
            }
        }
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Builds the animator only on the first call; later calls keep it, including its first target.
     * A repeat count of -1 repeats it forever, with 50-second cycles and linear timing. The disk
     * is turned by onAnimationUpdate, not by the animated values.
     */
    public void initAvatarRotate(View view) {
        if (null == mValueAnimator) {
            mValueAnimator = ValueAnimator.ofInt(0, 360);
            mValueAnimator.setStartDelay(200);
            mValueAnimator.setObjectValues("rotation");
            mValueAnimator.setTarget(view);
            mValueAnimator.setDuration(50000);
            mValueAnimator.setRepeatCount(-1);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.addUpdateListener(this);
        }
    }

    public void next() {
        setSwitcherAnimation("down");
        opeNext();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The angle comes from elapsed play time, not from the animated value. At 12500 ms of the
        // 50000 ms duration, 12500 * 720 / 50000 gives 180 degrees, so the disk turns twice per
        // duration. The duration check avoids a division by zero.
        long currentPlayTime = animation.getCurrentPlayTime();
        long duration = mValueAnimator.getDuration();
        if (duration > 0) {
            float fraction = currentPlayTime * 720 / (float) duration;
            mCurrentView.setRotation(fraction);
        }
    }

    /**
     * Restarts the spin only when the caller passes true; otherwise the animator is left as it is.
     */
    public void onCreate(boolean resume) {
        if (resume) {
            rePlay();
        }
    }

    /**
     * Cancels the animator; unlike clearRotate, this keeps the listener registered.
     */
    public void onDestroy() {
        if (null != mValueAnimator) {
            mValueAnimator.cancel();
        }
    }

    public void onPause() {
        pause();
    }

    /**
     * Returns true whenever the animator exists, even below API 19, where it is not actually
     * paused.
     */
    public boolean pause() {
        if (null != mValueAnimator) {
            if (Build.VERSION.SDK_INT >= 19) {
                mValueAnimator.pause();
            }
            return true;
        }
        return false;
    }

    /**
     * Resumes an animator that has already started instead of restarting it, so the disk keeps its
     * angle; one that never started is started fresh. The result is false in every case.
     */
    public boolean play() {
        if (isDebug)
            LogUtils.i(TAG, "play: ");
        if (mValueAnimator != null && Build.VERSION.SDK_INT >= 19) {
            if (mValueAnimator.isStarted()) {
                mValueAnimator.resume();
            } else {
                mValueAnimator.start();
            }
        }
        return false;
    }

    /**
     * Drops any view animation on the old child and adopts the switcher's visible child as
     * mCurrentView. It then resets the hidden child, reloads the last stored URL into the new
     * child and restarts the spin.
     */
    public void playerStatePreparedStart() {
        if (null != mCurrentView) {
            mCurrentView.clearAnimation();
        }
        mCurrentView = (ImageView) mImageSwitcher.getCurrentView();
        clearCurrentImage();
        setDiskImage(mImageUrl);
        rePlay();
    }

    public void previous() {
        setSwitcherAnimation("up");
        opeNext();
    }

    /**
     * Null or empty URLs are ignored and leave the stored URL unchanged, so
     * playerStatePreparedStart then reloads the previous cover.
     */
    public void setDiskImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            loadCurrentViewImage(imageUrl);
            this.mImageUrl = imageUrl;
        }
    }
}
