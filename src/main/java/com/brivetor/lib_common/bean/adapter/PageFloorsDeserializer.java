/*
 * Turns a JSON array of floors into a list of element lists, one inner list per floor, through
 * Gson's deserializer hook. deserialize walks the outer array and sends each entry down one path.
 * A nested array goes straight to parseElementArray. An object goes through parseObjectFloor,
 * which reads its data array and fills missing partType/partSeq from floor-level fields. A null or
 * any other kind of entry becomes an empty list. Bad floors turn into empty placeholders, so
 * result index i always matches input index i; only a root that is not an array yields null.
 */
package com.brivetor.lib_common.bean.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 把楼层 json 解析成 List&lt;List&lt;ElementVo&gt;&gt; 形式。
 * <p>
 * - 楼层为二维数组：每个子数组 = 一个楼层。<br>
 * - 单个楼层解析失败只打日志并返回空组，绝不抛异常中断整页解析。
 */
public class PageFloorsDeserializer implements JsonDeserializer<List<List<ElementVo>>> {
    private static final String TAG = "PageFloors";
    /**
     * Built once through an anonymous TypeToken subclass, because a generic List<ElementVo> cannot
     * be written as a class literal; it is reused for every floor.
     */
    private static final Type ELEMENT_LIST_TYPE = new TypeToken<List<ElementVo>>() {
    }.getType();

    @Override
    public List<List<ElementVo>> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A null, JSON null, object or primitive root returns null rather than an empty list, so
        // for example a floors value of {} leaves the target field null.
        if (json == null || json.isJsonNull() || !json.isJsonArray()) {
            LogUtils.e(TAG, "floors not a json array, ignore: " + (json == null ? "null" : json.toString()));
            return null;
        }
        JsonArray floorsJsonArray = json.getAsJsonArray();
        List<List<ElementVo>> result = new ArrayList<>();
        for (int i = 0; i < floorsJsonArray.size(); i++) {
            JsonElement floorEl = floorsJsonArray.get(i);
            // A null slot still adds an empty list to keep positions aligned: [[a],null,[b]] gives
            // three floors with the middle one empty.
            if (floorEl == null || floorEl.isJsonNull()) {
                result.add(new ArrayList<>());
                continue;
            }
            if (floorEl.isJsonArray()) {
                // 楼层二维数组里的子数组直接就是 List<ElementVo>
                result.add(parseElementArray(floorEl, context));
            } else if (floorEl.isJsonObject()) {
                // 兼容对象形式楼层：取 data 子数组，
                // 每个元素按楼层级 partType/partSeq 做默认值（不覆盖元素自带值）。
                result.add(parseObjectFloor(floorEl.getAsJsonObject(), context));
            } else {
                // Primitive entries, such as a number or string, are logged with their index and
                // replaced by an empty floor.
                LogUtils.e(TAG, "unknown floor json type at " + i + ", ignore");
                result.add(new ArrayList<>());
            }
        }
        return result;
    }

    /**
     * 解析"对象形式"楼层：
     * <ul>
     *   <li>取对象的 data 子数组解析为 List&lt;ElementVo&gt;，data 缺失或不是数组时为空楼层。</li>
     *   <li>每个 element 的 partType / partSeq：若元素自身没填，由楼层级的值填充；元素自身有值则保留（不覆盖）。</li>
     * </ul>
     */
    private List<ElementVo> parseObjectFloor(JsonObject floorObj, JsonDeserializationContext context) {
        // If data is missing or not an array, elements stays null; the next check turns null or
        // empty into a fresh list, so the loop below always has a list.
        List<ElementVo> elements = null;
        JsonElement dataEl = floorObj.get("data");
        if (dataEl != null && dataEl.isJsonArray()) {
            elements = parseElementArray(dataEl, context);
        }
        if (elements == null || elements.isEmpty()) {
            elements = new ArrayList<>();
        }
        // Floor defaults are read leniently: a missing or unconvertible partType becomes null, and
        // a missing or unconvertible partSeq becomes 0.
        String floorPartType = asString(floorObj.get("partType"));
        int floorPartSeq = asInt(floorObj.get("partSeq"));
        for (ElementVo e : elements) {
            if (e == null) continue;
            // An element takes the floor value only when its own partType is null or empty, and a
            // blank floor value is never copied. With floor "banner", an element with "" becomes
            // "banner" and one with "grid" stays "grid".
            if (isBlank(e.getPartType()) && !isBlank(floorPartType)) {
                e.setPartType(floorPartType);
            }
            // 0 counts as unset, so an element's explicit 0 is also replaced. With floor partSeq
            // 3, an element with 0 becomes 3 and one with 5 stays 5; with no floor partSeq, both
            // keep their value since the default is 0.
            if (e.getPartSeq() == 0) {
                e.setPartSeq(floorPartSeq);
            }
        }
        return elements;
    }

    /**
     * getAsInt throws for objects, arrays and non-numeric strings, and each of these yields 0; a
     * numeric string such as "7" parses to 7.
     */
    private static int asInt(JsonElement el) {
        if (el == null || el.isJsonNull()) return 0;
        try {
            return el.getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A primitive gives its text form, so 12 becomes "12"; an object or array throws and yields
     * null.
     */
    private static String asString(JsonElement el) {
        if (el == null || el.isJsonNull()) return null;
        try {
            return el.getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only null or zero length counts as blank, so a partType of " " is kept as a real value and
     * blocks the floor default.
     */
    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Delegates to the context so adapters registered for ElementVo apply, and a null result
     * becomes an empty list. Any exception, even from a single malformed element, drops the whole
     * floor to empty instead of skipping just that element.
     */
    private List<ElementVo> parseElementArray(JsonElement arrayEl, JsonDeserializationContext context) {
        try {
            List<ElementVo> list = context.deserialize(arrayEl, ELEMENT_LIST_TYPE);
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            // 整组反序列化失败时容错降级：返回空组，绝不抛异常中断整页
            LogUtils.e(TAG, "parse floor elements failed, ignore: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
