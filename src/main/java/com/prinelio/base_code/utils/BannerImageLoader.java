/*
 * Banner library adapter that loads each page's image with Glide. Each display first calls
 * GlideOkHttpLoader.register with the same Context.
 */
package com.prinelio.base_code.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Desc: Banner 用 Glide 显示每页的图片 (经 GlideOkHttpLoader 下载)
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideOkHttpLoader.register(context);
        Glide.with(context).load(path).into(imageView);
    }
}
