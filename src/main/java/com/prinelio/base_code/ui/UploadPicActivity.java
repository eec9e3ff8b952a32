/*
 * Base Activity that lets a subclass pick images through the system content picker and upload them
 * one after another to a fixed endpoint. onActivityResult collects the chosen Uris. upload then
 * recurses through them, using the size of localPaths as the next index, and each step continues
 * only from a main-thread post after the server replies. The first failure stops the chain, hides
 * loading and shows a toast; onUploadResult is not called, so earlier successes are dropped.
 */
package com.prinelio.base_code.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.net.RetrofitClient;
import com.prinelio.base_code.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Desc: 选图片并上传的页面基类. selectPicture 打开系统的图片选择, 选好的每张图依次上传到 Upload/uploadPic,
 * 全部上传后 onUploadResult 拿到本地路径和服务器路径
 */
public abstract class UploadPicActivity extends BaseActivity {
    /**
     * Ties startActivityForResult to onActivityResult; subclasses must not reuse this code for
     * their own requests.
     */
    private static final int REQUEST_PICK = 0x7e1;
    /**
     * An absolute URL, so it bypasses Retrofit but still goes through the shared client and its
     * api.host rewrite.
     */
    private static final String UPLOAD_URL = "https://www.api.example/Api/Upload/uploadPic";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context activityContext;
    protected Activity hostActivity;
    /** 这次选图的 type, 原样交回 onUploadResult */
    private int pickType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code reached from the base onCreate already sees
        // them.
        activityContext = this;
        hostActivity = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * 选图片.
     * @param count 最多几张, 大于 1 时可多选
     * @param type  原样交回 onUploadResult, 区分是哪个位置要的图
     * @param crop  裁剪 (调用方都传 false, 不裁剪)
     */
    protected void selectPicture(int count, int type, boolean crop) {
        // Kept in a field because the pick result arrives in a separate callback; a second
        // selectPicture before the first returns overwrites it.
        pickType = type;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // count only switches multiple selection on or off; how many images can be chosen is left
        // to the picker.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * 上传完成.
     * @param localPaths 选中的图片 (Uri)
     * @param netPaths   服务器保存的路径, 与 localPaths 一一对应
     * @param type       selectPicture 的 type
     */
    protected void onUploadResult(ArrayList<String> localPaths, ArrayList<String> netPaths, int type) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and missing data.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // Multi-select pickers return ClipData, while a single pick may arrive only through
        // getData. Both are checked, and ClipData is preferred when present.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return;
        }
        // Stays visible for the whole chain and is hidden only by the final step or by failed.
        showLoading("上传中...");
        // Fresh lists start the recursion at index 0. pickType is passed by value, so a later pick
        // cannot change it mid-chain.
        upload(uris, new ArrayList<String>(), new ArrayList<String>(), pickType);
    }

    /** 依次上传 uris 中还没传的那张, 全部传完交给 onUploadResult */
    private void upload(final List<Uri> uris, final ArrayList<String> localPaths, final ArrayList<String> netPaths, final int type) {
        // One localPaths entry is added per successful upload, so equal sizes mean every Uri is
        // done. With 3 Uris and 2 successes, index 2 is uploaded next.
        if (localPaths.size() == uris.size()) {
            hideLoading();
            onUploadResult(localPaths, netPaths, type);
            return;
        }
        final Uri uri = uris.get(localPaths.size());
        byte[] bytes;
        try {
            // Runs on the main thread before each request and loads the whole image into memory.
            bytes = read(uri);
        } catch (IOException e) {
            failed("读取图片失败");
            return;
        }
        // Uris without a path segment get a fixed fallback file name.
        String name = uri.getLastPathSegment() == null ? "pic.jpg" : uri.getLastPathSegment();
        // Sent as the multipart form field file with a generic image media type.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("image/*"), bytes)).build();
        Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
        RetrofitClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Shows OkHttp's exception message; failed posts to the main thread itself.
                failed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final JsonObject result;
                try {
                    // Parsed on the worker thread; text that is not a JSON object ends the chain
                    // with a generic toast.
                    result = new Gson().fromJson(response.body().string(), JsonObject.class);
                } catch (RuntimeException e) {
                    failed("上传失败");
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Expects success 1 together with data.path. Any other success value shows
                        // msg and ends the chain.
                        if (result.get("success").getAsInt() != 1) {
                            failed(result.get("msg").getAsString());
                            return;
                        }
                        // Both lists are appended only after a success, keeping them the same
                        // length and in pick order.
                        localPaths.add(uri.toString());
                        netPaths.add(result.getAsJsonObject("data").get("path").getAsString());
                        // Recursing from the main-thread post keeps uploads strictly sequential
                        // and all list updates on one thread.
                        upload(uris, localPaths, netPaths, type);
                    }
                });
            }
        });
    }

    private byte[] read(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // ContentResolver may return null here; this is turned into an IOException so the
        // read-failure path handles it.
        if (in == null) {
            throw new IOException(uri.toString());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Always posts, so it can be called from OkHttp worker threads as well as the main thread.
     */
    private void failed(final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }
}
