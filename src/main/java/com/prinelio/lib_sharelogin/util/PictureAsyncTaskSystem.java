/*
 * Downloads every given picture address through the shared OkHttp client into the cache folder
 * share/, turns each file into a FileProvider content URI, and then, back on the main thread,
 * opens the system chooser with one ACTION_SEND_MULTIPLE intent that holds all of them. The
 * background step returns its IOException instead of throwing it, so onPostExecute can pick
 * between reporting the error and opening the chooser. The listener gets exactly one call:
 * onError, onComplete after the chooser has been started, or onCancel when the task was cancelled.
 */
package com.prinelio.lib_sharelogin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import com.prinelio.base_code.net.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc: 把图片下载到缓存目录 share/, 再交给系统分享面板一起分享
 */
public class PictureAsyncTaskSystem extends AsyncTask<String, Void, Exception> {

    public interface SystemSharedListener {
        /** 分享面板已打开 */
        void onComplete();

        void onError(Exception e);

        void onCancel();
    }

    private final Context context;
    private final List<String> urls;
    private final SystemSharedListener listener;
    /**
     * Filled in url order by doInBackground and read only in onPostExecute, which AsyncTask runs
     * after the background work has finished.
     */
    private final ArrayList<Uri> pictures = new ArrayList<>();

    public PictureAsyncTaskSystem(Context context, List<String> urls, SystemSharedListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    protected Exception doInBackground(String... params) {
        File folder = new File(context.getCacheDir(), "share");
        // Creates share/ on first use; when the folder already exists the call does nothing and
        // the files are written into it as before.
        folder.mkdirs();
        try {
            for (String url : urls) {
                Response response = RetrofitClient.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                // A single unsuccessful answer ends the whole batch, so no chooser opens; pictures
                // already written stay in share/.
                if (!response.isSuccessful()) {
                    throw new IOException("图片下载失败: " + url);
                }
                // The file is named after the address's last path segment, e.g.
                // .../uploads/images/post1.png becomes share/post1.png, so two addresses ending in
                // the same name write to the same file.
                File file = new File(folder, Uri.parse(url).getLastPathSegment());
                OutputStream output = new FileOutputStream(file);
                output.write(response.body().bytes());
                output.close();
                // The authority is the package name plus ".fileprovider" and must match a provider
                // declared by the app whose paths include the cache share/ folder, or no URI can
                // be built for the file.
                pictures.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            }
            return null;
        } catch (IOException e) {
            // Returning the exception lets onPostExecute, on the main thread, hand it to the
            // listener.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        if (error != null) {
            listener.onError(error);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.setType("image/*");
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        // Lets the app picked in the chooser read the content URIs, which it could not open
        // otherwise.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        // Reports only that the chooser was started, not that the user finished sharing.
        listener.onComplete();
    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute once the task is cancelled, so onComplete or onError is
        // not called as well.
        listener.onCancel();
    }
}
