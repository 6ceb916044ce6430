/*
 * Turns image URLs into full addresses on a shared image host and loads them into ImageViews
 * through Glide, showing default images for empty URLs and failed loads. Most loaders follow one
 * path: return on a null view, show a default for an empty URL, resolve the URL with checkUrl,
 * send ".gif" URLs to the gif loader, then request the image at the view's size scaled by scale_v.
 * scale_v is shared static state that checkUrl rewrites from the current channel, so each loader
 * calls checkUrl before it computes a size. Each image request sits in a try/catch that prints
 * whatever is thrown instead of passing it on.
 */
package com.brivetor.lib_common.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.Okhttps_host;

public class GlideUtils {
    /**
     * Factor applied to the view's width and height. Each checkUrl call replaces the 0.6 start
     * value with 0.8 for the "leiniao" and "leiniao_lm" channels, or 1 for any other channel,
     * before a loader reads it.
     */
    private static float scale_v = 0.6f;

    public static String checkUrl(String url) {
        if (ConstantCommon.channel.equals("leiniao") || ConstantCommon.channel.equals("leiniao_lm")) {
            scale_v = 0.8f;
        }else{
            scale_v = 1f;
        }
        if (TextUtils.isEmpty(url))
            return Okhttps_host.Host_img;

        if (url.contains("http://") || url.contains("https://"))
            ;
        else
            url = Okhttps_host.Host_img + url;

        return url;
    }

