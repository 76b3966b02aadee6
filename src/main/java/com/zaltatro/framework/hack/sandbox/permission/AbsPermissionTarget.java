package com.zaltatro.framework.hack.sandbox.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import app.alarm.store.AdConfig;
import app.context2.AppState;

/**
 * One sensitive call group of the privacy sandbox. getDesc() names the Android permission it needs
 * (without the "android.permission." prefix; empty when it needs none). checkArrowed() allows the
 * call only after the user accepted the privacy terms and, when a permission is named, while the
 * app holds it.
 */
abstract class AbsPermissionTarget {

    /** The object whose call was routed here. */
    protected final Object target;

    AbsPermissionTarget(Object obj) {
        this.target = obj;
    }

    protected abstract String getDesc();

    protected boolean checkArrowed() {
        if (!AdConfig.isPrivacyAccepted()) {
            return false;
        }
        String desc = getDesc();
        if (TextUtils.isEmpty(desc)) {
            return true;
        }
        Context context = AppState.getContext();
        return context != null && context.checkPermission("android.permission." + desc, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
