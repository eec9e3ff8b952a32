/*
 * Opens the dialer with the number filled in through ACTION_DIAL, which does not place the call
 * itself.
 */
package com.prinelio.base_code.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Desc: 电话
 */
public class PhoneUtils {

    /** 打开拨号界面, 号码已填好 */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity Context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
