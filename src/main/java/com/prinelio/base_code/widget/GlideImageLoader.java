package com.prinelio.base_code.widget;

import com.prinelio.base_code.utils.BannerImageLoader;

/**
 * Desc: Banner 用 Glide 显示每页的图片 (同 BannerImageLoader)
 */
public class GlideImageLoader extends BannerImageLoader {
}
