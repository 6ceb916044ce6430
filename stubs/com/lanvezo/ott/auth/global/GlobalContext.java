package com.lanvezo.ott.auth.global;

import android.content.Context;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its holder of the application context. */
public class GlobalContext {
    public static Context context;
}
