/*
 * Implements Parcelable for a class with no fields, so nothing is written to a Parcel and nothing
 * is read back. The Creator methods and describeContents first check SwordSwitches.switches2, and
 * when it is non-null and the SwordProxy call reports isSupported, they return the proxy's result
 * instead of running their own body. writeToParcel only calls the proxy and writes nothing in
 * either case.
 */
package com.zaltatro.ktv.android.oblerex.basics;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Callback implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy2Arg(dest, flags, this, 203018810603540L);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel passes the
     * Parcel to the Parcel constructor, which reads nothing and so matches writeToParcel writing
     * nothing.
     */
    public static final Creator<Callback> CREATOR = new Creator<Callback>() {
        @Override
        public Callback createFromParcel(Parcel in) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyRet = SwordProxy.proxy1Arg(in, this, 203005925701649L);
                if (proxyRet.isSupported) {
                    return (Callback) proxyRet.result;
                }
            }
            return new Callback(in);
        }

        @Override
        public Callback[] newArray(int size) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult proxyRet = SwordProxy.proxy1Arg(size, this, 203010220668946L);
                if (proxyRet.isSupported) {
                    return (Callback[]) proxyRet.result;
                }
            }
            // Returns an array of size null slots. A negative size throws
            // NegativeArraySizeException.
            return new Callback[size];
        }
    };

    /**
     * Leaves the Parcel's read position unchanged. Any field that writeToParcel starts writing
     * must be read here in the same order.
     */
    public Callback(Parcel in) {

    }

    public Callback() {
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 203014515636243L);
            if (proxyRet.isSupported) {
                return (Integer) proxyRet.result;
            }
        }
        // Zero flags no special contents, such as file descriptors, in the parcel.
        return 0;
    }
}
