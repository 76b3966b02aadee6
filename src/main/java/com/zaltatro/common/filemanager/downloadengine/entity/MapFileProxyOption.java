/*
 * A Parcelable holder for one boolean flag. Every method first offers the call to SwordProxy: when
 * SwordSwitches.switches5 is non-null and the returned result reports isSupported, that result is
 * used and the normal body is skipped. Otherwise the default code runs.
 */
package com.zaltatro.common.filemanager.downloadengine.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MapFileProxyOption implements Parcelable {
    private boolean enabled;
    /**
     * Rebuilds instances through the Parcel constructor, so the read order always matches the
     * write order in writeToParcel.
     */
    public static final Parcelable.Creator<MapFileProxyOption> CREATOR = new Parcelable.Creator<MapFileProxyOption>() {
        @Override
        public MapFileProxyOption createFromParcel(Parcel parcel) {
            SwordProxyResult result;
            return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy1Arg(parcel, this, 510697382764073L)).isSupported) ? new MapFileProxyOption(parcel) : (MapFileProxyOption) result.result;
        }

        @Override
        public MapFileProxyOption[] newArray(int i) {
            SwordProxyResult result;
            return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy1Arg(i, this, 510701677731370L)).isSupported) ? new MapFileProxyOption[i] : (MapFileProxyOption[]) result.result;
        }
    };

    public MapFileProxyOption(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(in, this, 510748922372141L).isSupported) {
            // Only the value 1 maps to true; 0 or any other int read here yields false.
            this.enabled = in.readInt() == 1;
        }
    }

    @Override
    public int describeContents() {
        SwordProxyResult result;
        return (SwordSwitches.switches5 == null || !(result = SwordProxy.proxy0Arg(this, 510744627404844L)).isSupported) ? 0 : ((Integer) result.result).intValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(dest, flags, this, 510753217339438L).isSupported) {
            // Writes the flag as a single int, 1 or 0, which readFromParcel decodes.
            dest.writeInt(this.enabled ? 1 : 0);
        }
    }
}
