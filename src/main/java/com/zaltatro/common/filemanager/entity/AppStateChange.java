/*
 * Carries an integer type and an in-background flag between components as an Android Parcelable.
 * writeToParcel writes the int and then one byte, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Every method except the constructors first asks
 * SwordProxy whether it handles the call, but only when SwordSwitches.switches5 is non-null. A
 * supported result is returned in place of the plain body, and for setters and writeToParcel it
 * simply ends the call.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AppStateChange implements Parcelable {

    /**
     * Rebuilds instances from a Parcel. Each method returns the proxy's result when the proxy
     * reports the call as supported, and otherwise falls back to the plain construction below.
     */
    public static final Creator<AppStateChange> CREATOR = new Creator<AppStateChange>() {

        public AppStateChange createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in, this, 500183302666793L);
                if (proxyResult.isSupported) {
                    return (AppStateChange) proxyResult.result;
                }
            }
            return new AppStateChange(in);
        }

        public AppStateChange[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 500187597634090L);
                if (proxyResult.isSupported) {
                    return (AppStateChange[]) proxyResult.result;
                }
            }
            return new AppStateChange[size];
        }
    };

    /**
     * Defaults to 0 in both constructors until setType or a parcel supplies a value.
     */
    private int type;
    private boolean inBackground;

    public AppStateChange() {
        this.type = 0;
        this.inBackground = false;
    }

    /**
     * Resets to the no-arg defaults, then reads the fields in exactly the order writeToParcel
     * wrote them. Reading the byte before the int would misread both.
     */
    public AppStateChange(Parcel in) {
        this.type = 0;
        this.inBackground = false;
        this.type = in.readInt();
        // Only a byte equal to 1 reads as true; 0 and every other value give false.
        this.inBackground = in.readByte() == (byte) 1;
    }

    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 497224070155816L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        // No file descriptors are written, so the plain path reports no content flags.
        return 0;
    }

    public boolean getInBackground() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 497215480220718L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        return this.inBackground;
    }

    public int getType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 497206890286124L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        return this.type;
    }

    public void setInBackground(boolean paramBoolean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(paramBoolean), this, 497219775188015L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.inBackground = paramBoolean;
    }

    public void setType(int paramInt) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(paramInt), this, 497211185253421L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.type = paramInt;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, flags, this, 497228365123113L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        dest.writeInt(this.type);
        // The boolean travels as a single byte, 1 for true and 0 for false, to match the == 1 test
        // in the Parcel constructor.
        dest.writeByte((byte) (this.inBackground ? 1 : 0));
    }
}
