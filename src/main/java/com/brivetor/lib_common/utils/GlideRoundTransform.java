/*
 * Centre-crops the source to the target size through Glide, then rounds all four corners by one
 * pixel radius. The radius is part of equality, the hash and the disk-cache key, so transforms
 * with different radii get separate cache entries.
 */
package com.brivetor.lib_common.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the picture to the target size and rounds its corners
 * by the given radius in px.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.brivetor.lib_common.utils.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    /**
     * The radius is in pixels and applies to all four corners.
     */
    private final float radius;

    public GlideRoundTransform(float radiusPx) {
        this.radius = radiusPx;
    }

    /**
     * Widens the int radius to float, so new GlideRoundTransform(8) equals new
     * GlideRoundTransform(8f).
     */
    public GlideRoundTransform(int radiusPx) {
        this((float) radiusPx);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the corners are rounded on the final size. Rounding before the
        // crop could cut the rounded corners away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius, radius, radius, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the radius is exactly equal, as the float == comparison requires.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Mixes the radius bits into the ID hash, so equal objects hash alike, as equals requires.
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as 4 float bytes, so an 8 px result and a 12 px result of the same
        // image are cached on disk under different keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