    /**
     * Returns true once it has passed the URL to the gif loader, and the caller must then stop.
     * The ".gif" match is case-sensitive, so ".GIF" goes through the normal loader.
     */
    private static boolean checkWithGif(String url, ImageView imageView, boolean skipMemoryCache) {
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            loadGif(url, imageView, skipMemoryCache);
            return true;
        }
        return false;
    }

    /**
     * 内存缓存
     */
    public static void clearCacheMemory() {
        try {
            // Glide allows clearing memory only on the main thread, so a call from any other
            // thread does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(AppCommon.getInstance()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A true flag also sets DiskCacheStrategy.NONE, so the image is cached neither in memory nor
     * on disk. A false flag uses AUTOMATIC.
     */
    public static RequestOptions getRequestOptions(boolean skipMemoryCache) {
        return new RequestOptions()
                .diskCacheStrategy(skipMemoryCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC)//缓存策略
                .error(R.mipmap.img_default)
                .skipMemoryCache(skipMemoryCache);//设置跳过内存缓存,但不保证一定不被缓存（比如请求已经在主内存中了）。

    }

    /**
     * 加载图片，占位图和错误图都使用默认图片
     * @param defaultRes 默认图片
     */
    public static void load(String url, ImageView imageView, boolean skipMemoryCache, int defaultRes) {
        if(imageView==null) return;
        // The default resource stays the model until a non-empty URL replaces it, so an empty URL
        // still goes through Glide and shows defaultRes.
        Object model = defaultRes;
        // These placeholder and error calls replace the error image that getRequestOptions set. No
        // override size is set, unlike the loadPicture overloads.
        RequestOptions options = getRequestOptions(skipMemoryCache)
                .placeholder(defaultRes)
                .error(defaultRes);
        if (!TextUtils.isEmpty(url)) {
            url = checkUrl(url);
            model = url;
            // The gif path ignores defaultRes and uses the shared error image.
            if (checkWithGif(url, imageView, skipMemoryCache))
                return;
        }
        try {
            // thumbnail(0.1f) makes Glide first show a copy at a tenth of the target size, until
            // the full image arrives.
            Glide
                    .with(imageView.getContext())
                    .load(model)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片---圆角模式
     */
    public static void loadPictureRound(String url, ImageView imageView, RequestOptions options){
        if(imageView==null) return;
        // An empty URL loads the default image at the full view size, not scaled by scale_v.
        if (TextUtils.isEmpty(url)) {
            try {
                Glide
                        .with(imageView.getContext())
                        .load(R.mipmap.img_default)
                        .apply(options.override(imageView.getWidth(), imageView.getHeight()))//设置尺寸
                        .thumbnail(0.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            // There is no gif check here, so a ".gif" URL goes through the caller's options like
            // any other URL. The scaled override size is set on the caller's own options object.
            url = checkUrl(url);
            try {
                Glide
                        .with(imageView.getContext())
                        .load(url)
                        .apply(options.override((int) (imageView.getWidth() * scale_v), (int) (imageView.getHeight() * scale_v)))//设置尺寸
                        .thumbnail(0.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片 参数是imageview，非宽度和高度
     */
    public static void loadPictureCross(String url, ImageView imageView, boolean skipMemoryCache) {
        if(imageView==null) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.img_default);
        } else {
            url = checkUrl(url);
            if (checkWithGif(url, imageView, skipMemoryCache))
                return;

            RequestOptions options = getRequestOptions(skipMemoryCache)
                    .override((int) (imageView.getWidth() * scale_v), (int) (imageView.getHeight() * scale_v));//设置尺寸
            try {
                Glide
                        .with(imageView.getContext())
                        .load(url)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(200))//过渡动画
                        .thumbnail(.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * 加载图片 参数是imageview，非宽度和高度
     * @param defaultRes 默认图片
     */
    public static void loadPicture(String url, ImageView imageView, boolean skipMemoryCache,int defaultRes) {
        // On this channel branch every call goes through load with skipMemoryCache forced to true,
        // which also turns off the disk cache. The check comes before the null check because load
        // makes its own.
        if (ChannelDetector.getInstance().isSs()){
            load(url,imageView,true,defaultRes);
            return;
        }
        if(imageView==null) return;
        if (TextUtils.isEmpty(url)) {
            // A zero defaultRes falls back to the shared default. defaultRes is used only on this
            // path, so a failed network load shows the shared error image instead.
            imageView.setImageResource(defaultRes==0?R.mipmap.img_default:defaultRes);
        } else {
            url = checkUrl(url);
            if (checkWithGif(url, imageView, skipMemoryCache))
                return;
            RequestOptions options = getRequestOptions(skipMemoryCache)
                    .override((int) (imageView.getWidth() * scale_v), (int) (imageView.getHeight() * scale_v));//设置尺寸
            try {
                Glide
                        .with(imageView.getContext())
                        .load(url)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    public static void loadPicture(String url, ImageView imageView,boolean skipMemoryCache) {
        if(imageView==null) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.img_default);
        } else {
            url = checkUrl(url);
            if (checkWithGif(url, imageView, skipMemoryCache))
                return;
            RequestOptions options = getRequestOptions(skipMemoryCache)
                    .override((int) (imageView.getWidth() * scale_v), (int) (imageView.getHeight() * scale_v));//设置尺寸
            try {
                Glide
                        .with(imageView.getContext())
                        .load(url)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadPicture(String url, ImageView imageView) {
        if(imageView==null) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.img_default);
        } else {
            url = checkUrl(url);
            // This overload always uses the memory cache and AUTOMATIC disk caching.
            if (checkWithGif(url, imageView, false))
                return;
            RequestOptions options = getRequestOptions(false)
                    .override((int) (imageView.getWidth() * scale_v), (int) (imageView.getHeight() * scale_v));//设置尺寸
            try {
                Glide
                        .with(imageView.getContext())
                        .load(url)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadPicture(String url, ImageView imageView,int defaultRes,boolean skipMemoryCache) {
        if(imageView==null) return;
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes<=0?R.mipmap.img_default:defaultRes);
        } else {
            // There is no gif check here. defaultRes becomes the placeholder and error image as
            // given; the fallback for values of 0 or less applies only to empty URLs.
            url = checkUrl(url);
            RequestOptions options = getRequestOptions(skipMemoryCache)
                    .override((int) (width * scale_v), (int) (height * scale_v))
                    .placeholder(defaultRes)
                    .error(defaultRes);
            try {
                Glide
                        .with(imageView.getContext())
                        .load(url)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 加载Gif
     */
    public static void loadGif(ImageView imageView, int resource, boolean skipMemoryCache) {
        // Loads a resource id at the full view size, unscaled, and never calls checkUrl.
        if(imageView==null) return;
        RequestOptions options = getRequestOptions(skipMemoryCache)
                .override(imageView.getWidth(), imageView.getHeight());//设置尺寸

        try {
            Glide
                    .with(imageView.getContext())
                    .load(resource)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * 获取requestOptions的配置
     */
    public static RequestOptions getRequestOptions(boolean skipMemoryCache,int resId) {
        // Unlike the one-argument version, disk caching stays AUTOMATIC whatever skipMemoryCache
        // is. A resId of 0 selects the shared default for both the error image and the
        // placeholder.
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)//缓存策略
                .error(resId == 0 ? R.mipmap.img_default : resId)
                .placeholder(resId == 0 ? R.mipmap.img_default : resId)
                .skipMemoryCache(skipMemoryCache);//设置跳过内存缓存,但不保证一定不被缓存（比如请求已经在主内存中了）。
    }



    /**
     * 加载gif
     */
    private static void loadGif(String url, ImageView imageView, boolean skipMemoryCache) {
        // Reached from checkWithGif with a URL that is already resolved. It uses plain load rather
        // than asGif, at the full, unscaled view size.
        if(imageView==null) return;
        RequestOptions options = getRequestOptions(skipMemoryCache)
                .override(imageView.getWidth(), imageView.getHeight());//设置尺寸

        try {
            Glide
                    .with(imageView.getContext())
                    .load(url)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载图片 尺寸取imageView的宽高
     */
    public static void loadPicture(String url, ImageView imageView, RequestOptions requestOptions) {
        // The caller's options are used as given, except that the override becomes the scaled view
        // size. There is no gif check.
        if(imageView==null) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.img_default);
        } else {
            url = checkUrl(url);

            try {
                Glide
                        .with(imageView.getContext())
                        .load(url)
                        .apply(requestOptions.override((int) (imageView.getWidth() * scale_v), (int) (imageView.getHeight() * scale_v)))//设置尺寸
                        .thumbnail(0.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public static boolean loadGif(String url, ImageView imageView, RequestOptions requestOptions) {
        // Returns false for an empty URL, a URL that doesn't end in ".gif", or a null view, so the
        // caller can fall back to a still-image loader. It returns true even when the request
        // throws. The URL does not go through checkUrl, and asGif makes Glide decode the result as
        // an animated gif.
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif") && imageView != null) {
            if (requestOptions == null)
                requestOptions = getRequestOptions(true);

            try {
                Glide
                        .with(imageView.getContext())
                        .asGif()
                        .load(url)
                        .apply(requestOptions)
                        .thumbnail(0.1f)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

}
