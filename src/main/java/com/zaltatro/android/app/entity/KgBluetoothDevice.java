/*
 * Carries a Bluetooth device's mac, name and type, and moves them between components as a
 * Parcelable. writeToParcel writes the three fields, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Every override first asks SwordProxy when
 * SwordSwitches.switches3 is non-null, and uses its result instead of the body if it reports
 * isSupported.
 */
package com.zaltatro.android.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KgBluetoothDevice implements PtcBaseEntity, Parcelable {

    /**
     * Empty by default only for the no-arg constructor; the other two constructors overwrite mac
     * and name with whatever they are given, including null.
     */
    public String mac = "";
    public String name = "";
    public int type;

    public KgBluetoothDevice() {
        this.type = 0;
    }

    public KgBluetoothDevice(String mac, String name, int type) {
        this.mac = mac;
        this.name = name;
        this.type = type;
    }

    /**
     * Reads must follow the order writeToParcel writes in (mac, name, type); swapping the two
     * readString calls would put the name into mac.
     */
    public KgBluetoothDevice(Parcel in) {
        // This zero is immediately replaced by readInt below, so type ends up as whatever was
        // written.
        this.type = 0;
        this.mac = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 230416405856799L);
            if (r.isSupported) {
                return ((Integer) r.result).intValue();
            }
        }
        // Zero is the standard Parcelable answer when the parcel holds no special objects such as
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = 0) int flags) {
        // A supported proxy call means nothing is written here at all.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, Integer.valueOf(flags), this, 230420700824600L).isSupported) {
            return;
        }
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    /**
     * Parcelable requires this static CREATOR; newArray returns an array of the given size with
     * every slot null.
     */
    public static final Creator<KgBluetoothDevice> CREATOR = new Creator<KgBluetoothDevice>() {
        @Override
        public KgBluetoothDevice createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy1Arg(in, this, 230489420302360L);
                if (r.isSupported) {
                    return (KgBluetoothDevice) r.result;
                }
            }
            return new KgBluetoothDevice(in);
        }

        @Override
        public KgBluetoothDevice[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult r = SwordProxy.proxy1Arg(Integer.valueOf(size), this, 230493715269657L);
                if (r.isSupported) {
                    return (KgBluetoothDevice[]) r.result;
                }
            }
            return new KgBluetoothDevice[size];
        }
    };
}
