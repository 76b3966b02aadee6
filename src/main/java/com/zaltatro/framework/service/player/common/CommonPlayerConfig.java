/*
 * Carries per-call playback options across the binder as a Parcelable: an optional callback
 * binder, a holder name, a class id, a list of marks and two flags. writeToParcel and the private
 * Parcel constructor (reached through CREATOR) must handle the six values in the same order,
 * because a Parcel records no field names. The fields are package-private, so code in this package
 * sets them directly after using the no-argument constructor.
 */
package com.zaltatro.framework.service.player.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

public class CommonPlayerConfig implements Parcelable {
    ICommonPlayerCallback callback;

    String holderName;

    /**
     * A config carries -1 here unless something sets a class id.
     */
    int classId = -1;

    /**
     * Starts true, while bindPcmSender starts false; both flags travel as the ints 1 or 0.
     */
    boolean enabled = true;

    String[] marks;

    boolean bindPcmSender = false;

    /**
     * The stub in ICommonPlaybackService calls createFromParcel only after reading a non-zero
     * presence int, so a null config never reaches this code.
     */
    public static final Parcelable.Creator<CommonPlayerConfig> CREATOR = new Parcelable.Creator<CommonPlayerConfig>() {
        public CommonPlayerConfig createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult sp = SwordProxy.proxy1Arg(parcel, this, 346586681474087L);
                if (sp.isSupported) return (CommonPlayerConfig) sp.result;
            }
            return new CommonPlayerConfig(parcel);
        }

        public CommonPlayerConfig[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult sp = SwordProxy.proxy1Arg(size, this, 346590976441888L);
                if (sp.isSupported) return (CommonPlayerConfig[]) sp.result;
            }
            return new CommonPlayerConfig[size];
        }
    };

    private CommonPlayerConfig(Parcel parcel) {
        // A null binder yields a null callback, because asInterface returns null for it. A binder
        // from this process comes back as the local object.
        this.callback = ICommonPlayerCallback.CommonPlayerCallbackStub.asInterface(parcel.readStrongBinder());
        this.holderName = parcel.readString();
        this.classId = parcel.readInt();
        // The read order mirrors writeToParcel, and marks sits before the two flags in both.
        this.marks = parcel.createStringArray();
        // Any non-zero int reads as true.
        this.enabled = (parcel.readInt() != 0);
        this.bindPcmSender = (parcel.readInt() != 0);
    }

    public CommonPlayerConfig() {
    }

    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 346668285854242L);
            if (sp.isSupported) return (Integer) sp.result;
        }
        // 0 means the config carries no file descriptors.
        return 0;
    }

    public String toString() {
        // The enabled flag is not included in this text.
        return "CommonPlayerConfig{commonPlayerCallback=" + this.callback + ", fileClassID='" + this.classId + "', bindPcmSender='" + this.bindPcmSender + "', fileHolderName='" + this.holderName + "', playWithMarks=" + Arrays.toString(this.marks) + "}";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sp = SwordProxy.proxy2Arg(parcel, flags, this, 346663990886945L);
            if (sp.isSupported) return;
        }
        // The write order is callback, holderName, classId, marks, enabled, bindPcmSender.
        // Changing it needs the same change in the Parcel constructor.
        parcel.writeStrongInterface(this.callback);
        parcel.writeString(this.holderName);
        parcel.writeInt(this.classId);
        parcel.writeStringArray(this.marks);
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeInt(this.bindPcmSender ? 1 : 0);
    }
}
