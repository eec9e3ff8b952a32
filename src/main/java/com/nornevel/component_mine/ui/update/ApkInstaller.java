/*
 * Builds and launches the install intent for the package ApkDownloadTask saved, using the path
 * formed from its downloadDir and apkFileName.
 */
package com.nornevel.component_mine.ui.update;

import android.content.Intent;
import android.net.Uri;

import com.prinelio.base_code.base.ui.BaseApplication;

import java.io.File;

/**
 * Desc: 安装下载好的安装包
 */
public class ApkInstaller {
    /**
     * Eager singleton; getInstallIntent is static, so only startInstall needs the instance.
     */
    private static final ApkInstaller INSTANCE = new ApkInstaller();

    public static ApkInstaller getInstance() {
        return INSTANCE;
    }

    /**
     * 打开 ApkDownloadTask 下载的安装包
     */
    public static Intent getInstallIntent() {
        File apk = new File(ApkDownloadTask.downloadDir, ApkDownloadTask.apkFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed because startInstall launches from the application context, which has
        // no activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public void startInstall(Intent intent) {
        BaseApplication.getContext().startActivity(intent);
    }
}
