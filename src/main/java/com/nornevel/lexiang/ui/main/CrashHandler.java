/*
 * Replaces a crash with a restart: for any non-null throwable it waits two seconds, schedules
 * MainActivity to launch one second later through AlarmManager, then exits the app through
 * AppManager. The previously installed default handler is kept and used only when handleException
 * returns false, which happens only for a null throwable.
 */
package com.nornevel.lexiang.ui.main;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prinelio.base_code.manager.AppManager;

/**
 * 程序意外停止时的处理：直接重启APP启动MainActivity
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
   private Application application;
    //系统默认UncaughtExceptionHandler对象
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Application app) {
        this.application = app;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    }

    //当Uncaught异常发生时会转入该重写的方法来处理
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && mDefaultHandler != null) {
            //系统默认的UncaughtException处理器
            mDefaultHandler.uncaughtException(thread, ex);
        } else {

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


                Intent intent=new Intent(application.getApplicationContext(),MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
                // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from an application
                // context, not an activity.
                PendingIntent restartIntent = PendingIntent.getActivity(
                        application.getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
                // RTC uses wall-clock time and does not wake the device, so the restart fires once
                // the device is awake.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                        restartIntent); // 1秒钟后重启应用

                //退出程序
                AppManager.getInstance().exitApp();



        }
    }

    //自定义错误处理，异常不为空时视为已处理
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        return true;
    }



}
