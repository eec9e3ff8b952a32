/*
 * Sets up process-wide services at app start: a default uncaught-exception handler, ARouter
 * routing, JShare, JPush and Bugly crash reporting. Two handlers are installed in order.
 * crashHandler comes first; it prints the stack trace and restarts at SplashActivity. Later, only
 * in non-debuggable builds, a CrashHandler replaces it as the default handler.
 */
package com.nornevel.lexiang;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nornevel.lexiang.ui.main.CrashHandler;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.common.AppManager;
import com.tencent.bugly.crashreport.CrashReport;

public class AppApplication extends BaseApplication {

  private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
      throwable.printStackTrace();
      restartApp();
    }
  };

  /**
   * Set in onCreate, so it is null until the application object has been created.
   */
  public static Context appContext;

  @Override
  public void onCreate() {
    super.onCreate();

    // 异常处理
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

    appContext = this;
    ARouter.init(this);


    //极光分享
    JShareInterface.setDebugMode(true);
    JShareInterface.init(this);


    // 极光推送
    JPushInterface.setDebugMode(true);
    JPushInterface.init(this);

    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

    //获取全局的未捕获异常
    if (!isDebuggable(this)) {
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

  }


  //判断当前App处于什么模式
  public static boolean isDebuggable(Context context) {
    // Tests FLAG_DEBUGGABLE in the application's flags; any exception while reading them counts as
    // a non-debuggable build.
    try {
      ApplicationInfo info = context.getApplicationInfo();
      return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {
      return false;
    }
  }

  public void restartApp() {
    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
    // context rather than from an activity. AppManager then closes the app's activities, and the
    // current process is killed right after the start request.
    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    AppManager.getInstance().exitApp(AppApplication.this);
    android.os.Process.killProcess(android.os.Process.myPid());

  }


}
