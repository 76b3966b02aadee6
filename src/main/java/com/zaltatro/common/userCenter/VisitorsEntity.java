/*
 * Holds one visitor record with a user id, an avatar string and a name, read through the
 * IKRoomUsers and IVisitorsEntity getters. Every method first checks SwordSwitches.switches5. When
 * that is non-null, the call goes to SwordProxy with this object and a fixed long key. If the
 * proxy reports isSupported, its result replaces the local logic. Otherwise the getters return
 * their fields, getOriUserId returns 0 and describeContents returns 0.
 */
package com.zaltatro.common.userCenter;

import android.os.Parcel;
import android.os.Parcelable;

import account.SvipExtInfo;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 个人空间访客模块Entity
 */
public class VisitorsEntity extends SvipExtInfo implements IKRoomUsers,IVisitorsEntity, Parcelable {
    /**
     * These fields are returned only when the proxy is off or does not support the call.
     */
    private long userId;
    private String userAvatar;
    private String userName;

    @Override
    public long getUserId() {
        if (SwordSwitches.switches5 != null) {
            // The result is cast to Long and unboxed, so a supported result that is null or of
            // another type throws instead of falling back to userId.
            final SwordProxyResult fastResult = SwordProxy.proxy0Arg(this, 486856018948650L);
            if (fastResult.isSupported) {
                return ((Long) fastResult.result).longValue();
            }
        }
        return userId;
    }

    @Override
    public long getOriUserId() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult fastResult = SwordProxy.proxy0Arg(this, 486868903850541L);
            if (fastResult.isSupported) {
                return ((Long) fastResult.result).longValue();
            }
        }
        // Without a supported proxy result this always returns 0, whatever userId holds.
        return 0L;
    }

    @Override
    public String getUserAvatar() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult fastResult = SwordProxy.proxy0Arg(this, 486864608883244L);
            if (fastResult.isSupported) {
                return (String) fastResult.result;
            }
        }
        return userAvatar;
    }

    @Override
    public String getUserName() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult fastResult = SwordProxy.proxy0Arg(this, 486860313915947L);
            if (fastResult.isSupported) {
                return (String) fastResult.result;
            }
        }
        return userName;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult fastResult = SwordProxy.proxy0Arg(this, 486898968622124L);
            if (fastResult.isSupported) {
                return ((Integer) fastResult.result).intValue();
            }
        }
        // 0 tells Android the parcel carries no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            // proxy2Arg passes dest and flags before this; if the proxy does not support the call,
            // the method simply returns.
            final SwordProxyResult fastResult = SwordProxy.proxy2Arg(dest, flags, this, 486903263589421L);
            if (fastResult.isSupported) {
                return;
            }
        }
    }
}
