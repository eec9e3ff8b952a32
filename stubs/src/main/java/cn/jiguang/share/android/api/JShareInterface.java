// Stand-in for the JShare SDK: sharing is a service not rebuilt here; init keeps the context.
package cn.jiguang.share.android.api;

import android.content.Context;

public class JShareInterface {

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Only the application context is kept here; the JShare SDK's init also sets up its share
     * platforms.
     */
    public static void init(Context context) {
        AbsPlatform.applicationContext = context.getApplicationContext();
    }
}
