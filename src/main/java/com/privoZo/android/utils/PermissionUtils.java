/*
 * Wraps runtime permission checks: askPermission runs a callback at once when the first listed
 * permission is held and otherwise starts a system request, and onRequestPermissionsResult maps
 * the later answer onto success or fail callbacks.
 */
package com.privoZo.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PermissionUtils {


    public static void onRequestPermissionsResult(boolean flag, int[] grant, Runnable success, Runnable fail) {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run= SwordProxy.proxy4Arg(flag,grant,success,fail,null,630359465308734L);
            if(run.isSupported) {
                return ;
            }
        }
        // With flag false, neither callback runs. Only the first grant entry is checked, and an
        // empty array counts as refusal.
        if (flag) {
            if (grant.length > 0 && grant[0] == PackageManager.PERMISSION_GRANTED) {
                success.run();
            } else {
                fail.run();
            }
        }
    }

    public static void askPermission(Activity activity, String[] permissions, int code, Runnable run) {
        if(SwordSwitches.switches7!=null){
            final SwordProxyResult run2= SwordProxy.proxy4Arg(activity,permissions,code,run,null,630355170341437L);
            if(run2.isSupported) {
                return ;
            }
        }
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            run.run();
        } else {
            // The request names camera and external-storage write whatever permissions contains.
            // run is not called on this path; the answer comes back through the activity's result
            // callback with code.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);


        }
    }
}
