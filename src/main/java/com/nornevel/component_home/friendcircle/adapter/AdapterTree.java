/*
 * Shows each post in a list row built from item_evaluate: the author name, the intro text, the
 * avatar and a nine-image grid of the post's cover URLs. convert casts each item to PostlistBean
 * and passes it to bindView. bindView looks up the row views, fills them, and attaches click
 * handlers to the save and forward layouts. Tapping a grid image opens ImagesActivity at that
 * index with the list of large-image URLs. Save shows the intro as a toast and calls
 * HttpUtils.download once per cover URL, and forward hands a copy of the cover URLs to
 * PictureAsyncTaskSystem.
 */
package com.nornevel.component_home.friendcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevel.component_home.R;
import com.nornevel.component_home.bean.PostlistBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.ui.picviewpage.ImagesActivity;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.lib_sharelogin.util.PictureAsyncTaskSystem;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Items arrive as plain Objects, and convert assumes every item is a PostlistBean, so any other
 * type fails the cast with a ClassCastException.
 */
public class AdapterTree extends BaseQuickAdapter {
   Activity activity;
    /**
     * activity is kept to launch ImagesActivity from grid clicks, while sharing and downloads use
     * mContext from the base adapter.
     */
    public AdapterTree(Activity activity) {
        super(R.layout.item_evaluate);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindView(helper, (PostlistBean) item);
    }

    /**
     * These fields are overwritten on every bindView call, so they only point at the views of the
     * row bound most recently; the click listeners capture tree, not these fields.
     */
    private NineGridImageView imageGrid;
    private ImageView avatarView;
    private TextView usernameView;
    private TextView contentView;
    private LinearLayout saveLayout;
    private LinearLayout forwardLayout;


    protected void bindView(BaseViewHolder holder, final PostlistBean tree) {
        imageGrid =  holder.getView(R.id.nineGrid);
        avatarView = holder.getView(R.id.avatar);
        usernameView = holder.getView(R.id.tv_username);
        contentView = holder.getView(R.id.tv_content);
        saveLayout = holder.getView(R.id.ll_baocun);
        forwardLayout = holder.getView(R.id.ll_zhuanfa);



        usernameView.setText(tree.getAuthor());
        contentView.setText(tree.getIntro());
        ImageLoader.loadImage(tree.getPic(), avatarView);
        // Each cover URL serves as both thumbnail and large image, so covers [a, b] give two
        // entries, one using a for both and one using b for both. A null or empty cover list
        // leaves the grid with no images.
        List<ImageInfo> imageInfo = new ArrayList<>();
        if(tree.getCover()!=null&&tree.getCover().size()>0){
            for (int i = 0; i < tree.getCover().size(); i++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(tree.getCover().get(i));
                info.setBigImageUrl(tree.getCover().get(i));
                imageInfo.add(info);
            }
        }

        // One adapter instance serves every row; it keeps no per-row state because the grid passes
        // the context, view and data into each callback.
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setImagesData(imageInfo);

        // Listeners are set again on every bind so that a recycled row acts on the post it now
        // shows.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(tree.getIntro());
                downloadImages(tree);
            }
        });
        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(tree.getIntro());
                shareImages(tree);
            }
        });
    }

    private NineGridImageViewAdapter<ImageInfo> imageAdapter = new NineGridImageViewAdapter<ImageInfo>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, ImageInfo imageInfo) {
            ImageLoader.loadImage(imageInfo.getThumbnailUrl(), imageView);
        }

        @Override
        protected void onItemImageClick(Context context, int index, List<ImageInfo> imageInfoList) {
            Log.i("dianJi",index+"");
            ArrayList<String> picList = new ArrayList<>();
            // URLs are collected in grid order so that index points at the same picture in the
            // viewer; tapping the third of five images starts the viewer at index 2.
            for(int i=0;i<imageInfoList.size();i++){
                picList.add(imageInfoList.get(i).getBigImageUrl());
            }
            ImagesActivity.start(activity,picList,index);

        }
    };

    private void shareImages(PostlistBean tree){
        // Nothing happens when the cover list is null, but an empty list still reaches the task.
        if (tree.getCover() == null) return;
        ArrayList<String> list = new ArrayList<>();
        for (String url :tree.getCover()) {
            list.add(url);
        }
        // A successful share shows nothing, while an error shows the exception message as a toast.
        new PictureAsyncTaskSystem(mContext, list, new PictureAsyncTaskSystem.SystemSharedListener() {
            @Override
            public void onComplete() {

            }
            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(e.getMessage());
            }
            @Override
            public void onCancel() {
                ToastUtils.showToast("");
            }
        }).execute("");
    }

    private void downloadImages(PostlistBean tree) {
        if (tree.getCover() == null) return;
        List<String> list = new ArrayList<>();
        // Each cover URL starts its own download, so one failure shows its message and does not
        // stop the others.
        for (String url :tree.getCover()) {
            list.add("http://www.media-host.example/uploads/images/"+url);
            HttpUtils.download(""+url,"",mContext, new HttpUtils.HttpCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String url) {
                }

                @Override
                public void onError(Request call, Exception e) {
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

}
