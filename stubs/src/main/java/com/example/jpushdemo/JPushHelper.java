// Stand-in for the JPush demo helper: push aliases are a service not rebuilt here; nothing is sent.
package com.example.jpushdemo;

import android.content.Context;

public class JPushHelper {

    public void setAlias(String alias, Context context) {
    }

    public void bindPhone(String phone, Context context) {
    }
}
