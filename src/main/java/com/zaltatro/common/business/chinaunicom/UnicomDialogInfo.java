/*
 * Carries a dialog's title, message and integer code so Android can pass it between components as
 * a Parcelable. writeToParcel writes title, message and code in that order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in the same order, so the
 * two must change together. Each method first checks SwordSwitches.switches5; when it is non-null
 * and SwordProxy reports the call as supported, the proxy's result is returned, or for void
 * methods the body is skipped, in place of the local code.
 */
package com.zaltatro.common.business.chinaunicom;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UnicomDialogInfo implements Parcelable {
    private String title;
    private String message;
    /**
     * code is public yet also has a getter; reading the field directly bypasses the proxy check
     * that getCode performs.
     */
    public int code;

    public UnicomDialogInfo(String title, String message, int code) {
        this.title = title;
        this.message = message;
        this.code = code;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would misalign the string and int reads.
     */
    public UnicomDialogInfo(Parcel source) {
        title = source.readString();
        message = source.readString();
        code = source.readInt();
    }

    public int getCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488127329287210L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return code;
    }

    public String getMessage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488118739352616L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return message;
    }

    public String getTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488110149417518L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488135919221804L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A supported proxy call takes over the whole write, so nothing from this object reaches
        // the parcel.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(parcel, flags, this, 488140214189101L).isSupported) {
            return;
        }
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeInt(code);
    }

    /**
     * Android's Parcelable contract looks up this static field by name to rebuild instances and to
     * allocate typed arrays.
     */
    public static final Creator<UnicomDialogInfo> CREATOR =
            new Creator<UnicomDialogInfo>() {
                @Override
                public UnicomDialogInfo createFromParcel(Parcel source) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 488243293405741L);
                        if (result.isSupported) {
                            return (UnicomDialogInfo) result.result;
                        }
                    }
                    return new UnicomDialogInfo(source);
                }

                @Override
                public UnicomDialogInfo[] newArray(int size) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 488247588373038L);
                        if (result.isSupported) {
                            return (UnicomDialogInfo[]) result.result;
                        }
                    }
                    return new UnicomDialogInfo[size];
                }
            };

}
