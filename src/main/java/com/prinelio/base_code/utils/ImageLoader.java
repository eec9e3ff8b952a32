package com.prinelio.base_code.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Desc: 用 Glide 把网络图片显示到 ImageView (经 GlideOkHttpLoader 下载)
 */
public class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        GlideOkHttpLoader.register(imageView.getContext());
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
