package com.brivetor.lib_common.helper;

import android.os.Build;

import java.util.Locale;

/**
 * Flags for device models that need special player handling.
 */
public class Devices {

    private static final String MODEL = Build.MODEL == null ? "" : Build.MODEL.toUpperCase(Locale.ROOT);

    /**
     * F32C boxes: the player renders into a TextureView.
     */
    public static final boolean IS_F32C = MODEL.contains("F32C");

    /**
     * Models that play with the system media player (player model "1").
     */
    public static final boolean IS_NEED_MODEL_MEDIA = MODEL.contains(SkipDevices.HiTVM1.toUpperCase(Locale.ROOT))
            || MODEL.contains(SkipDevices.EC6108V9U);
}
