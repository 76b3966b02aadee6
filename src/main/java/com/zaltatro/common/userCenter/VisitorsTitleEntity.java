/*
 * Shares the IVisitorsEntity type with VisitorsEntity but holds no user data. Its Parcelable
 * methods pass through the same SwordSwitches and SwordProxy gate as the entity class.
 */
package com.zaltatro.common.userCenter;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 个人空间访客模块Title
 */
@SuppressLint("ParcelCreator")
public class VisitorsTitleEntity implements IVisitorsEntity {

    /**
     * Starts at -1 instead of Java's default 0.
     */
    private int index = -1;

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult fastResult = SwordProxy.proxy0Arg(this, 484244678793770L);
            if (fastResult.isSupported) {
                return ((Integer) fastResult.result).intValue();
            }
        }
        // Returns 0, meaning no file descriptors, when the proxy does not handle the call.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult fastResult = SwordProxy.proxy2Arg(dest, flags, this, 484248973761067L);
            if (fastResult.isSupported) {
                return;
            }
        }
    }
}
