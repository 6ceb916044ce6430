package com.prisazo.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences 工具类，用于简化 SharedPreferences 的操作
 * <p>
 * 使用示例：
 * <pre>
 * // 初始化（通常在 Application 中完成）
 * SharedPreferencesUtil.init(this);
 *
 * // 保存数据
 * SharedPreferencesUtil.putString("username", "test");
 * SharedPreferencesUtil.putInt("user_id", 123);
 *
 * // 读取数据
 * String username = SharedPreferencesUtil.getString("username");
 * int userId = SharedPreferencesUtil.getInt("user_id");
 * </pre>
 * </p>
 */
public class SharedPreferencesUtil {

    /**
     * 默认的 SharedPreferences 文件名
     */
    private static final String DEFAULT_SP_NAME = "app_sp_config";

    /**
     * SharedPreferences 实例，用于数据存储操作
     */
    private static SharedPreferences mSp;

    // 私有构造函数，防止实例化
    private SharedPreferencesUtil() {}

    /**
     * 检查是否已初始化 SharedPreferences
     * @throws IllegalStateException 如果未初始化
     */
    private static void checkInit() {
        // Every accessor calls this first, so using the class before init throws
        // IllegalStateException instead of a NullPointerException.
        if (mSp == null) {
            throw new IllegalStateException("SharedPreferencesUtil must be initialized first!");
        }
    }

    /**
     * 清空所有数据
     */
    public static void clear() {
        checkInit();
        // Removes every key in this file only, and like the puts it is applied asynchronously.
        mSp.edit().clear().apply();
    }

    /**
     * 检查指定 key 是否存在
     * @param key 键名
     * @return 如果存在返回 true，否则返回 false
     */
    public static boolean contains(String key) {
        checkInit();
        return mSp.contains(key);
    }

    /**
     * 获取布尔值
     * @param key 键名
     * @return 存储的布尔值，默认为 false
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * 获取布尔值
     * @param key 键名
     * @param defValue 默认值
     * @return 存储的布尔值，如果不存在则返回默认值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        checkInit();
        // Reading a key stored under a different type throws ClassCastException rather than
        // returning defValue.
        return mSp.getBoolean(key, defValue);
    }

    /**
     * 获取浮点数
     * @param key 键名
     * @return 存储的浮点数，默认为 0.0f
     */
    public static float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    /**
     * 获取浮点数
     * @param key 键名
     * @param defValue 默认值
     * @return 存储的浮点数，如果不存在则返回默认值
     */
    public static float getFloat(String key, float defValue) {
        checkInit();
        return mSp.getFloat(key, defValue);
    }

    /**
     * 获取整型数
     * @param key 键名
     * @return 存储的整型数，默认为 0
     */
    public static int getInt(String key) {
        // A stored 0 and a missing key both return 0; use contains to tell them apart.
        return getInt(key, 0);
    }

    /**
     * 获取整型数
     * @param key 键名
     * @param defValue 默认值
     * @return 存储的整型数，如果不存在则返回默认值
     */
    public static int getInt(String key, int defValue) {
        checkInit();
        return mSp.getInt(key, defValue);
    }

    /**
     * 获取长整型数
     * @param key 键名
     * @return 存储的长整型数，默认为 0L
     */
    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * 获取长整型数
     * @param key 键名
     * @param defValue 默认值
     * @return 存储的长整型数，如果不存在则返回默认值
     */
    public static long getLong(String key, long defValue) {
        checkInit();
        return mSp.getLong(key, defValue);
    }

    /**
     * 获取字符串
     * @param key 键名
     * @return 存储的字符串，默认为空字符串
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 获取字符串
     * @param key 键名
     * @param defValue 默认值
     * @return 存储的字符串，如果不存在则返回默认值
     */
    public static String getString(String key, String defValue) {
        checkInit();
        return mSp.getString(key, defValue);
    }

    /**
     * 获取字符串集合
     * @param key 键名
     * @return 存储的字符串集合，如果不存在返回空集合
     */
    public static Set<String> getStringSet(String key) {
        checkInit();
        // A missing key yields a new empty HashSet on each call.
        return mSp.getStringSet(key, new HashSet<String>());
    }

    /**
     * 初始化 SharedPreferences，使用默认文件名
     * @param context 上下文
     */
    public static void init(Context context) {
        init(context, DEFAULT_SP_NAME);
    }

    /**
     * 初始化 SharedPreferences，使用指定文件名
     * @param context 上下文
     * @param spName SharedPreferences 文件名
     * @throws IllegalArgumentException 如果参数无效
     */
    public static void init(Context context, String spName) {
        // An empty spName is rejected as well as a null one, with the same message.
        if (context == null || TextUtils.isEmpty(spName)) {
            throw new IllegalArgumentException("Context or spName cannot be null!");
        }
        // Calling init again replaces the instance; later calls read and write the new file, and
        // the old file's values are no longer reached through this class.
        mSp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 存储布尔值
     * @param key 键名
     * @param value 要存储的布尔值
     */
    public static void putBoolean(String key, boolean value) {
        checkInit();
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value but a process crash may lose the write. Each put opens its own
        // editor, so several puts are not one atomic change.
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * 存储浮点数
     * @param key 键名
     * @param value 要存储的浮点数
     */
    public static void putFloat(String key, float value) {
        checkInit();
        mSp.edit().putFloat(key, value).apply();
    }

    /**
     * 存储整型数
     * @param key 键名
     * @param value 要存储的整型数
     */
    public static void putInt(String key, int value) {
        checkInit();
        mSp.edit().putInt(key, value).apply();
    }

    /**
     * 存储长整型数
     * @param key 键名
     * @param value 要存储的长整型数
     */
    public static void putLong(String key, long value) {
        checkInit();
        mSp.edit().putLong(key, value).apply();
    }

    /**
     * 存储字符串
     * @param key 键名
     * @param value 要存储的字符串
     */
    public static void putString(String key, String value) {
        checkInit();
        mSp.edit().putString(key, value).apply();
    }

    /**
     * 存储字符串集合
     * @param key 键名
     * @param value 要存储的字符串集合
     */
    public static void putStringSet(String key, Set<String> value) {
        checkInit();
        mSp.edit().putStringSet(key, value).apply();
    }

    /**
     * 移除指定 key
     * @param key 键名
     */
    public static void remove(String key) {
        checkInit();
        mSp.edit().remove(key).apply();
    }
}
