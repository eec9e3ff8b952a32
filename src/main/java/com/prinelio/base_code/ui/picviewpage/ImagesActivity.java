/*
 * Full-screen image pager. The URL list and start position come from Intent extras, a PagerAdapter
 * creates one ImageView per page on demand, and a page listener keeps the n/total label in sync.
 * Two naming schemes are accepted: urls and index written by start, and list and mCur from route
 * callers. The urls and index names are tried first.
 */
package com.prinelio.base_code.ui.picviewpage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prinelio.base_code.R;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Desc: 全屏看大图, 左右滑动切换, 底部显示 第几张/共几张.
 * 也从路由 /code/PicViewPagerActivity 打开: 图片列表 list, 当前第 mCur 张
 */
@Route(path = "/code/PicViewPagerActivity")
public class ImagesActivity extends BaseActivity {
    private ArrayList<String> urls;
    private ViewPager pager;
    private TextView indexView;

    /**
     * Preferred entry point; it writes the urls and index extras that initView and initData read.
     */
    public static void start(Activity activity, ArrayList<String> urls, int index) {
        Intent intent = new Intent(activity, ImagesActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_images;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initView() {
        urls = getIntent().getStringArrayListExtra("urls");
        // Falls back to the route extra name when the start extra is absent.
        if (urls == null) {
            urls = getIntent().getStringArrayListExtra("list");
        }
        pager = findViewById(R.id.vp_images);
        indexView = findViewById(R.id.tv_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are fresh ImageViews. ViewPager keeps only the pages near the current one,
                // and destroyItem removes the rest from the container.
                ImageView image = new ImageView(context);
                ImageLoader.loadImage(urls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based; the third of five images shows 3/5.
                indexView.setText((position + 1) + "/" + urls.size());
            }
        });
    }

    @Override
    protected void initData() {
        // Nested default: index wins, then mCur, then 0.
        int index = getIntent().getIntExtra("index", getIntent().getIntExtra("mCur", 0));
        pager.setCurrentItem(index);
        // Set here because the page listener may not fire for the starting page, for example index
        // 0 on a fresh pager.
        indexView.setText((index + 1) + "/" + urls.size());
    }
}
