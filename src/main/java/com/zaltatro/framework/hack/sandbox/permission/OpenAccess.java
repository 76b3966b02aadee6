/*
 * Gates installed-application and installed-package listings: each call forwards its flags to
 * SandBoxStrategy when checkArrowed() passes and returns null otherwise.
 */
package com.zaltatro.framework.hack.sandbox.permission;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zaltatro.framework.hack.sandbox.SandBoxStrategy;

import java.util.List;

/**
 * 读已安装应用
 */
public final class OpenAccess extends AbsPermissionTarget {

    OpenAccess(Object obj) {
        super(obj);
    }

    @Override
    protected String getDesc() {
        return "";
    }

    public List<ApplicationInfo> getInstalledApplications(int flags) {

        if (checkArrowed()) {

            // flags is passed through unchanged.
            return SandBoxStrategy.get().getInstalledApplications(flags);
        }
        return null;
    }

    public List<PackageInfo> getInstalledPackages(int flags) {

        if (checkArrowed()) {

            return SandBoxStrategy.get().getInstalledPackages(flags);
        }
        // Null rather than an empty list when the check fails, so callers must null-check before
        // iterating.
        return null;
    }
}
