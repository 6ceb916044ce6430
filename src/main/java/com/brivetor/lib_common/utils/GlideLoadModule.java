/*
 * Configures Glide for the whole app: it sizes the memory cache from the device's per-app memory
 * class and sets a fixed disk cache and bitmap pool. It also routes Glide's URL loading through an
 * OkHttp client with 15-second timeouts.
 */
package com.brivetor.lib_common.utils;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.brivetor.utils.LogUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;

@GlideModule
public class GlideLoadModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        LogUtils.e("查看","GlideLoadModule");
        //设置内存 和磁盘 缓存大小
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int memoryClass = activityManager.getMemoryClass();
        // getMemoryClass() returns megabytes, so this takes one twentieth of it in bytes. Example:
        // 256 MB gives 268,435,456 / 20 = 13,421,772 bytes.
        final int maxMemory = memoryClass * 1024 * 1024 / 20;
        //设置内存缓存大小为 整个应用占用内存的1/20
        builder.setMemoryCache(new LruResourceCache(maxMemory));
        //设置磁盘缓存为 200MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 200 * 1024 * 1024));
        // The bitmap pool is a fixed 10 MB (10,485,760 bytes), whatever the memory class.
        builder.setBitmapPool(new LruBitmapPool(10 * 1024 * 1024));
    }

    /**
     * Replacing the GlideUrl-to-InputStream loader makes every network image request go through
     * this OkHttp client instead of Glide's default connection code.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 自定义OkHttp3
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        // 使用OkHttpUrlLoader.Factory包装OkHttp3客户端
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(okHttpClient);

        // 替换Glide的OkHttp3实现
        registry.replace(GlideUrl.class, InputStream.class, factory);

    }
}
