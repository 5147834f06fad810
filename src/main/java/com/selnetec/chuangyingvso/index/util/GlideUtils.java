/*
 * Thin wrappers around Glide that load a URL string, a Uri or a resource id into an ImageView,
 * each in one call chain. Overloads differ in whether they force bitmap or GIF decoding, add a
 * rounded-corner transform, set caching rules, or apply caller-supplied RequestOptions. Two
 * methods fall back to the R.mipmap.empty placeholder while loading.
 */
package com.selnetec.chuangyingvso.index.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selnetec.chuangyingvso.R;

public class GlideUtils {

    /**
     * 加载普通网络图片，使用默认配置
     */
    public static void loadThumbDefault(Context mContext, String url, ImageView imageView) {
        // asBitmap decodes only a still image, so an animated GIF URL shows just its first frame;
        // loadThumbDefaultGif is the animated variant.
        Glide.with(mContext).asBitmap().load(url).into(imageView);
    }

    /**
     * 加载gif图片，使用默认配置
     */
    public static void loadThumbDefaultGif(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).asGif().load(url).into(imageView);
    }

    //加载本地图片，使用默认配置
    public static void loadThumbDefault(Context mContext, Uri uri, ImageView imageView) {
        Glide.with(mContext).asBitmap().load(uri).into(imageView);
    }

    //本地使用默认圆角
    public static void loadRoundCornerThumb(Context mContext, String thumbUrl, ImageView imageView, int round) {
        // round is the corner radius in pixels. RoundedCorners is applied as the only bitmap
        // transform, and the placeholder is shown until the image loads.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(round))
                .placeholder(R.mipmap.empty);//加入占位图
        Glide.with(mContext)
                .load(thumbUrl)
                .apply(options)
                .into(imageView);
    }

    //使用内存
    public static void loadThumbMemory(Context mContext, String url, ImageView imageView, boolean skipMemoryCache,
                                       DiskCacheStrategy diskCacheStrategy) {
        // Lets the caller turn off the memory cache and choose the disk cache strategy; this
        // String overload sets no placeholder, unlike the Uri overload below.
        RequestOptions options = RequestOptions.skipMemoryCacheOf(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy);
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    public static void loadThumbMemory(Context mContext, Uri uri, ImageView imageView, boolean skipMemoryCache,
                                       DiskCacheStrategy diskCacheStrategy) {
        RequestOptions options = RequestOptions.skipMemoryCacheOf(skipMemoryCache)
                .placeholder(R.mipmap.empty)
                .diskCacheStrategy(diskCacheStrategy);
        Glide.with(mContext).load(uri).apply(options).into(imageView);
    }

    //使用自定义配置
    public static void loadOptionThumb(Context mContext, String url, ImageView imageView, RequestOptions options) {
        // Caller options are applied after asBitmap, so they cannot switch this request to GIF
        // decoding.
        Glide.with(mContext).asBitmap().load(url).apply(options).into(imageView);
    }

    public static void loadOptionThumbGif(Context mContext, String url, ImageView imageView, RequestOptions options) {
        Glide.with(mContext).asGif().load(url).apply(options).into(imageView);
    }

    public static void loadOptionThumb(Context mContext, Uri uri, ImageView imageView, RequestOptions options) {
        Glide.with(mContext).asBitmap().load(uri).apply(options).into(imageView);
    }

    public static void loadOptionThumbGif(Context mContext, Uri uri, ImageView imageView, RequestOptions options) {
        Glide.with(mContext).asGif().load(uri).apply(options).into(imageView);
    }

    public static void loadOptionThumb(Context mContext, Integer path, ImageView imageView, RequestOptions options) {
        // An Integer is loaded by Glide as an Android resource id; no asBitmap or asGif is forced,
        // so Glide picks the decoding.
        Glide.with(mContext).load(path).apply(options).into(imageView);
    }

}
