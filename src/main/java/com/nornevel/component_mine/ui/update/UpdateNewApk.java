/*
 * Checks the server for a newer app version and, after the user confirms in a dialog, downloads it
 * in the foreground or through UpdateDownloadService. checkForUpdate compares the server
 * versionCode with the installed one read in the constructor and stores the download URL in the
 * static apkUrl. startUpdate then sends forced updates to a non-cancelable horizontal
 * ProgressDialog fed by an ApkDownloadTask, and optional ones to the background service. The task
 * reports back through handler, which updates progress, installs on completion, and on failure
 * dismisses the dialog and shows a toast.
 */
package com.nornevel.component_mine.ui.update;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.nornevel.component_mine.R;
import com.nornevel.component_mine.bean.UpdateBean;
import com.prinelio.base_code.http.HttpUtils;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.utils.DialogUtils;
import com.prinelio.base_code.utils.ToastUtils;

import okhttp3.Request;

/**
 * Desc: 自动更新下载实现逻辑
 */
public class UpdateNewApk {
    private int versionCode = 0;
    /**
     * Kept only when the package lookup below fails; otherwise it is overwritten with the
     * installed name.
     */
    private String versionName = "1.0.1";
    private Context context;
    private ApkDownloadTask downloadTask = null;
    public ProgressDialog progressDialog;
    /**
     * Static so UpdateDownloadService reads the same URL; both download paths depend on it being
     * set first.
     */
    public static String apkUrl = "";

    public UpdateNewApk(Context ctx) {
        this.context = ctx;
        try {
            // 获取当前手机安装包信息
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails versionCode stays 0, so any server version above 0 counts as
            // newer.
            e.printStackTrace();
        }
    }

    /**
     * 更新回调
     */
    public interface ICallbackResult {
        void OnBackResult(Object o);
    }

    public void startUpdate(Boolean force) {
        if (force) {
            dispatchUpdate(true, "强制");
        } else {
            dispatchUpdate(false, "可选择");
        }
    }

    /**
     * 强制更新时前台显示进度下载，否则转入后台服务下载
     */
    private void dispatchUpdate(Boolean forceUpdate, String typeDesc) {
        if (forceUpdate) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("正在为您更新" + BaseApplication.getContext().getResources().getString(R.string.app_name) + "");
            progressDialog.setMessage("请稍后");
            // Both cancel settings are false, so back presses and outside taps cannot dismiss a
            // forced update; only handler messages close it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            startDownloadTask();
        } else {
            Intent intent = new Intent(context, UpdateDownloadService.class);
            context.startService(intent);
            ToastUtils.showToast("正在为您转入后台下载更新···");
        }
    }

    /**
     * 显示进度
     */
    private void updateProgress(Integer... params) {
        if (progressDialog == null) {
            return;
        }
        // Two arguments set the maximum, or indeterminate mode when the total is -1, and one
        // argument sets the current value; handler passes one, so percentages are set against the
        // dialog's existing maximum.
        if (params.length > 1) {
            int total = params[1];
            if (total == -1) {
                progressDialog.setIndeterminate(true);
            } else {
                progressDialog.setMax(total);
            }
        } else {
            progressDialog.setProgress(params[0]);
        }
    }

    /**
     * 下载任务开启
     */
    @SuppressLint("NewApi")
    private void startDownloadTask() {
        // Allows one foreground task per instance; handler clears downloadTask on completion or
        // failure so a later call can start again.
        if (downloadTask == null) {
            downloadTask = new ApkDownloadTask(handler);
            downloadTask.execute(apkUrl);
        }
    }

    public String getVersionName() {
        return this.versionName;
    }

    /**
     * Built with the no-argument constructor during field initialisation, so messages from the
     * background task are handled on the looper of the thread that created this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    downloadTask = null;
                    progressDialog.dismiss();
                    ApkInstaller.getInstance().startInstall(ApkInstaller.getInstallIntent());
                    break;
                case 1:
                    int completed = msg.arg1;
                    // Values of 100 or more are not shown; the what=0 completion message dismisses
                    // the dialog instead.
                    if (completed < 100) {
                        updateProgress(completed);
                    }
                    break;
                case 2:
                    downloadTask = null;
                    progressDialog.dismiss();
                    ToastUtils.showToast("下载失败");
                    break;
            }
        }
    };

    public void checkForUpdate() {
        // Sends no request parameters and passes this object in the position other calls fill with
        // a Context.
        HttpUtils.request("https://www.server.example/Api/Index/appVersion", null, this,
                new HttpUtils.HttpCallback<HttpResult<UpdateBean>>() {
                    @Override
                    public void onSuccess(HttpResult<UpdateBean> data) {
                        if (data.data != null) {
                            if (data.data.getVersionCode() <= versionCode) {  // 服务器版本号不大于本机版本号时不提示升级
                                return;
                            }
                            // Adopts the server's version name and code, so a second check on the
                            // same instance will not prompt again for this version.
                            versionName = data.data.getVersionName();
                            versionCode = data.data.getVersionCode();
                            DialogUtils.showDialog(context, "版本升级",
                                    data.data.getIntro(), "立即升级",
                                    data.data.isIsforce(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The URL is stored only when the user confirms, right
                                            // before startUpdate leads to code that reads it.
                                            apkUrl = data.data.getUrl();
                                            startUpdate(data.data.isIsforce());
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(Request call, Exception e) {

                    }
                });
    }
}
