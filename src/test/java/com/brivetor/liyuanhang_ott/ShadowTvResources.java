package com.brivetor.liyuanhang_ott;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Configuration;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TV's framework resources (registered in robolectric.properties): a device with no touch screen
 * (the qualifier notouch, as StartSupport.TV has) says config_defaultInTouchMode is false, so a
 * view not yet attached to a window is not in touch mode either (View.isInTouchMode reads it) and
 * the focus a screen asks for in onCreate holds. Other values are Robolectric's.
 */
@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {
    @RealObject
    private Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        if (id == com.android.internal.R.bool.config_defaultInTouchMode
                && real.getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH) {
            return false;
        }
        return reflector(BooleanReflector.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface BooleanReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
