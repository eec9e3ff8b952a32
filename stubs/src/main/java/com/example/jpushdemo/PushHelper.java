// Stand-in for the JPush demo helper: push is a service not rebuilt here; nothing is sent.
package com.example.jpushdemo;

import android.content.Context;

public class PushHelper {

    public void reset(Context context) {
    }
}
