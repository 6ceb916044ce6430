/*
 * Keeps one Glide bitmap target at a time in a shared singleton. Each setBackground first cancels
 * the previous load, then loads the url, shrinks the picture to a quarter on each side and puts
 * the blurred copy into the given ImageView. onDestroy cancels through the activity that started
 * the load, which is held only weakly.
 */
package com.brivetor.lib_common.utils.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivetor.lib_common.utils.Blur;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

/**
 * Loads a remote picture, blurs it and shows it as a screen's background.
 */
public class BlurBackGroundManager {
    private static final int RADIUS = 20;
    private static final BlurBackGroundManager INSTANCE = new BlurBackGroundManager();
    private CustomTarget<Bitmap> target;
    private WeakReference<Activity> activityRef;

    public static BlurBackGroundManager getInstance() {
        return INSTANCE;
    }

    public void setBackground(Activity activity, String imgUrl, final ImageView imageView) {
        if (activity == null || imageView == null || activity.isFinishing()) {
            return;
        }
        // Cancels the load started for an earlier screen, so its late result is not delivered to
        // an old ImageView after this one is set up.
        onDestroy();
        activityRef = new WeakReference<>(activity);
        target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // a small copy blurs fast and scales up smoothly
                int w = Math.max(1, resource.getWidth() / 4);
                int h = Math.max(1, resource.getHeight() / 4);
                Bitmap small = Bitmap.createScaledBitmap(resource, w, h, true);
                // For a 1920x1080 picture the blur runs on 480x270. The third argument is true
                // only when scaling produced a new bitmap, which happens unless the source already
                // had the target size.
                imageView.setImageBitmap(Blur.doBlur(small, RADIUS, small != resource));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        Glide.with(activity).asBitmap().load(imgUrl).into(target);
    }

    /** Stops a load still running. */
    public void onDestroy() {
        Activity activity = activityRef == null ? null : activityRef.get();
        // Glide refuses to work with a destroyed activity, so clearing is skipped then. The fields
        // are reset either way.
        if (target != null && activity != null && !activity.isDestroyed()) {
            Glide.with(activity).clear(target);
        }
        target = null;
        activityRef = null;
    }
}
