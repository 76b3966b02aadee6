/*
 * Gates cell-location reads behind checkArrowed(). Each getter delegates to the SandBoxStrategy
 * singleton when the check returns true and yields null otherwise, so callers must handle null.
 */
package com.zaltatro.framework.hack.sandbox.permission;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;

import androidx.annotation.RequiresApi;

import com.zaltatro.framework.hack.sandbox.SandBoxStrategy;

import java.util.List;

/**
 * 位置信息
 */
public final class AccessCoarseLocation extends AbsPermissionTarget {

    /**
     * Package-private, so instances are created only from within this package; the wrapped object
     * is handed to the base class.
     */
    AccessCoarseLocation(Object obj) {
        super(obj);
    }

    @Override
    protected String getDesc() {
        // Label given to the base class as the permission this target guards.
        return "ACCESS_COARSE_LOCATION";
    }


    /**
     * Marked for API 17 and above; the lint suppression covers the permission check the sandbox
     * call would otherwise trigger.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public List<CellInfo> getAllCellInfo() {

        if (checkArrowed()) {

            return SandBoxStrategy.get().getAllCellInfo();
        }
        // Null is returned whenever checkArrowed() is false.
        return null;
    }

    @SuppressLint("MissingPermission")
    public CellLocation getCellLocation() {

        if (checkArrowed()) {

            return SandBoxStrategy.get().getCellLocation();
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public List<NeighboringCellInfo> getNeighboringCellInfo() {

        if (checkArrowed()) {

            return SandBoxStrategy.get().getNeighboringCellInfo();
        }
        return null;
    }
}
