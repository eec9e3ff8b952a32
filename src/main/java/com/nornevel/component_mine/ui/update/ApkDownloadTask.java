/*
 * Downloads an APK on an AsyncTask background thread with OkHttp and writes it to a fixed file
 * under external storage. It reports progress through a Handler instead of AsyncTask's progress
 * methods. The caller's Handler receives what=1 with arg1 as a percentage, what=0 when the stream
 * ends, and what=2 on any exception. downloading is set true when work starts and is cleared by
 * the end of the stream or by stopDownload. The directory and file name are static fields shared
 * by all instances.
 */
package com.nornevel.component_mine.ui.update;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nornevel.component_mine.R;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.net.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步更新任务
 */
@SuppressLint("NewApi")
public class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * Computed once at class load from external storage and the app_name string, ending in a
     * separator so the file name can be appended directly.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory() + File.separator
            + BaseApplication.getContext().getResources().getString(R.string.app_name) + "/";
    /**
     * Every download writes this same name, so a new download overwrites the previous file.
     */
    public static String apkFileName = BaseApplication.getContext().getResources().getString(R.string.app_name)
            + "0.0.3.APK";

    private int progress = 0;
    /**
     * Flag checked by the copy loop's condition; clearing it ends the loop after the current
     * chunk.
     */
    private Boolean downloading = false;
    private Handler handler;

    /**
     * @param handler Handler object
     *                It's used for send message to UI thread.
     *                We can communicate with UI thread on this object.
     */
    public ApkDownloadTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        downloading = true;
        Response connection = null;
        FileOutputStream output = null;
        try {
            // execute() blocks, which is allowed because doInBackground runs off the main thread;
            // only sUrl[0] is used.
            connection = RetrofitClient.getOkHttpClient().newCall(new Request.Builder().url(sUrl[0]).build()).execute();
            if (!connection.isSuccessful()) {
                // Non-2xx statuses become an IOException so they take the same what=2 failure path
                // as network errors.
                throw new IOException("HTTP " + connection.code());
            }
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = (int) connection.body().contentLength();

            // download the file
            InputStream input = connection.body().byteStream();
            File file = new File(downloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // new File(apkFileName) is concatenated through its toString, giving downloadDir
            // followed by apkFileName.
            String savePathString = downloadDir + new File(apkFileName) + "";
            file = new File(savePathString);
            output = new FileOutputStream(file);
            byte data[] = new byte[2048];
            int total = 0;
            int count;
            int progressLast = 0;
            do {
                count = input.read(data);
                total += count;
                // publishing the progress....
                int percent = (int) ((float) total / fileLength * 100.0F);

                // Progress is posted only when percent has moved at least two points since the
                // last post; for example, from 3 a value of 4 is skipped and 5 is sent.
                if (percent - progressLast > 1) {
                    Log.i("下载进度：", percent + "%");

                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = percent;
                    // When the read returned -1, the message is prepared but not sent, and
                    // progress is left unchanged.
                    if (count != -1) {
                        handler.sendMessage(msg);
                        progress = percent;
                    }
                    progressLast = percent;
                } else if (count <= 0) { // 下载完成
                    Log.i("下载进度：", "下载完成");
                    handler.sendEmptyMessage(0);
                    downloading = false;
                    break;
                }
                output.write(data, 0, count);
            } while (downloading);
            output.close();
            input.close();
            return null;
        } catch (Exception e) {
            System.out.println(e);
            // Any exception, including the HTTP status one above, is reported to the Handler as
            // what=2.
            handler.sendEmptyMessage(2); // 下载失败
        } finally {
            // Closes the output on every path, including after an exception, and always closes the
            // Response if one was obtained.
            try {
                if (output != null) output.close();
            } catch (IOException ignored) {
            }
            if (connection != null) connection.close();
        }
        return null;
    }

    public Boolean isDownloading() {
        return downloading;
    }

    /**
     * Only clears the flag; the loop then exits at its next condition check and returns without
     * sending what=0.
     */
    public void stopDownload() {
        downloading = false;
    }

}
