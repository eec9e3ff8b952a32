// Stand-in for the RxPermissions library: answers each permission from the app's real permission
// state and asks the system for the ones not granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> answers = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            answers.add(new Permission(name, granted, ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
            if (!granted) {
                denied.add(name);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 0);
        }
        // The answers are the states read before the system is asked, and they are emitted at
        // once; RxPermissions emits each permission only after the user answers the dialog.
        return Observable.fromIterable(answers);
    }
}
