/*
 * Runs the background (non-forced) update download as an IntentService and mirrors its progress in
 * a status-bar notification with a custom RemoteViews layout. onHandleIntent posts the initial
 * notification and starts a new ApkDownloadTask only when none is running. The task reports back
 * through handler. On what=1 handler moves the progress bar, on what=0 it launches the installer,
 * and on what=2 it stops the service and removes the notification. All notifications share id 0,
 * so each notify replaces the previous one.
 */
package com.nornevel.component_mine.ui.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.widget.RemoteViews;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.component_mine.R;

/**
 * 下载服务
 */
public class UpdateDownloadService extends IntentService {
    /**
     * Empty binder returned from onBind; it exposes no methods to bound clients.
     */
    public class DownloadBinder extends Binder {

    }

    private Context context;
    private boolean finished = false;
    private int downloadState;
    private boolean downloading;
    private DownloadBinder binder;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews notificationView;
    // 每个 intent 处理完服务就会停止, 下次启动是新实例: 正在进行的下载任务跨实例保留
    private static ApkDownloadTask downloadTask;

    public UpdateDownloadService() {
        super("Download");
        // Keeps the service itself as a Context so the handler can build its PendingIntent from
        // it.
        context = this;
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it binds to the
     * looper of the thread building the service, and the task's background messages are handled
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Clearing the static task lets the next service start begin a fresh download.
                    downloadTask = null;
                    ApkInstaller.getInstance().startInstall(ApkInstaller.getInstallIntent());
                    break;
                case 1: {
                    int completed = msg.arg1;
                    // Below 100 only the percentage text and bar are refreshed; the task posts
                    // steps at least two points apart, so the bar advances in jumps.
                    if (completed < 100) {
                        // 后台下载监听 更新前台部署信息
                        notificationView.setTextViewText(R.id.tv_progress, completed + "%");
                        notificationView.setProgressBar(R.id.progressbar, 100, completed, false);
                        notificationManager.notify(0, notification);
                    } else {
                        // 下载完成销毁
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        Intent downloadIntent = ApkInstaller.getInstallIntent();
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent
                        // and replaces its extras with those of the new install intent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.contentIntent = pendingIntent;
                        notificationView.setTextViewText(R.id.tv_progress, "");
                        notificationView.setTextViewText(R.id.name, "下载完成");
                        notificationView.setProgressBar(R.id.progressbar, 100, 100, false);
                        notificationManager.notify(0, notification);
                        finished = true;
                        stopSelf();
                    }
                    // Re-posts notification 0 after either branch, repeating the notify just done.
                    notificationManager.notify(0, notification);
                    break;
                }
                case 2:
                    // downloadTask stays set, but stopDownload makes isDownloading report false,
                    // so a later onHandleIntent starts a new download.
                    if (downloadTask != null) {
                        downloadTask.stopDownload();
                    }
                    UpdateDownloadService.this.stopSelf();
                    notificationManager.cancel(0);
                    break;
            }
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        // Guards against a second download when the service is started again while the static task
        // is still running.
        if (downloadTask == null || !downloadTask.isDownloading()) {
            downloadState = 0;
            showDownloadNotification();
            startDownload();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder and the notification manager exist from onCreate onward, before any intent is
        // handled.
        binder = new DownloadBinder();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 前台状态栏通知部署
     */
    private void showDownloadNotification() {
        long when = System.currentTimeMillis();
        notification = new Notification(R.mipmap.app_log, "开始下载", when);
        // The ongoing flag keeps the notification from being swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationView = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
        notificationView.setTextViewText(R.id.name, "正在下载···");
        notification.contentView = notificationView;
        Class targetClass = (Class) ARouter.getInstance().build("/d/d").getDestination();

        notificationManager.notify(0, notification);
    }

    /**
     * 开始任务
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void startDownload() {
        downloading = false;
        downloadTask = new ApkDownloadTask(handler);
        // Downloads from the static UpdateNewApk.apkUrl, which must be set before the service is
        // started.
        downloadTask.execute(UpdateNewApk.apkUrl);
    }
}
