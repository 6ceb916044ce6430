package com.lanvezo.ott.utils;

import com.google.gson.Gson;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its JSON helper, done with Gson. */
public class JsonUtils {
    public static <T> T ObjFromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
