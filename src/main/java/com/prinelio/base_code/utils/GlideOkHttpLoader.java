/*
 * Replaces Glide's GlideUrl-to-InputStream loader with one that downloads through the client
 * returned by RetrofitClient.getOkHttpClient(). register installs the factory once per process,
 * guarded by a static flag. For each request, Glide calls buildLoadData, which wraps the URL in a
 * Fetcher. The Fetcher's loadData runs a blocking call and hands the body stream to Glide. cleanup
 * later closes the body, and cancel aborts the call.
 */
package com.prinelio.base_code.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.prinelio.base_code.net.RetrofitClient;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Desc: Glide 的网络图片用 RetrofitClient 的 OkHttpClient 下载, 与接口请求走同一个客户端
 */
public class GlideOkHttpLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Process-wide flag read and written only inside the synchronized register, so later calls do
     * nothing even with a different Context.
     */
    private static boolean registered;

    /** 换掉 Glide 自带的网络下载, 第一次加载图片前调用 */
    static synchronized void register(Context context) {
        if (!registered) {
            // replace drops the loaders Glide had registered for this model and data pair and
            // installs only this factory.
            Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
                @Override
                public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                    return new GlideOkHttpLoader();
                }

                @Override
                public void teardown() {
                }
            });
            registered = true;
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
        // The GlideUrl itself serves as the cache key for the load.
        return new LoadData<>(url, new Fetcher(url));
    }

    @Override
    public boolean handles(GlideUrl url) {
        // Accepts every GlideUrl, so all network image loads go through this loader.
        return true;
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        private Call call;
        private ResponseBody body;

        Fetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            // execute() blocks the calling thread; Glide runs loadData on its own worker threads.
            call = RetrofitClient.getOkHttpClient().newCall(new Request.Builder().url(url.toStringUrl()).build());
            try {
                Response response = call.execute();
                // The body is stored before the success check, so cleanup also closes the body of
                // an error response.
                body = response.body();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                // The stream stays open after this returns; Glide reads it and then calls cleanup.
                callback.onDataReady(body.byteStream());
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // body is null when the call failed before a response arrived.
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            if (call != null) {
                // call is null if Glide cancels before loadData has run.
                call.cancel();
            }
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
