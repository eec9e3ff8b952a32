// Stand-in for the JPush SDK: push is a service not rebuilt here; these calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    /**
     * This does nothing here, whereas the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
    }
}
