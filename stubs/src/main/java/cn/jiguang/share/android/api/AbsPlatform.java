// Stand-in for the JShare SDK: the application context given to JShareInterface.init.
package cn.jiguang.share.android.api;

import android.content.Context;

public abstract class AbsPlatform {
    static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
