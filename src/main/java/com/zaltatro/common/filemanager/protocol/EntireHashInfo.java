/*
 * Pairs a file's md5 text with its length and carries both as a Parcelable. create is the checking
 * factory: it accepts only a 32-character md5 and a non-negative length, and it stores the md5 in
 * lower case. The parcel path writes md5 then length, and CREATOR reads them back in that order
 * through the static assign helpers without re-checking.
 */
package com.zaltatro.common.filemanager.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EntireHashInfo implements Parcelable {
    private String md5;
    private long length;

    /**
     * Returns the stored length, or the proxy's value when the proxy supports the call.
     */
    public long getLength() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 500982166595627L);
            if (proxy.isSupported) {
                return (long) proxy.result;
            }
        }
        return length;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 500986461562924L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return 0;
    }

    public String getMd5() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 500977871628330L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return md5;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = 0L) int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 500990756530221L).isSupported) {
            return;
        }
        dest.writeString(md5);
        dest.writeLong(length);
    }

    public static final Creator<EntireHashInfo> CREATOR = new Creator<EntireHashInfo>() {
        @Override
        public EntireHashInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(source, this, 503318628839467L);
                if (proxy.isSupported) {
                    return (EntireHashInfo) proxy.result;
                }
            }
            // Values are taken as written, without create's checks, so an unchecked md5 or length
            // passes through.
            EntireHashInfo info = new EntireHashInfo();
            assignMd5(info, source.readString());
            assignLength(info, source.readLong());
            return info;
        }

        @Override
        public EntireHashInfo[] newArray(@IntRange(from = 0L) int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 503322923806764L);
                if (proxy.isSupported) {
                    return (EntireHashInfo[]) proxy.result;
                }
            }
            return new EntireHashInfo[size];
        }
    };

    /**
     * Package-level setters used by CREATOR; they bypass create's validation.
     */
    static void assignLength(EntireHashInfo r, long length) {
        r.length = length;
    }

    static void assignMd5(EntireHashInfo r, String md5) {
        r.md5 = md5;
    }

    /**
     * Returns null rather than throwing on bad input: a null md5, an md5 of any length other than
     * 32 (for example 31 or 33 characters), or a negative length. Length 0 is accepted.
     */
    public static EntireHashInfo create(String md5, @IntRange(from = 0L) long length) {
        if (SwordSwitches.switches5 != null) {
            // The factory is static, so null stands in for the instance argument.
            SwordProxyResult proxy = SwordProxy.proxy2Arg(md5, length, null, 500973576661033L);
            if (proxy.isSupported) {
                return (EntireHashInfo) proxy.result;
            }
        }
        if (md5 == null || md5.length() != 32 || length < 0) {
            return null;
        }
        EntireHashInfo result = new EntireHashInfo();
        // Lower-casing makes two md5 inputs that differ only in letter case produce equal stored
        // values.
        result.md5 = md5.toLowerCase();
        result.length = length;
        return result;
    }
}
