package com.brivetor.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads one top-level field of a JSON object text (the pay orders handed over by the web page).
 */
public class JsonUtils {

    private static JsonElement field(String json, String key) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = object.get(key);
            return value == null || value.isJsonNull() ? null : value;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The field as text ("" when missing or the text is no JSON object). */
    public static String getString(String json, String key) {
        JsonElement value = field(json, key);
        if (value == null) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The field as a number, or def when missing or not a number. */
    public static int getInt(String json, String key, int def) {
        JsonElement value = field(json, key);
        try {
            return value == null ? def : value.getAsInt();
        } catch (RuntimeException e) {
            return def;
        }
    }
}
