/*
 * Static helpers that show images in an ImageView with Glide. The network variants first make sure
 * GlideOkHttpLoader is registered, so their downloads go through it. They differ only in the
 * transform applied: none, a circle crop, or rounded corners. Several methods are plain aliases
 * for others.
 */
package com.prinelio.base_code.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Desc: 用 Glide 把网络图片显示到 ImageView (经 GlideOkHttpLoader 下载)
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        // register must run before Glide fetches its first URL; repeat calls do nothing after the
        // first.
        GlideOkHttpLoader.register(imageView.getContext());
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** 同 loadImage */
    public static void load(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    /** 头像: 裁成圆形 */
    public static void loadAvatar(String url, ImageView imageView) {
        GlideOkHttpLoader.register(imageView.getContext());
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** 本机图片, path 为文件路径或 uri */
    public static void loadLocalImage(String path, ImageView imageView) {
        // Unlike the other loads, this one does not call register.
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }

    /** radius: 圆角, px */
    public static void load(String url, ImageView imageView, int radius) {
        GlideOkHttpLoader.register(imageView.getContext());
        // radius is in pixels and is applied to the bitmap by RoundedCorners before display.
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    public static void loadPic(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    public static void loadIcon(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    /** 同 load(url, imageView, radius) */
    public static void loadImage(String url, ImageView imageView, int radius) {
        load(url, imageView, radius);
    }

    /** 同 load(url, imageView, radius) */
    public static void loadRound(String url, ImageView imageView, int radius) {
        load(url, imageView, radius);
    }
}
